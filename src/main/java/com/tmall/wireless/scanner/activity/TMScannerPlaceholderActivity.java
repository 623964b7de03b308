/*
 * Activity that sets no layout of its own; onCreate only runs the base setup.
 */
package com.tmall.wireless.scanner.activity;

import android.os.Bundle;

import com.tmall.wireless.module.TMActivity;

public class TMScannerPlaceholderActivity extends TMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
