/*
 * Shows a dialog that only inflates the kakalib_poster_not_match_dialog layout; all other
 * behaviour comes from KaDialogFragment.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.scanner.R;

import unnamed.ResourceUtils;

public class KakaLibPosterNotMatchDialogFragment extends KaDialogFragment {

    /**
     * A single shared fragment, created on the first newInstance call and returned by every later
     * call.
     */
    private static KakaLibPosterNotMatchDialogFragment posterNotMatchDialogFragment;

    public static KakaLibPosterNotMatchDialogFragment newInstance() {
        if(posterNotMatchDialogFragment== null)
            posterNotMatchDialogFragment= new  KakaLibPosterNotMatchDialogFragment();
        return posterNotMatchDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"kakalib_poster_not_match_dialog", R.layout.kakalib_poster_not_match_dialog), container, false);
        return v;
    }
}
