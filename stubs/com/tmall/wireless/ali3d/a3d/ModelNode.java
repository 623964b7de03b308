package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's model node: a played model "plays" for a fixed clip length. */
public class ModelNode extends Node {

    protected ModelNode(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    /** Null for a null node or for a node that is not a model. */
    public static ModelNode cast(Node node) {
        if (node == null || !(ManagerJNI.get(node.swigCPtr) instanceof ManagerJNI.ModelState)) {
            return null;
        }
        return new ModelNode(node.swigCPtr, false);
    }

    private ManagerJNI.ModelState state() {
        return ManagerJNI.get(swigCPtr);
    }

    public void scale(float s) {
        android.opengl.Matrix.scaleM(state().matrix, 0, s, s, s);
    }

    /** Hands ownership of the native node to the scene. */
    public void javaRelease() {
    }

    public void play() {
        state().playStart = state().context.runTime;
    }

    public boolean isPlaying() {
        ManagerJNI.ModelState m = state();
        return m.playStart >= 0 && m.context.runTime - m.playStart < ManagerJNI.CLIP_MS;
    }
}
