package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the lock box over the preview around a found code. setRects takes the box in preview
 * coordinates (the landscape camera frame shown turned by 90 degrees over this whole view) and
 * maps it to the view; the box shows for LOCK_SHOW_MS, and the scan box's ray pauses meanwhile.
 */
public class CameraLocateView extends View {

    static final int LOCK_SHOW_MS = 1000;

    private final Paint paint = new Paint();
    private KakaLibBarCodeScanView boxView;
    private Point cameraResolution;
    private Rect lockRect;

    private final Runnable clearLock = new Runnable() {
        @Override
        public void run() {
            lockRect = null;
            if (boxView != null) {
                boxView.showRay();
            }
            invalidate();
        }
    };

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setBoxView(KakaLibBarCodeScanView boxView) {
        this.boxView = boxView;
    }

    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    public void setRects(Rect previewRect) {
        removeCallbacks(clearLock);
        if (previewRect == null || cameraResolution == null || cameraResolution.x <= 0 || cameraResolution.y <= 0) {
            lockRect = null;
        } else {
            // Preview x runs down the view, preview y runs from the view's right edge leftwards.
            float sx = (float) getWidth() / cameraResolution.y;
            float sy = (float) getHeight() / cameraResolution.x;
            lockRect = new Rect((int) ((cameraResolution.y - previewRect.bottom) * sx), (int) (previewRect.left * sy),
                    (int) ((cameraResolution.y - previewRect.top) * sx), (int) (previewRect.right * sy));
            if (boxView != null) {
                boxView.hideRay();
            }
            postDelayed(clearLock, LOCK_SHOW_MS);
        }
        invalidate();
    }

    public Rect getLockRect() {
        return lockRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lockRect != null) {
            canvas.drawRect(lockRect, paint);
        }
    }
}
