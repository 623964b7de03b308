/*
 * Shows a scanned product passed as a TBBarcodeResult in the intent extra "KEY_OF_PRODUCT".
 * Without it, onCreate finishes. Otherwise onCreate sets up the title bar, an ImagePoolBinder and
 * a Product4TaobaoDialogFragment placed in containerOfProductMsg. The fragment shares the
 * activity's image binder, and onDestroy releases that binder. Each resume checks again whether
 * the app named by the kakalib_kaka_package_name string is installed and sets the button's label
 * and action to open or download, so the choice stays current when the user returns after
 * installing it. Page tracking uses the name set before super.onCreate.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.Button;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.tmall.wireless.scanner.R;

import unnamed.LogUtils;
import unnamed.ProductSearchHelper;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;
import unnamed.TitleBarResources;

/**
 * 
 * 用来显示商品信息页面的 Activity
 * 
 */
public class KakaLibProductResultActivity extends BaseFragmentActivity {

    private ImagePoolBinder imageBinder;

    public ImagePoolBinder getImageBinder() {
        return imageBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class can report the page start.
        setPageName("huoyansdk_barcode_tb");
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,
                "kakalib_product_result_activity", R.layout.kakalib_product_result_activity));
        TBBarcodeResult product = (TBBarcodeResult) getIntent().getSerializableExtra(
                "KEY_OF_PRODUCT");
        // After finish inside onCreate, the activity goes to onDestroy without onResume. The image
        // binder is still null then, which the check in onDestroy handles.
        if (null == product) {
            finish();
        } else {
            initTitleBar();
            // Created before addProductFragment, which passes it to the fragment; created any
            // later, the fragment would get null.
            imageBinder = new ImagePoolBinder(this.getClass().getName(), getApplication(), 1, 0);
            addProductFragment(product);
            finishInit();
        }
    }

    private void initTitleBar() {
        Button leftButton = (Button) findViewById(TitleBarResources.getLeftButtonId(this));
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        leftButton.setText(ResourceUtils.getStringId(this, "kakalib_activity_name_product",
                R.string.kakalib_activity_name_product));
    }

    @Override
    protected void onResume() {
        Button buttonHuoyan = (Button) findViewById(ResourceUtils.getId(this,
                "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
        // Captured as final, so the listener uses the state read on this resume; each resume
        // replaces the listener with a new one.
        final boolean isHuoyanInstalled = ScreenUtils.isAppInstalled(this, getString(ResourceUtils
                .getStringId(this, "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));
        if (isHuoyanInstalled) {
            buttonHuoyan.setText(ResourceUtils.getStringId(this, "kakalib_huoyan_ad_open",
                    R.string.kakalib_huoyan_ad_open));
        } else {
            buttonHuoyan.setText(ResourceUtils.getStringId(this, "kakalib_huoyan_ad_download",
                    R.string.kakalib_huoyan_ad_download));
        }
        buttonHuoyan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("KakaLibProductResultActivity", "huoyan button clicked");
                if (isHuoyanInstalled) {
                    ScreenUtils.openApp(KakaLibProductResultActivity.this,
                            getString(ResourceUtils.getStringId(KakaLibProductResultActivity.this,
                                    "kakalib_kaka_package_name",
                                    R.string.kakalib_kaka_package_name)));
                } else {
                    // Only the download path records a tracker event; opening the installed app
                    // records none.
                    TrackerManager.getInstance().trackEvent("huoyansdk_barcode_tb_down");
                    ScreenUtils.openDownloadPage(KakaLibProductResultActivity.this);
                }
            }
        });

        // super.onResume runs last, so the base class reports the resume after the button is set
        // up.
        super.onResume();
    }

    private void finishInit() {
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("KakaLibProductResultActivity", "------onDestroy");
        super.onDestroy();
        if (null != getImageBinder()) {
            getImageBinder().destroy();
        }
    }

    private void addProductFragment(final TBBarcodeResult productInfo) {
        if (null != productInfo) {
            FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
            Product4TaobaoDialogFragment piece = Product4TaobaoDialogFragment
                    .newInstance(productInfo);
            piece.setImageBinder(getImageBinder());
            // Searches with the product's keyword. If no activity can handle the request, the
            // ActivityNotFoundException is printed and the click has no further effect.
            piece.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrackerManager.getInstance().trackEvent("huoyansdk_barcode_tb_search");
                    try {
                        ProductSearchHelper.search(KakaLibProductResultActivity.this,
                                productInfo.getKeyword());

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });

            // replace removes any fragment already in the container before adding this one under
            // the tag "KEY_OF_PRODUCT".
            transation.replace(ResourceUtils.getId(this, "containerOfProductMsg",
                    R.id.containerOfProductMsg), piece, "KEY_OF_PRODUCT");
            transation.commit();
        }
    }
}
