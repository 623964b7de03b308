package com.tmall.wireless.ar.nft.jni;

/** Stand-in of the native NFT tracker's output: the markers with their states and the pose. */
public class TMNftTrackingData {
    TMNftMarkerList markerIdList;
    final float[] modelViewMatrix = new float[16];

    public static long getCPtr(TMNftTrackingData data) {
        return data == null ? 0 : System.identityHashCode(data);
    }

    public TMNftMarkerList getMarkerIdList() {
        return markerIdList;
    }

    public float[] getModelViewMatrix() {
        return modelViewMatrix;
    }
}
