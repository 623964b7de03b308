/*
 * Singleton front for the native NFT tracker: each method forwards to a static method of
 * TMNftMainCoreJNI, and the native library is loaded when this class is initialised. The view
 * calls init, loadMarkers and start, then per frame onNewFrame and handleNFT, brackets frame reads
 * with lockLatestFramePtr/unlockLatestFramePtr, and ends with stop and release.
 */
package com.tmall.wireless.ar.nft.jni;

/**
 * <p>NFT入口，所有的NFT方法都从该类通过JNI直接调用</p>
 * <p>此处使用Holder的单例模式，保证线程安全和最少的内存占用</p>
 */
public class TMNftManager {
    private static final String TAG = TMNftManager.class.getSimpleName();

    static {
        try {
            System.loadLibrary("TMNft");
        } catch (Throwable e) {
        }
    }

    private TMNftManager() {}

    static final class SingleInstanceHolder {
        /**
         * Created when the holder class is first initialised, on the first getInstance call; JVM
         * class initialisation runs this only once.
         */
        private static final TMNftManager instance = new TMNftManager();

        private SingleInstanceHolder() {}
    }

    public static TMNftManager getInstance() {
        return SingleInstanceHolder.instance;
    }

    public void init() {
        TMNftMainCoreJNI.initNFT();
    }

    public void loadMarkers(TMNftMarkerList list) {
        // The list object is passed next to its native pointer so it stays reachable for the
        // duration of the native call.
        TMNftMainCoreJNI.loadNFTMakers(TMNftMarkerList.getCPtr(list), list);
    }

    public void start() {
        TMNftMainCoreJNI.startNFT();
    }

    public void stop() {
        TMNftMainCoreJNI.stopNFT();
    }

    public void release() {
        TMNftMainCoreJNI.releaseNFT();
    }

    public void handleNFT(TMNftTrackingData trackData) {
        TMNftMainCoreJNI.handleNFT(TMNftTrackingData.getCPtr(trackData), trackData);
    }

    /**
     * Callers treat 0 as no frame and must call unlockLatestFramePtr afterwards.
     */
    public long lockLatestFramePtr() {
        return TMNftMainCoreJNI.lockLatestFramePtr();
    }

    public void unlockLatestFramePtr() {
        TMNftMainCoreJNI.unlockLatestFramePtr();
    }

    public boolean isNFTStart() {
        return TMNftMainCoreJNI.isNFTStart();
    }

    public void onNewFrame(byte[] data, int w, int h) {
        TMNftMainCoreJNI.onNewFrame(data, w, h);
    }

    public void setCameraIntrinsic(float focalX, float focalY, float original0X, float original0Y) {
        TMNftMainCoreJNI.setCameraIntrinsic(focalX, focalY, original0X, original0Y);
    }
}
