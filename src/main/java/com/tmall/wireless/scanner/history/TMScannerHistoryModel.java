/*
 * Drives the scan history screen: init finds the views, wires click listeners and hands a LoadTask
 * to TaskScheduler. LoadTask reads, clears or deletes in the database and sends a Message to
 * loadProcessHandler, which builds the adapter and switches between list and empty views. Row taps
 * and the Detail item open an entry through ScanHandlerFactory, while Delete and the clean view go
 * through a confirm dialog first.
 */
package com.tmall.wireless.scanner.history;

import android.content.DialogInterface;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.module.TMModel;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.utils.TMScannerDatabaseUtils;

import java.util.List;

import unnamed.ActivityHandler;
import unnamed.ButtonDialog;
import unnamed.NamedTask;
import unnamed.ScanHandlerFactory;
import unnamed.ScanResult;
import unnamed.ScanTask;
import unnamed.TaskScheduler;

public class TMScannerHistoryModel extends TMModel implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * DETAIL and DELETE are context menu ids, but DELETE is also LoadTask's clear action and
	 * shares the value 2 with LOAD_HISTORY_ERROR, which the clean path passes in.
	 */
	public static final int DETAIL = 0x01;
	public static final int DELETE = 0x02;
	private static final long serialVersionUID = 6423385612920484619L;
	public static final int LOAD_HISTORY_SUCCESSED = 0x01;
	public static final int LOAD_HISTORY_ERROR = 0x02;

	public TMScannerHistoryAdapter scannerHistoryAdapter;
	public ListView listView;
	public TMScannerDatabaseUtils dbUtils;
	public View emptyView;
	public View cleanView;
	public TMActivity activity;

	/**
	 * Built during field initialization, after the TMModel constructor but before the activity
	 * field is assigned, so it takes its activity from getTMActivity().
	 */
	ActivityHandler loadProcessHandler = new ActivityHandler(getTMActivity()) {
		@Override
		public void dispatchMessage(final Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case LOAD_HISTORY_SUCCESSED:// 加载历史数据成功
				final List<ScanResult> historyList = (List<ScanResult>) msg.obj;
				if (historyList == null || historyList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					cleanView.setVisibility(View.GONE);
				} else {
					// A fresh adapter wraps the loaded list on every successful load; registering
					// the list for a context menu is what routes long presses to
					// onCreateContextMenu.
					scannerHistoryAdapter = new TMScannerHistoryAdapter(activity, historyList);
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					cleanView.setVisibility(View.VISIBLE);
					listView.setAdapter(scannerHistoryAdapter);
					scannerHistoryAdapter.notifyDataSetChanged();
					activity.registerForContextMenu(listView);
				}
				break;

			case LOAD_HISTORY_ERROR:// 读取历史数据错误
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				cleanView.setVisibility(View.GONE);
				break;

			// Removes the deleted entry and shows the empty view once nothing is left; deletes
			// start from rows of a loaded list, so the adapter exists.
			case 3:// 删除成功
				final ScanResult delInfo = (ScanResult) msg.obj;
				scannerHistoryAdapter.remove(delInfo);
				final List<ScanResult> list = scannerHistoryAdapter.getInfoList();
				if (list == null || list.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					cleanView.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public TMScannerHistoryModel(final TMActivity activity) {
		super(activity);

		this.activity = activity;
	}

	/**
	 * Must run after setContentView, since the view lookups here return null before the layout is
	 * set.
	 */
	public void init() {
		dbUtils = TMScannerDatabaseUtils.create();
		listView = (ListView) activity.findViewById(R.id.listView_scanner_history);
		emptyView = activity.findViewById(R.id.empty);
		cleanView = activity.findViewById(R.id.clean);
		cleanView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		TaskScheduler.execute(new NamedTask("LoadProcessThread") {
			@Override
			public void run() {
				final LoadTask loadTask = new LoadTask(LOAD_HISTORY_SUCCESSED);
				loadTask.run();
			}
		});
	}

	/**
	 * Action 1 loads the history, 2 clears it, 3 deletes a single entry.
	 */
	class LoadTask implements Runnable {
		int action = 0;
		ScanResult info;

		public LoadTask(final int action) {
			this.action = action;
		}

		public LoadTask(final int action, final ScanResult info) {
			this.action = action;
			this.info = info;
		}

		@Override
		public void run() {
			// An action matching no branch sends a message with what 0, which dispatchMessage
			// ignores.
			final Message msg = Message.obtain();
			if (action == LOAD_HISTORY_SUCCESSED) {
				try {
					// Any exception from the read turns into LOAD_HISTORY_ERROR with no payload.
					final List<ScanResult> historyList = dbUtils.getScanHistory();
					msg.obj = historyList;
					msg.what = LOAD_HISTORY_SUCCESSED;
				} catch (final Exception e) {
					msg.what = LOAD_HISTORY_ERROR;
				}
			} else if (action == DELETE) {
				dbUtils.clearHistory();
				msg.what = LOAD_HISTORY_SUCCESSED;
			} else if (action == 3) {
				dbUtils.deleteHistory(info);
				msg.obj = info;
				msg.what = 3;
			}

			loadProcessHandler.sendMessage(msg);
		}
	}

	public void onCreateContextMenu(final ContextMenu menu) {
		menu.setHeaderTitle(R.string.tm_str_scan_history_opt);
		menu.add(0, DETAIL, 0, activity.getResources().getString(R.string.tm_str_scan_history_opt_detail));
		menu.add(0, DELETE, 0, activity.getResources().getString(R.string.tm_str_scan_history_opt_delete));
	}

	/**
	 * The menu info is an AdapterContextMenuInfo because the ListView was registered for the
	 * context menu, and its position indexes the adapter.
	 */
	public void onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int position = menuInfo.position;

		final ScanResult actioninfo = scannerHistoryAdapter.getItem(position);
		if (item.getItemId() == DETAIL) {
			doOpenDetail(actioninfo);
		} else if (item.getItemId() == DELETE) {
			deleteHistory(actioninfo, false);
		}
	}
	/**
	 * Both parses share one try, so a bad scanCodeType leaves scanType 0 and scanSubType -1; with
	 * scanCodeType "2" and null extraData, scanType is 2 and scanSubType stays -1.
	 */
	private void doOpenDetail(final ScanResult actioninfo) {
		int scanType = 0;
		int scanSubType = -1;
		try {
			scanType = Integer.parseInt(actioninfo.scanCodeType);
			scanSubType = Integer.parseInt(actioninfo.extraData);
		}
		catch(Exception e) {}
		
		ScanTask handler = ScanHandlerFactory.createHandler(actioninfo.scannerText, scanType, scanSubType, actioninfo.extraInfo, activity);
		handler.submit();
	}

	/**
	 * isClean selects the prompt text; item 0 of the dialog confirms and item 1 only dismisses.
	 */
	private void deleteHistory(final ScanResult scanHistoryInfo, final boolean isClean) {
		int msgId;
		if (isClean) {
			msgId = R.string.tm_str_scan_history_clean_checked_tip;
		} else {
			msgId = R.string.tm_str_scan_history_del_checked_tip;
		}
		final CharSequence[] str = { "确认", "取消" };
		new ButtonDialog.Builder(activity).setStyle(0).setTitle(R.string.tm_scanner_menu_del_confirm).setMessage(msgId)
				.setItems(str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						switch (which) {
						case 0:
							if (isClean) {
								TaskScheduler.execute(new NamedTask("LoadProcessThread") {
									@Override
									public void run() {
										// LOAD_HISTORY_ERROR is passed as action value 2, which
										// LoadTask treats as DELETE and so clears the whole
										// history.
										final LoadTask loadTask = new LoadTask(LOAD_HISTORY_ERROR);
										loadTask.run();
									}
								});
							} else {
								if (scanHistoryInfo != null) {
									TaskScheduler.execute(new NamedTask("LoadProcessThread") {
										@Override
										public void run() {
											final LoadTask loadTask = new LoadTask(3, scanHistoryInfo);
											loadTask.run();
										}
									});
								}
							}
							dialog.dismiss();
							break;
						case 1:
							dialog.dismiss();
							break;
						}
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// A plain tap opens the entry the same way as the Detail menu item.
		final ScanResult actioninfo = scannerHistoryAdapter.getItem(position);
		doOpenDetail(actioninfo);
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.clean) {
			deleteHistory(null, true);
		}
	}
}
