package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's SWIG wrapper SWIGTYPE_p_Stream: a handle into ManagerJNI's object table. */
public class SWIGTYPE_p_Stream {
    private final transient long swigCPtr;

    protected SWIGTYPE_p_Stream(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_Stream obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
