/*
 * Shows a loading dialog whose content is either a plain ProgressBar or an inflated layout whose
 * image drawable is started as a frame animation. KakaLibConfig.useSimpleLoading is read in both
 * onCreateView and onResume. If the flag changes between the two, onResume may look for an image
 * view that was never inflated.
 */
package com.cyrarex.kakalib.views;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tmall.wireless.scanner.R;

import unnamed.KakaLibConfig;
import unnamed.ResourceUtils;

public class KakaLibLoadingDialogFragment extends KaDialogFragment {

    /**
     * Each call builds a fresh fragment with an empty arguments bundle.
     */
    public static KakaLibLoadingDialogFragment newInstance() {
        KakaLibLoadingDialogFragment fragment = new KakaLibLoadingDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (KakaLibConfig.useSimpleLoading) {
            //使用系统默认的progressBar
            v = new ProgressBar(getActivity());
        } else {
            v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"kakalib_loading_progress", R.layout.kakalib_loading_progress), container, false);
          }


        return v;

    }

    @Override
    public void onResume() {
        // Frame animations do not start by themselves, so the animation is started on each resume.
        // The drawable of loadingImageView must be an AnimationDrawable, or the cast throws.
        if(!KakaLibConfig.useSimpleLoading) {
            //动画
            ImageView imageView = (ImageView) getView().findViewById(ResourceUtils.getId(getActivity(),"loadingImageView",R.id.loadingImageView));
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
        super.onResume();
    }


}
