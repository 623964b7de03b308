/*
 * Shows a scanned product's offline and online prices, a savings or price hint, its image and its
 * keyword, and forwards a tap to the app named by kakalib_kaka_package_name or to its download
 * page. newInstance stores a ProductInfo and a raw JSON string in the arguments. onCreateView
 * reads them back and fills the layout, and onClick passes them on in an intent. setImageBinder
 * must be called before the view is built for the remote image to load; otherwise a bundled
 * placeholder icon is shown.
 */
package com.cyrarex.kakalib.views;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.tmall.wireless.scanner.R;

import unnamed.ImageUrlUtils;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;

public class KakaLibProductDialogFragment extends KaDialogFragment implements View.OnClickListener {

    public static final String TAG = "ProductDialogFragment";
    /**
     * The binder is injected from outside and not stored in the arguments, so a fragment recreated
     * by the system has no binder and shows the placeholder.
     */
    private ImageBinder mImageBinder;

    @Override
    public void setImageBinder(ImageBinder imageBinder) {
        mImageBinder = imageBinder;
    }

    private ProductInfo mProductInfo;
    private String jsonString;

    /**
     * Returns null for a null product, so callers must check before showing. A null jsonString is
     * passed through unchanged.
     */
    public static KakaLibProductDialogFragment newInstance(ProductInfo productInfo, String jsonString) {
        KakaLibProductDialogFragment f = null;
        if (productInfo != null) {

            f = new KakaLibProductDialogFragment();

            Bundle args = new Bundle();
            args.putString("jsonString", jsonString);
            args.putSerializable("product", productInfo);

            f.setArguments(args);
        }

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The product is read back on every view creation, and onClick relies on these fields. The
        // product must be Serializable to go into the bundle.
        mProductInfo = (ProductInfo) getArguments().getSerializable("product");
        jsonString = getArguments().getString("jsonString");

        // -1 stands for a missing price: if a getter throws, the value stays -1, and every check
        // below treats values of 0 or less as absent.
        float offlinePrice = -1;
        try {
            offlinePrice = mProductInfo.getOffLinePrice();

        } catch (Exception e) {
            e.printStackTrace();
        }

        float onlinePrice = -1;
        try {
            onlinePrice = mProductInfo.getOnLinePrice();

        } catch (Exception e) {
            e.printStackTrace();
        }

        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"kakalib_product_info_dialog", R.layout.kakalib_product_info_dialog), container, false);

        // 线下价格
        View offline = v.findViewById(ResourceUtils.getId(getActivity(),"offlinepricecontainer", R.id.offlinepricecontainer));
        // The offline row is shown only for a positive price, formatted by plain float
        // concatenation; for example, 12.5 shows as "￥12.5".
        if (offlinePrice > 0) {
            TextView productOfflinePrice = (TextView) v.findViewById(ResourceUtils.getId(getActivity(),"product_offline_price", R.id.product_offline_price));
            productOfflinePrice.setText("￥" + offlinePrice);
            offline.setVisibility(View.VISIBLE);
        } else {
            offline.setVisibility(View.GONE);
        }


        TextView productOnlinePriceHint = (TextView) v.findViewById(ResourceUtils.getId(getActivity(),"product_online_price_hint", R.id.product_online_price_hint));
        // The hint needs both prices. A cheaper online price gives a savings text, an online price
        // at least double the offline one gives the kakalib_pieces text, and anything in between,
        // including equal prices, hides the hint.
        if (onlinePrice > 0 && offlinePrice > 0) {
            productOnlinePriceHint.setVisibility(View.VISIBLE);
            if (onlinePrice < offlinePrice) {
                // 节省
                float saveVal = offlinePrice - onlinePrice;
                String tmpStr = "";
                // Savings above 10 lose their decimals and smaller ones keep two. For example, 99
                // − 79.5 = 19.5 shows as "20", while 10 − 7.5 = 2.5 shows as "2.50".
                if(saveVal >10) {
                    tmpStr = String.format("%.0f", saveVal);
                }else {
                    tmpStr = String.format("%.2f", saveVal);
                }
                // The kakalib_save string is used as a format pattern and must take the amount
                // string as its single argument.
                productOnlinePriceHint.setText(String.format(getResources().getString(ResourceUtils.getStringId(getActivity(),"kakalib_save", R.string.kakalib_save)), tmpStr));

            } else {
                // Example: with an offline price of 10, an online price of 20 or more shows the
                // kakalib_pieces text, and 15 hides the hint.
                float tmp = offlinePrice * 2;
                if (onlinePrice >= tmp) {
                    productOnlinePriceHint.setText(ResourceUtils.getStringId(getActivity(),"kakalib_pieces", R.string.kakalib_pieces));
                } else {
                    productOnlinePriceHint.setVisibility(View.GONE);
                }
            }

        } else {
            productOnlinePriceHint.setVisibility(View.GONE);
        }


        // 线上价格
        TextView productOnlinePrice = (TextView) v.findViewById(ResourceUtils.getId(getActivity(),"product_online_price", R.id.product_online_price));
        // A zero, negative or failed online price hides the whole online row instead of leaving
        // its price text empty.
        if (onlinePrice <= 0) {
            v.findViewById(ResourceUtils.getId(getActivity(),"onlinepricecontainer", R.id.onlinepricecontainer)).setVisibility(View.GONE);
        } else {
            productOnlinePrice.setText("￥" + onlinePrice);
        }


        ImageView imgView = (ImageView) v.findViewById(ResourceUtils.getId(getActivity(),"product_loadingImageView", R.id.product_loadingImageView));

        String pic = mProductInfo.getPic();
        // The remote image loads only when both a URL and a binder exist, after the URL is
        // rewritten by ImageUrlUtils.getSizedImageUrl. Otherwise the bundled goods icon is used,
        // and a missing binder is logged.
        if (pic != null && mImageBinder!=null) {

            pic = ImageUrlUtils.getSizedImageUrl(pic, 13);
            LogUtils.i(TAG, "pic is =" + pic);
            mImageBinder.setImageDrawable(pic, imgView);

        } else {
            if(mImageBinder==null)
                LogUtils.e(TAG, " mImageBinder == null ,must need init");
            imgView.setImageResource(ResourceUtils.getDrawableId(getActivity(),"kakalib_goods_icon", R.drawable.kakalib_goods_icon));
        }
        TextView productTitle = (TextView) v.findViewById(ResourceUtils.getId(getActivity(),"dialog_product_title", R.id.dialog_product_title));
        // String.valueOf turns a null keyword into the text "null" instead of throwing.
        productTitle.setText(String.valueOf(mProductInfo.getKeyword()));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The whole root view is the click target, so a tap anywhere in the dialog runs onClick.
        if (view != null)
            view.setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Installation is checked at click time, so an app installed while the dialog is open is
        // picked up.
        final boolean isHuoyanInstalled = ScreenUtils.isAppInstalled(getActivity(),getActivity().getString(ResourceUtils.getStringId(getActivity(),"kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));

        if(isHuoyanInstalled) {
            try {
                if (mProductInfo != null) {
                    // The intent uses an action string and carries the barcode, title, image URL
                    // and raw JSON as extras. If no activity handles the action, startActivity
                    // throws, and the catch falls back to opening the app by package name. With no
                    // product, nothing is launched.
                    Intent it = new Intent("com.cyrarex.kaka.CardList");
                    it.putExtra("code", mProductInfo.getBarcode());
                    it.putExtra("title", mProductInfo.getTitle());
                    it.putExtra("img", mProductInfo.getPic());
                    it.putExtra("beanJson", jsonString);
                    startActivity(it);
                }
            } catch (Exception e) {
                // 跳转到火眼
                ScreenUtils.openApp(getActivity(),getActivity().getString(ResourceUtils.getStringId(getActivity(),"kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));
            }

        }else{
            ScreenUtils.openDownloadPage(getActivity());
        }
    }



}
