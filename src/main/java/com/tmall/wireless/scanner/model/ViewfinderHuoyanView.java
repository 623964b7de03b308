/*
 * Inflates a scan overlay and sweeps its ray image vertically in an endless 1.5 s linear loop. The
 * animation needs the measured height, so it can only be built after the first layout. onLayout
 * and showRay both try to start it, and the null check on animation keeps a single instance
 * running. hideRay and detaching clear it, so the next start rebuilds it with the current height.
 */
package com.tmall.wireless.scanner.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tmall.wireless.scanner.R;

public class ViewfinderHuoyanView extends RelativeLayout {
    private boolean mShowing;
    /**
     * Set on the first layout; before that the measured height is not known, and
     * startScanAnimation does nothing.
     */
    private boolean laidOut = false;
    private Animation animation;
    private ImageView ray;


    public ViewfinderHuoyanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.kakalib_barscanview, this, true);
        ray = (ImageView)view.findViewById(R.id.bar_scan_net);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        startScanAnimation();
    }

    public void showRay() {
        if (!mShowing) {
            mShowing = true;
            if (ray != null){
                startScanAnimation();
                ray.setVisibility(VISIBLE);
            }
        }
    }

    public void hideRay() {
        if (mShowing) {
            mShowing = false;
            if (ray != null){
                ray.setVisibility(INVISIBLE);
                endScanAnimation();
            }
        }
    }

    private void startScanAnimation() {
        if (laidOut && animation == null) {
            // Travels from one view height above the ray's resting position to one below it. For
            // example, a measured height of 400 moves it from -400 to +400.
            animation = new TranslateAnimation(0,0,-getMeasuredHeight(),getMeasuredHeight());
            animation.setDuration(1500);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            ray.startAnimation(animation);
        }
    }



    private void endScanAnimation() {
        if (ray != null) {
            ray.clearAnimation();
            // Nulling the animation lets the next startScanAnimation build a fresh one instead of
            // being blocked by the null check.
            animation = null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        endScanAnimation();
        super.onDetachedFromWindow();
    }
}
