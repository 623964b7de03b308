package com.tmall.wireless.ar.slam.jni;

/**
 * Stand-in of the native model tracker's output: whether the object is tracked, and the camera
 * pose (4x4, column-major).
 */
public class TrackingData {
    private boolean tracking;
    private final float[] pose = new float[16];

    public boolean isTracking() {
        return tracking;
    }

    public float[] getPose() {
        return pose;
    }

    /** Written by the tracker. */
    public void set(boolean tracking, float[] pose) {
        this.tracking = tracking;
        System.arraycopy(pose, 0, this.pose, 0, 16);
    }
}
