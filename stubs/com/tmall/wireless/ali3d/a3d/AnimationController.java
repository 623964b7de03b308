package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper AnimationController: a handle into ManagerJNI's object table. */
public class AnimationController {
    private final transient long swigCPtr;

    protected AnimationController(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(AnimationController obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
