/*
 * Shows the camera scan info screen: onCreate sets the info layout, then calls init on the model,
 * which needs createModelDelegate to have already stored a TMCameraScanInfoModel there.
 */
package com.tmall.wireless.scanner.activity;

import android.os.Bundle;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.scaninfo.TMCameraScanInfoModel;

public class TMCameraScanInfoActivity extends TMActivity {
	public static final String SPM_B = "7906373";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_scanner_activity_info);
		((TMCameraScanInfoModel) model).init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * No message id is handled here.
	 */
	protected boolean handleMessageDelegate(final int messageId, final Object messageObj) {
		return false;
	}

	public void createModelDelegate() {
		model = new TMCameraScanInfoModel(this);
	}

	public String createPageSpmB() {
		return SPM_B;
	}


}
