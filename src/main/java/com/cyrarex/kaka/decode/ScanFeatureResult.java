/*
 * Mutable record with public fields bundling a feature string, a Rect and an image.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;

import unnamed.ImageWrapper;

/**
 * 用于解析logo时生成的实体类
 */
public class ScanFeatureResult {
    // 特征码
    public String feature;
    public Rect rect;

    // 图像
    public ImageWrapper imageWrapper;
}
