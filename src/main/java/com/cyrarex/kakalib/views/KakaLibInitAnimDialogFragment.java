/*
 * Shows a singleton full-screen dialog while initialisation runs. Its content is either the
 * built-in animation layout or a layout id supplied through KakaLibConfig. show reads the static
 * instance, so newInstance must have run first. Its duplicate check returns -1 while that instance
 * is visible; otherwise it removes any stale added copy in the same transaction and adds the
 * fragment again. startAnimAndDismisDialog ends the dialog. Without the built-in animation it
 * dismisses at once. With it, it clears the background, plays the up, down and icon animations,
 * and dismisses when the icon animation finishes.
 */
package com.cyrarex.kakalib.views;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tmall.wireless.scanner.R;

import unnamed.KakaLibConfig;
import unnamed.LogUtils;
import unnamed.ResourceUtils;

public class KakaLibInitAnimDialogFragment  extends KaDialogFragment {
    /**
     * The instance is shared by all callers, created lazily and never cleared in this class, so
     * every show reuses the same fragment object.
     */
    private static KakaLibInitAnimDialogFragment instance;


    public static KakaLibInitAnimDialogFragment newInstance() {

        // Only the first call constructs the fragment; every later call returns that same object.
        if (instance == null)
            instance = new KakaLibInitAnimDialogFragment();

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        // The built-in layout is used when the flag is set; otherwise the configured custom layout
        // id is used, but only if it is positive.
        if (KakaLibConfig.useBuiltinInitAnim) {
            v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_init_anim_dialog", R.layout.kakalib_init_anim_dialog), container, false);
        } else {
            // If there is no positive custom id, or if inflating it throws, v stays null and the
            // dialog has no content view; the error is only logged.
            if (KakaLibConfig.customInitAnimLayoutId > 0) {
                try {
                    v = inflater.inflate(KakaLibConfig.customInitAnimLayoutId, container, false);
                } catch (Exception e) {
                    LogUtils.e("Init", e.getLocalizedMessage());
                }
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        // A null manager is ignored. Otherwise the transaction overload applies the duplicate
        // check, and its return value is dropped.
        if (manager == null)
        return;
        show(manager.beginTransaction(), tag);
    }


    @Override
    public synchronized int show(FragmentTransaction transaction, String tag) {
        int result;
        LogUtils.d("TAG", "####### KakaLibInitAnimDialogFragment show");
        // This tests the static instance rather than this object. When it is already on screen,
        // the call returns -1 and nothing is added to the transaction.
        if (instance.isVisible()) {
            result = -1;
            LogUtils.d("TAG", "####### kakaLibProductMsgDialogFragment 已存在");

        } else {
            // Removing a still-added copy in the same transaction lets super.show add the fragment
            // again without adding one that is already added.
            remove(transaction, instance);
            result = super.show(transaction, tag);
        }
        return result;
    }


    public void startAnimAndDismisDialog() {

        // Custom layouts get no exit animation. Dismissing happens only while the fragment is
        // added, because dismissing a detached dialog has no fragment manager to act on.
        if (!KakaLibConfig.useBuiltinInitAnim) {
            if (this != null && isAdded())
                dismiss();
        } else {
            // Without a view there is nothing to animate, so the call does nothing.
            if (getView() == null || this == null || isDetached())
                return;
            // Making the backdrop transparent lets the screen behind show through while the pieces
            // animate away.
            getView().findViewById(ResourceUtils.getId(getActivity(), "rlAnimBg", R.id.rlAnimBg)).setBackgroundColor(Color.TRANSPARENT);
            View downView = getView().findViewById(ResourceUtils.getId(getActivity(), "viewInitDown", R.id.viewInitDown));
            View upView = getView().findViewById(ResourceUtils.getId(getActivity(), "imageViewInitUp", R.id.imageViewInitUp));

            Animation translateUp1 = AnimationUtils.loadAnimation(getActivity(), ResourceUtils.getAnimId(getActivity(), "kakalib_anim_init_up", R.anim.kakalib_anim_init_up));
            upView.startAnimation(translateUp1);
            Animation translateDown1 = AnimationUtils.loadAnimation(getActivity(), ResourceUtils.getAnimId(getActivity(), "kakalib_anim_init_down", R.anim.kakalib_anim_init_down));
            downView.startAnimation(translateDown1);
            Animation alpha = AnimationUtils.loadAnimation(getActivity(), ResourceUtils.getAnimId(getActivity(), "kakalib_anim_init_icon", R.anim.kakalib_anim_init_icon));
            View icon = getView().findViewById(ResourceUtils.getId(getActivity(), "imageViewInitIcon", R.id.imageViewInitIcon));
            icon.startAnimation(alpha);
            // The listener is attached right after startAnimation; the animation only advances on
            // later frames, so its end is still caught. Only this icon animation triggers
            // dismissal, so its duration sets how long the dialog stays up.
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Does nothing when either argument is null or the fragment is not added (removing one that
     * is not added fails when the transaction runs). Failures are logged, and the transaction
     * continues.
     */
    private void remove(FragmentTransaction transaction, Fragment prev) {
        if (transaction == null || prev == null || !prev.isAdded())
            return;
        try {
            LogUtils.d("TAG", "#####remove  prev initDialog");
            transaction.remove(prev);
        } catch (Exception e) {
            LogUtils.e("TAG", "#####remove  prev initDialog erro" + e.getLocalizedMessage());
        }
    }

}
