package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG float pointer: here it holds the Java array itself. */
public class SWIGTYPE_p_float {
    private final transient long swigCPtr;
    final float[] array;

    protected SWIGTYPE_p_float(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
        array = null;
    }

    SWIGTYPE_p_float(float[] array) {
        swigCPtr = 0;
        this.array = array;
    }

    protected static long getCPtr(SWIGTYPE_p_float obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
