/*
 * Shows one message in a dialog, with an optional text color and size that the caller sets on the
 * instance before the view is created.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import unnamed.ResourceUtils;

public class KakaLibTextDialogFragment extends KaDialogFragment {

/**
 * Zero means no color was set; onCreateView then keeps the layout's color.
 */
private int textColor;
    
    private int textSize;

    /**
     * These setters only take effect if called before onCreateView. The values are plain fields
     * rather than arguments, so an instance the system recreates falls back to the layout's color
     * and size.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public static KakaLibTextDialogFragment newInstance(String text) {
    	KakaLibTextDialogFragment fragment=new KakaLibTextDialogFragment();
    	
    	Bundle bundle=new Bundle();
    	bundle.putString("Text", text);
    
    	fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	String text = getArguments().getString("Text");
    	
    	View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_one_text_msg_dialog",R.layout.kakalib_one_text_msg_dialog), container, false);
    	TextView textView = (TextView)v.findViewById(ResourceUtils.getId(getActivity(), "aaa", R.id.aaa));
    	// opaque ARGB colors are negative ints, so any non-zero value counts as set
    	if (textColor != 0) {
    	   textView.setTextColor(textColor);
            
        }
        // TextView.setTextSize(float) takes scaled pixels, so 16 means 16sp; a value of 0 or less
        // keeps the layout size.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
    	textView.setText(text);
		
        return v;
    }

}
