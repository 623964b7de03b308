package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's rectangle {left, top, right, bottom}. */
public class Rectangle {
    private final transient long swigCPtr;

    protected Rectangle(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    private float at(int i) {
        return ((float[]) ManagerJNI.get(swigCPtr))[i];
    }

    public float left() {
        return at(0);
    }

    public float top() {
        return at(1);
    }

    public float right() {
        return at(2);
    }

    public float bottom() {
        return at(3);
    }
}
