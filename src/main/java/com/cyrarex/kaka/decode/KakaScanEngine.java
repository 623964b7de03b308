/*
 * Wraps the PosterScanning native library to turn image bytes into a Base64 feature string. The
 * static block loads the library when the class initializes and only logs a failure. Each public
 * method therefore catches UnsatisfiedLinkError from its native call and returns an empty string.
 * getLogoFeature sends a YUV frame plus a crop region, and getPosterFeature sends JPEG bytes. Both
 * give the native code a 9216-byte output buffer and Base64-encode only the byte count it returns.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import unnamed.LogUtils;

/**
 * 扫描引擎，用于海报logo特征解析
 */
public class KakaScanEngine {
    /**
     * Used for the info logs; the error logs use the "cm_" tag instead.
     */
    public static final String TAG = "KakaScanEngine";

    /**
     * 初始化
     */
    private static native int initAr();

    /**
     * 销毁
     */
    private static native int destroyAr();

    private static native int imgTest(byte[] jpgData, int width, int height, byte[] featureOut);

    /**
     * The region is passed as a top-left corner plus width and height, not as right and bottom
     * edges.
     */
    private static native int GetLogoFeature(byte[] yuvData, int width, int height, int left, int top, int rectWidth, int rectHeight, byte[] featureOut);

    static {
        try {
            System.loadLibrary("PosterScanning");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.e("cm_", "failed to load static lib poster scanning");
        }
    }

    /**
     * Returns an empty string when the data is null or empty, when the native result is not
     * positive, or when the library is missing. For example, Rect(10, 20, 110, 70) is sent as left
     * 10, top 20, width 100, height 50.
     */
    public static String getLogoFeature(byte[] yuvData, int w, int h, Rect rect) {
        if (yuvData == null || yuvData.length < 1) {
            return "";
        }
        long time = System.currentTimeMillis();
        String feature = "";
        // Fixed-size output buffer for the native call; only its first len bytes are read back.
        byte[] resBuf = new byte[9216];
        try {
            int len = GetLogoFeature(yuvData, w, h, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, resBuf);
            // A zero or negative count leaves feature empty and skips encoding.
            if (len > 0) {
                byte[] temp = new byte[len];
                System.arraycopy(resBuf, 0, temp, 0, len);
                // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
                feature = Base64.encodeToString(temp, Base64.DEFAULT);
            }
            long elapsed = System.currentTimeMillis() - time;
            if (!TextUtils.isEmpty(feature) && feature.length() > 0) {
                LogUtils.i(TAG, "getPosterFeature解析海报特征码成功time=" + elapsed + "----" + feature);
            } else {
                LogUtils.i(TAG, "getPosterFeature解析海报特征码失败，time" + elapsed);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.e("cm_", "failed to load static lib poster scanning");
        }
        return feature;
    }

    /**
     * @param jpgstream jpeg bytes
     * @param imgWidth  image width
     * @param imgHeight image height
     * @return Base64 feature string, empty if none
     */
    public static String getPosterFeature(byte[] jpgstream, int imgWidth, int imgHeight) {
        if (jpgstream == null || jpgstream.length < 1) {
            return "";
        }
        long time = System.currentTimeMillis();
        byte[] resBuf = new byte[9216];
        String resultStr = "";
        try {
            int len = imgTest(jpgstream, imgWidth, imgHeight, resBuf);
            // Unlike getLogoFeature, there is no len > 0 check here. A zero count makes an empty
            // array, which encodes to an empty string and is logged as a failure.
            byte[] dst = new byte[len];
            for (int i = 0; i < len; i++) {
                dst[i] = resBuf[i];
            }
            resultStr = Base64.encodeToString(dst, Base64.DEFAULT);
            long elapsed = System.currentTimeMillis() - time;
            if (TextUtils.isEmpty(resultStr) || resultStr.length() <= 0) {
                LogUtils.i(TAG, "getPosterFeature解析海报特征码失败，time" + elapsed);
            } else {
                LogUtils.i(TAG, "getPosterFeature解析海报特征码成功time=" + elapsed + "----" + resultStr);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.e("cm_", "failed to load static lib poster scanning");
        }
        return resultStr;
    }
}
