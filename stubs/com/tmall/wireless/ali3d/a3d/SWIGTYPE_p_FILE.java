package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper SWIGTYPE_p_FILE: its callers only pass it on. */
public class SWIGTYPE_p_FILE {
    protected SWIGTYPE_p_FILE(long cPtr, boolean futureUse) {
    }
}
