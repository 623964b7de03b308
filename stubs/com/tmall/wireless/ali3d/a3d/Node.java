package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's scene node (SWIG wrapper over ManagerJNI's table). */
public class Node {
    protected final transient long swigCPtr;

    protected Node(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    public void addChild(Node child) {
        ManagerJNI.NodeState self = ManagerJNI.get(swigCPtr);
        self.children.add(ManagerJNI.<ManagerJNI.NodeState>get(child.swigCPtr));
    }

    /** The node's own transform; changes to the returned matrix change the node. */
    public Matrix getMatrix() {
        return new Matrix(((ManagerJNI.NodeState) ManagerJNI.get(swigCPtr)).matrix);
    }
}
