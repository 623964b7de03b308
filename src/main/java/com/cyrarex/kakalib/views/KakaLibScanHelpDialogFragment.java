/*
 * Shows a fixed scan-help layout in a dialog; it takes no arguments, keeps no state, and taps
 * routed to its onClick do nothing.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.scanner.R;

import unnamed.ResourceUtils;

public class KakaLibScanHelpDialogFragment extends KaDialogFragment {


    /**
     * No arguments Bundle is set, because the layout needs no data.
     */
    public static KakaLibScanHelpDialogFragment newInstance() {
        return new KakaLibScanHelpDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_scan_help_dialog",R.layout.kakalib_scan_help_dialog), container, false);
 
        return v;
    }

    @Override
    public void onClick(View v) {


    }

  
}
