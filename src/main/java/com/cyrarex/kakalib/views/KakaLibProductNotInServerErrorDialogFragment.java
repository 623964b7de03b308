/*
 * Shows a dialog saying the scanned product was not found, displaying the title passed to
 * newInstance. It also reports a page-stay event under huoyansdk_barcode_nosearch. The timer
 * starts in onCreate and the duration is reported in onDestroy, so it covers the fragment's whole
 * lifetime rather than only the time it is visible or resumed.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import unnamed.ResourceUtils;
import com.cyrarex.kakalib.TrackerManager;

public class KakaLibProductNotInServerErrorDialogFragment extends KaDialogFragment {


    private String pageName = "huoyansdk_barcode_nosearch";
    /**
     * Holds the wall-clock milliseconds taken in onCreate; onDestroy subtracts it from the current
     * time.
     */
    private long createTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The millisecond span is cast to int, so 3500 ms is reported as 3500. Spans beyond
        // Integer.MAX_VALUE milliseconds, about 24.8 days, wrap around.
        TrackerManager.getInstance().trackPageStay(pageName,  (int) (System.currentTimeMillis() - createTime));
    }


    /**
     * Both strings are kept in the arguments bundle so they survive recreation; onCreateView reads
     * back the Title key.
     */
    public static KakaLibProductNotInServerErrorDialogFragment newInstance(String title, String productCode) {
        KakaLibProductNotInServerErrorDialogFragment fragment = new KakaLibProductNotInServerErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("productCode", productCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getArguments().getString("Title");
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_product_not_in_server_dialog", R.layout.kakalib_product_not_in_server_dialog), container, false);
        TextView textViewProductTitle = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "textViewProductTitle", R.id.textViewProductTitle));
        textViewProductTitle.setText(title);
        return v;
    }
}
