/*
 * Hosts the screen that shows search results for a scanned code: onCreate sets the layout, then
 * has the model read the intent data and build the views.
 */
package com.tmall.wireless.scanner.activity;

import android.os.Bundle;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.model.TMCameraScannerCodebarResultModel;

/** 识别条码结果页面. */
public final class TMCameraScannerCodebarResultActivity extends TMActivity {

    /**
     * {@inheritDoc}
     * 
     * @see com.tmall.wireless.module.TMActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setupView looks up its views through the activity.
        setContentView(R.layout.tm_scanner_activity_barcode_search_result);

        ((TMCameraScannerCodebarResultModel) model).loadData();
        ((TMCameraScannerCodebarResultModel) model).setupView();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tmall.wireless.module.TMActivity#createModelDelegate()
     */
    @Override
    public void createModelDelegate() {
        model = new TMCameraScannerCodebarResultModel(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tmall.wireless.module.TMActivity#handleMessageDelegate(int,
     *      java.lang.Object)
     */
    @Override
    protected boolean handleMessageDelegate(final int msgId,
            final Object msgObj) {
        // Returns false for every message id.
        return false;
    }
}
