/*
 * Shows a scanned plain-text result in a dialog with a text icon and a button that copies the text
 * to the clipboard. The text comes from the arguments Bundle that newInstance fills, and it is
 * rendered through ScreenUtils.setHighlightText.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import unnamed.ScreenUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class KakaLibQrTextDialogFragment extends KaDialogFragment implements View.OnClickListener{

    /**
     * Kept as a field so the copy listener can still reach the text after onCreateView returns.
     */
    private String mText;
    
    public static KakaLibQrTextDialogFragment newInstance(String text) {
    	KakaLibQrTextDialogFragment f = new KakaLibQrTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// Read from the arguments on each view creation, so a recreated view shows the same text.
    	mText = getArguments().getString("text");
        
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_dialog_qr_text_result",R.layout.kakalib_dialog_qr_text_result), container, false);

        ImageView qrTypeImg = (ImageView)v.findViewById(ResourceUtils.getId(getActivity(), "qr_product_img", R.id.qr_product_img));
        qrTypeImg.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_text_icon",R.drawable.kakalib_text_icon));
        TextView qrContent = (TextView)v.findViewById(ResourceUtils.getId(getActivity(), "dailog_qr_content", R.id.dailog_qr_content));
        ScreenUtils.setHighlightText(getActivity(), qrContent, mText);
        
        ImageButton qrTextCopy = (ImageButton)v.findViewById(ResourceUtils.getId(getActivity(), "qr_text_copy", R.id.qr_text_copy));
        
        // This inline listener, not the fragment's own onClick, handles the copy button, and a
        // toast reports whether the copy succeeded.
        qrTextCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if (ScreenUtils.copyToClipboard(getActivity(), mText)) {
                     ToastUtils.show(getActivity(), ResourceUtils.getStringId(getActivity(), "kakalib_copyed",R.string.kakalib_copyed));
                 } else {
                	 ToastUtils.show(getActivity(), ResourceUtils.getStringId(getActivity(), "kakalib_copyError",R.string.kakalib_copyError));
                 }
			}
		});

        return v;
    }

    /**
     * Required by View.OnClickListener; any tap routed here does nothing.
     */
    @Override
    public void onClick(View v) {
    	
    }
}
