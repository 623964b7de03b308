package com.tmall.wireless.scanner.activity;

import android.os.Bundle;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.model.TMCameraScannerModel;

import unnamed.SpmHolder;

/**
 * The scanner screen, the program's start: its model builds the screen, runs the camera and the
 * code, AR and sound scanning; back goes to the model.
 */
public class TMCameraScannerActivity extends TMActivity {
	public static final String SPM_B = "7906370";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpmHolder.getInstance().setSpm(SPM_B);
		((TMCameraScannerModel) model).init();
		((TMCameraScannerModel) model).initSonic();
	}

	@Override
	public void onBackPressed() {
		((TMCameraScannerModel) model).performBack();
	}

	public void createModelDelegate() {
		model = new TMCameraScannerModel(this);
	}

	public String createPageSpmB() {
		return SPM_B;
	}
}
