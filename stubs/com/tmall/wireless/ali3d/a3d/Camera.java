package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's camera (SWIG wrapper over ManagerJNI's table). */
public class Camera {
    private final transient long swigCPtr;

    protected Camera(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    public void setProjectionMatrix(Matrix m) {
        System.arraycopy(m.m, 0, ((ManagerJNI.CameraState) ManagerJNI.get(swigCPtr)).projection, 0, 16);
    }

    public Node getNode() {
        return new Node(((ManagerJNI.CameraState) ManagerJNI.get(swigCPtr)).node, false);
    }
}
