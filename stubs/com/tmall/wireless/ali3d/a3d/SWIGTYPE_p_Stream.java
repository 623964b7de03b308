package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper SWIGTYPE_p_Stream: its callers only pass it on. */
public class SWIGTYPE_p_Stream {
    protected SWIGTYPE_p_Stream(long cPtr, boolean futureUse) {
    }
}
