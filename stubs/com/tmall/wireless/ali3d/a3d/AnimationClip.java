package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper AnimationClip: its callers only pass it on. */
public class AnimationClip {
    protected AnimationClip(long cPtr, boolean futureUse) {
    }
}
