package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper AnimationController: its callers only pass it on. */
public class AnimationController {
    protected AnimationController(long cPtr, boolean futureUse) {
    }
}
