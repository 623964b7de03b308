/*
 * Builds a product card from a TBBarcodeResult. It parses the offline and online prices, hides the
 * offline price unless it is positive and the online price when it is zero, and adds a saving or
 * alternative hint by comparing the two. The picture loads through an optional ImageBinder, and
 * the keyword becomes the title. Taps anywhere on the card go to a listener the caller supplies.
 * The binder and listener are plain fields, so the caller sets them before the view is created or
 * tapped.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.tmall.wireless.scanner.R;

import unnamed.LogUtils;
import unnamed.ResourceUtils;

/**
 * 查询商品结果
 */
public class Product4TaobaoDialogFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "ProductDialogFragment";

    private TBBarcodeResult mProductInfo;

    /**
     * Optional; if it is not set before onCreateView, the default goods icon is shown instead.
     */
    private ImageBinder mImageBinder;
    private View.OnClickListener onClickListener;
    
    public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

    public void setImageBinder(ImageBinder imageBinder) {
        mImageBinder = imageBinder;
    }

    /**
     * Returns null for a null result, so callers must check before showing the fragment.
     */
    public static Product4TaobaoDialogFragment newInstance(TBBarcodeResult info) {
        Product4TaobaoDialogFragment f = null;
        if (info == null) {
            return null;
        }
        f = new Product4TaobaoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", info);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mProductInfo = (TBBarcodeResult) getArguments().getSerializable("product");

        float offline=0;
        float online=0;
        // prices arrive with a trailing unit character; unparsable values stay 0
        try {
			// For example, "12.5X" drops its last character and parses as 12.5. A null or empty
			// price throws inside the try and leaves the value at 0.
			String offlineString=mProductInfo.getOffline().substring(0,mProductInfo.getOffline().length()-1);
			
			offline=Float.valueOf(offlineString);
		} catch (Exception e) {
			
		}
        try {
			String onlineString=mProductInfo.getOnline().substring(0,mProductInfo.getOnline().length()-1);
			
			online=Float.valueOf(onlineString);
		} catch (Exception e) {
			
		}
        
       
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_product_4_taobao_info_dialog", R.layout.kakalib_product_4_taobao_info_dialog),container, false);

        View offlinePriceContainer=v.findViewById(ResourceUtils.getId(getActivity(), "offlinepricecontainer", R.id.offlinepricecontainer));
        if (offline>0) {
        	TextView offlinePrice = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "product_offline_price", R.id.product_offline_price));;
            offlinePrice.setText("￥" + offline);
            offlinePriceContainer.setVisibility(View.VISIBLE);
		}else {
			offlinePriceContainer.setVisibility(View.GONE);
		}
        
        TextView onlinePriceHint = (TextView)v.findViewById(ResourceUtils.getId(getActivity(), "product_online_price_hint", R.id.product_online_price_hint));
        // The hint needs both prices. If online is below offline, the saving is shown: offline 25
        // and online 12 save 13, printed as "13" because it exceeds 10, while offline 5 and online
        // 4.5 save 0.5, printed as "0.50". If online is at least twice offline, for example 20
        // against 10, the kakalib_pieces text is shown. Anything in between hides the hint.
        if (online > 0 && offline > 0) {
            onlinePriceHint.setVisibility(View.VISIBLE);
            if (online < offline) {
            	float fSave=offline - online;
            	String save;
    			if (fSave>10) {
    				save=String.format("%.0f", fSave);
				}
    			else {
    				save=String.format("%.2f", fSave);
				}
                onlinePriceHint.setText(String.format(getResources().getString(ResourceUtils.getStringId(getActivity(), "kakalib_save", R.string.kakalib_save)), save));
            }
            else if (online >= 2 * offline) {
                onlinePriceHint.setText(ResourceUtils.getStringId(getActivity(), "kakalib_pieces", R.string.kakalib_pieces));
            } else {
                onlinePriceHint.setVisibility(View.GONE);
            }
        } else {
            onlinePriceHint.setVisibility(View.GONE);
        }
        
        TextView onlinePrice = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "product_online_price", R.id.product_online_price));
        // Only an exact 0, which is the parse fallback, hides the online block; the hint check
        // above already treats that case as absent.
        if (online == 0) {
            v.findViewById(ResourceUtils.getId(getActivity(), "onlinepricecontainer", R.id.onlinepricecontainer)).setVisibility(View.GONE);
        } else {
            onlinePrice.setText("￥" + online);
        }

        ImageView imgView = (ImageView) v.findViewById(ResourceUtils.getId(getActivity(), "product_loadingImageView", R.id.product_loadingImageView));
        String pic=mProductInfo.getPic();
        // Swaps the size suffix in the picture URL, so a "_60x60.jpg" address loads its
        // "_170x170.jpg" variant; other URLs pass through unchanged.
        if(pic!=null && mImageBinder!=null){
        pic= pic.replace("_60x60.jpg", "_170x170.jpg");
        LogUtils.d(TAG, "pic is =" + pic);
            mImageBinder.setImageDrawable(pic, imgView);
        }else{
            imgView.setImageResource(ResourceUtils.getDrawableId(getActivity(),"kakalib_goods_icon", R.drawable.kakalib_goods_icon));
        }

        TextView productTitle = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "dialog_product_title", R.id.dialog_product_title));;
        // String.valueOf turns a null keyword into the text "null" instead of throwing.
        productTitle.setText(String.valueOf(mProductInfo.getKeyword()));

        return v;

    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Makes the whole root view clickable and routes its taps to this fragment's onClick.
		if (view!=null) {
			view.setOnClickListener(this);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	
		// If no listener has been set, taps are ignored.
		if (onClickListener!=null) {
			onClickListener.onClick(v);
		}
	}

}
