package com.cyrarex.kakalib.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tmall.wireless.scanner.model.ViewfinderHuoyanView;

/**
 * The scan library's scan box with its sweeping ray: the host's viewfinder under the library's
 * name.
 */
public class KakaLibBarCodeScanView extends ViewfinderHuoyanView {

    public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
