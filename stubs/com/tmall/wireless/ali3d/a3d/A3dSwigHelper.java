package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG array helper. */
public class A3dSwigHelper {

    /** Copies the first n floats behind the pointer. */
    public static float[] getFloatArray(SWIGTYPE_p_float p, int n) {
        float[] src = p.array;
        float[] out = new float[n];
        System.arraycopy(src, 0, out, 0, n);
        return out;
    }
}
