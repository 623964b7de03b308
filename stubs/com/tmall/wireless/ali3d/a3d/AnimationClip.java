package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper AnimationClip: a handle into ManagerJNI's object table. */
public class AnimationClip {
    private final transient long swigCPtr;

    protected AnimationClip(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(AnimationClip obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
