/*
 * JPEG-only counterpart of the decode engine that loads the same PosterScanning library.
 * getPosterFeature runs imgTest into a 9216-byte buffer, copies out the returned byte count and
 * Base64-encodes it. A missing library is logged when the class loads and again when the call
 * throws; in that case an empty string is returned.
 */
package com.cyrarex.kaka.posterscanning;

import android.text.TextUtils;
import android.util.Base64;

import unnamed.LogUtils;

public final class KakaPosterScanningEngine {
    /**
     * JNI binds these natives by this class's own package and name, so the library must export
     * separate symbols for them.
     */
    private static native int initAr();

    private static native int destroyAr();

    private static native int imgTest(byte[] jpgData, int width, int height, byte[] featureOut);

    static {
        try {
            System.loadLibrary("PosterScanning");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.e("cm_", "failed to load static lib poster scanning");
        }
    }

    public static String getPosterFeature(byte[] jpgstream, int imgWidth, int imgHeight) {
        if (jpgstream == null || jpgstream.length < 1) {
            return "";
        }
        long time = System.currentTimeMillis();
        byte[] resBuf = new byte[9216];
        String resultStr = "";
        try {
            // The native call fills resBuf and returns the byte count, so 0 gives an empty string.
            int len = imgTest(jpgstream, imgWidth, imgHeight, resBuf);
            // A zero count makes an empty array here.
            byte[] dst = new byte[len];
            for (int i = 0; i < len; i++) {
                dst[i] = resBuf[i];
            }
            resultStr = Base64.encodeToString(dst, Base64.DEFAULT);
            long elapsed = System.currentTimeMillis() - time;
            // The failure branch is taken when the native call produced no bytes.
            if (TextUtils.isEmpty(resultStr) || resultStr.length() <= 0) {
                LogUtils.i("KakaPosterScanningEngine", "getPosterFeature解析海报特征码失败，time" + elapsed);
            } else {
                LogUtils.i("KakaPosterScanningEngine", "getPosterFeature解析海报特征码成功time=" + elapsed + "----" + resultStr);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.e("cm_", "failed to load static lib poster scanning");
        }
        return resultStr;
    }
}
