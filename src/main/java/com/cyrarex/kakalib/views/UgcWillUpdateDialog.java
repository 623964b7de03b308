/*
 * Shows the scanned code after the kakalib_ugc_bar label in a dialog. The code is read from the
 * arguments Bundle under "code" each time the view is created.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import unnamed.ResourceUtils;

public class UgcWillUpdateDialog extends KaDialogFragment {

    /**
     * Kept as a field but only read inside onCreateView.
     */
    private String mCode;

    public static UgcWillUpdateDialog newInstance(String code) {
        UgcWillUpdateDialog f = new UgcWillUpdateDialog();
        Bundle args = new Bundle();
        args.putString("code", code);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	mCode = getArguments().getString("code");
        
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_dialog_ugc_will_update",R.layout.kakalib_dialog_ugc_will_update), container, false);
        TextView tv = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "barCode", R.id.barCode));
        // The label and code are joined as "label: code"; a null code shows as "null" because of
        // string concatenation.
        tv.setText(getResources().getString(ResourceUtils.getStringId(getActivity(), "kakalib_ugc_bar", R.string.kakalib_ugc_bar)) + ": " + mCode);
        return v;
    }

}
