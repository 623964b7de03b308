package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper AnimationValue: a handle into ManagerJNI's object table. */
public class AnimationValue {
    private final transient long swigCPtr;

    protected AnimationValue(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(AnimationValue obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
