/*
 * Shows the scan history list: onCreate sets the layout, action bar and title, has the model find
 * its views and load the history, then records the page's SPM-B value. Context menu creation and
 * item selection are handed to TMScannerHistoryModel, which owns the list and its data.
 */
package com.tmall.wireless.scanner.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.history.TMScannerHistoryModel;

import unnamed.SpmHolder;

public class TMScannerHistoryActivity extends TMActivity {
	private static final String SPM_B = "7906371";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_scanner_activity_history);
		initAndoridActionBar();
		setAndroidActionBarTitle("扫码历史");
		((TMScannerHistoryModel) model).init();

		// 页面SPM-B点
		SpmHolder.getInstance().setSpm(SPM_B);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		((TMScannerHistoryModel) model).onCreateContextMenu(menu);
	}

	/**
	 * The model acts on the chosen item first, and the base result is returned unchanged.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		((TMScannerHistoryModel) model).onContextItemSelected(item);
		return super.onContextItemSelected(item);
	}

	protected boolean handleMessageDelegate(final int messageId, final Object messageObj) {
		return false;
	}

	public void createModelDelegate() {
		model = new TMScannerHistoryModel(this);
	}

	public String createPageSpmB() {
		return SPM_B;
	}
}
