package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper SWIGTYPE_p_ali3d__Scene: its callers only pass it on. */
public class SWIGTYPE_p_ali3d__Scene {
    protected SWIGTYPE_p_ali3d__Scene(long cPtr, boolean futureUse) {
    }
}
