package com.tmall.wireless.ar.nft.jni;

import java.io.File;

/**
 * Stand-in of the native NFT (natural feature) tracker; there is no image tracking here. Rule:
 * while started, once a camera frame has come in, every loaded marker whose image file exists
 * counts as TRACKED, seen straight on one unit in front of the camera.
 */
public class TMNftMainCoreJNI {
    private static TMNftMarkerList markers = new TMNftMarkerList();
    private static boolean started;
    private static byte[] latestFrame;

    public static synchronized void initNFT() {
    }

    public static synchronized void loadNFTMakers(long ptr, TMNftMarkerList list) {
        markers = list;
    }

    public static synchronized void startNFT() {
        started = true;
    }

    public static synchronized void stopNFT() {
        started = false;
        latestFrame = null;
    }

    public static synchronized void releaseNFT() {
        stopNFT();
        markers = new TMNftMarkerList();
    }

    public static synchronized boolean isNFTStart() {
        return started;
    }

    public static synchronized void onNewFrame(byte[] data, int w, int h) {
        if (started) {
            latestFrame = data.clone();
        }
    }

    public static synchronized long lockLatestFramePtr() {
        return latestFrame == null ? 0 : System.identityHashCode(latestFrame) | 1L;
    }

    public static synchronized void unlockLatestFramePtr() {
    }

    public static synchronized void setCameraIntrinsic(float fx, float fy, float cx, float cy) {
    }

    public static synchronized void handleNFT(long ptr, TMNftTrackingData data) {
        boolean seen = started && latestFrame != null;
        TMNftMarkerList out = new TMNftMarkerList();
        for (TMNftMarker m : markers.markers) {
            TMNftMarker s = new TMNftMarker();
            s.setId(m.getId());
            s.setMarkerPath(m.getMarkerPath());
            s.state = seen && m.getMarkerPath() != null && new File(m.getMarkerPath()).isFile()
                    ? TrackaleState.TRACKED : TrackaleState.NOT_TRACKED;
            out.add(s);
        }
        data.markerIdList = out;
        android.opengl.Matrix.setIdentityM(data.modelViewMatrix, 0);
        data.modelViewMatrix[14] = -1f;
    }
}
