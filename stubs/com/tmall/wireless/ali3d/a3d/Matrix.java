package com.tmall.wireless.ali3d.a3d;

/** Stand-in of the native 3D engine's 4x4 column-major matrix, done with android.opengl.Matrix. */
public class Matrix {
    final float[] m;

    public Matrix() {
        this(ManagerJNI.identity());
    }

    Matrix(float[] m) {
        this.m = m;
    }

    /** Copies 16 column-major floats into this matrix (used by the engine's MatrixHelper). */
    public void set(float[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    /** Writes the inverse into out; false (out unchanged) when this matrix is singular. */
    public boolean invert(Matrix out) {
        return android.opengl.Matrix.invertM(out.m, 0, m, 0);
    }

    public void scale(float s) {
        scale(s, s, s);
    }

    public void scale(float x, float y, float z) {
        android.opengl.Matrix.scaleM(m, 0, x, y, z);
    }

    public void rotateX(float radians) {
        android.opengl.Matrix.rotateM(m, 0, (float) Math.toDegrees(radians), 1, 0, 0);
    }

    public void rotateY(float radians) {
        android.opengl.Matrix.rotateM(m, 0, (float) Math.toDegrees(radians), 0, 1, 0);
    }

    /** The 16 floats as the engine's float pointer (read them with A3dSwigHelper.getFloatArray). */
    public SWIGTYPE_p_float getM() {
        return new SWIGTYPE_p_float(m);
    }
}
