/*
 * Handles a scanned anti-fake code. startDecode parses the code text as a URI, and its first path
 * segment picks version 2 or 3, with any other value treated as 2. The next segments give a
 * product id and a key, and version 3 appends the hidden data to the key. A background task reads
 * or requests the device location, sends the check request and passes the response to the
 * listener. The listener opens a web page for a redirect URL, shows a result window otherwise, or
 * toasts an error.
 */
package com.tmall.wireless.scanner.jumpcontroller;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.common.result.MaTBAntiFakeResult;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.executor.task.TMAsyncTask;
import com.tmall.wireless.location.ITMLocationListener;
import com.tmall.wireless.location.TMLocation;
import com.tmall.wireless.location.TMLocationManager;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.network.mtop.TMAntiFakeCheckData;
import com.tmall.wireless.scanner.view.TMTaobaoAntiFakeWindow;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AntiFakeCheckRequest;
import unnamed.AntiFakeCheckResponse;
import unnamed.AppSettings;
import unnamed.LogUtil;
import unnamed.NavigationUtil;
import unnamed.ScanCodeHandler;
import unnamed.ScannerSpmManager;

public class TMTaobaoAntiFakeCodeHandler extends ScanCodeHandler {
	/**
	 * Routes every check outcome. A non-empty redirectUrl opens a web page; otherwise the data is
	 * shown in a window whose dismissal ends the handling. Errors show a short toast and end it at
	 * once.
	 */
	private HandleAntiFakeListener antiFakeListener;
	/**
	 * Source of the code text and hidden data read by dispatchByVersion.
	 */
	private MaTBAntiFakeResult antiFakeResult;

	public TMTaobaoAntiFakeCodeHandler(MaTBAntiFakeResult result, FragmentActivity tmactivity) {
		// Passes the result's text, its type name, its type ordinal and its hidden data to the
		// base handler.
		super(result.getText(), result.getType().getType(), result.getType().ordinal(), result.getHiddenData(), tmactivity);
		antiFakeListener = new HandleAntiFakeListener() {

			@Override
			public void onDecodeResult(TMAntiFakeCheckData antiFakeCheckData) {
				if (!TextUtils.isEmpty(antiFakeCheckData.redirectUrl)) {
					openWebView(antiFakeCheckData.redirectUrl);
				} else {
					// 打开window frame
					TMTaobaoAntiFakeWindow window = new TMTaobaoAntiFakeWindow(activity);
					window.setData(antiFakeCheckData);
					window.setListener(new TMTaobaoAntiFakeWindow.HandleAntiFakeWindowListener() {

						@Override
						public void onWindowDismiss() {
							TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();

						}
					});
					window.show();
				}
			}

			@Override
			public void onDecodeError() {
				TMToast.makeText(activity, activity.getString(R.string.antifake_decode_error), 0).show();
				TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();
			}

			@Override
			public void onDecodeArgumentError() {
				TMToast.makeText(activity, activity.getString(R.string.antifake_decode_error), 0).show();
				TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();
			}
		};

		antiFakeResult = result;
	}

	/**
	 * Builds an anti-fake result from raw fields. type and subType go only to the base class,
	 * while the rebuilt result always uses TB_ANTI_FAKE.
	 */
	public TMTaobaoAntiFakeCodeHandler(String code, int type, int subType, String hiddenData, FragmentActivity tmactivity) {
		super(code, type, subType, hiddenData, tmactivity);
		antiFakeListener = new HandleAntiFakeListener() {

			@Override
			public void onDecodeResult(TMAntiFakeCheckData antiFakeCheckData) {
				if (!TextUtils.isEmpty(antiFakeCheckData.redirectUrl)) {
					// 跳转
					openWebView(antiFakeCheckData.redirectUrl);
				} else {
					// 打开window frame
					TMTaobaoAntiFakeWindow window = new TMTaobaoAntiFakeWindow(activity);
					window.setData(antiFakeCheckData);
					window.setListener(new TMTaobaoAntiFakeWindow.HandleAntiFakeWindowListener() {

						@Override
						public void onWindowDismiss() {
							TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();

						}
					});
					window.show();
				}
			}

			@Override
			public void onDecodeError() {
				TMToast.makeText(activity, activity.getString(R.string.antifake_decode_error), 0).show();
				TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();
			}

			@Override
			public void onDecodeArgumentError() {
				TMToast.makeText(activity, activity.getString(R.string.antifake_decode_error), 0).show();

				TMTaobaoAntiFakeCodeHandler.this.onHandleFinished();
			}
		};

		antiFakeResult = new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, code, hiddenData);
	}

	/**
	 * Runs the base start-up first, then parses and dispatches the code.
	 */
	@Override
	public void startDecode() {
		super.startDecode();
		// 根据版本处理请求
		dispatchByVersion();
	}

	/**
	 * Any missing piece (the result, the URI or the path) ends in onDecodeArgumentError without a
	 * request.
	 */
	public void dispatchByVersion() {
		if (antiFakeResult == null) {
			antiFakeListener.onDecodeArgumentError();
			return;
		}

		Uri uri = Uri.parse(antiFakeResult.getText());
		if (uri == null) {
			antiFakeListener.onDecodeArgumentError();
			return;
		}

		String path = uri.getPath();
		if (TextUtils.isEmpty(path)) {
			antiFakeListener.onDecodeArgumentError();
			return;
		}

		// 取参数，判断版本号
		Pattern pattern = Pattern.compile("^/([^/]*)/");
		// The first path segment, "3" in /3/123/abc, is the version. A path like //x/ matches with
		// an empty segment and falls through to the argument error.
		Matcher matcher = pattern.matcher(path);
		if (matcher.find()) {
			if (matcher.groupCount() >= 1) {
				String version = matcher.group(1);
				if (!TextUtils.isEmpty(version)) {
					if ("2".equals(version)) {
						checkVersionTwo(path);
					} else if ("3".equals(version)) {
						checkVersionThree(path, antiFakeResult.getHiddenData());
					} else {
						// Unknown versions follow the version-two rules.
						checkVersionTwo(path);
					}

					// Returning here skips the argument error below, which is reached only when no
					// non-empty version was found.
					return;
				}
			}
		}

		antiFakeListener.onDecodeArgumentError();
	}

	/**
	 * The second segment is the product id, and it stays null unless a slash follows it. The third
	 * segment is the key, so /2/123/abc gives pid 123 and key abc. A missing or empty key yields
	 * the default check data, not an error.
	 */
	private void checkVersionTwo(String path) {
		// 取p_id
		String pid = null;
		Pattern pIdPattern = Pattern.compile("^/[^/]*/([^/]*)/");
		Matcher pIdMatcher = pIdPattern.matcher(path);
		if (pIdMatcher.find() && pIdMatcher.groupCount() == 1) {
			pid = pIdMatcher.group(1);
		}

		Pattern textPattern = Pattern.compile("^/[^/]*/[^/]*/([^/]*)");
		Matcher textMatcher = textPattern.matcher(path);

		if (textMatcher.find() && textMatcher.groupCount() >= 1) {
			String text = textMatcher.group(1);
			if (!TextUtils.isEmpty(text)) {

				startCheckTask("2", text, pid);
				return;
			}
		}

		TMAntiFakeCheckData checkData = TMAntiFakeCheckData.createDefault();
		antiFakeListener.onDecodeResult(checkData);
	}

	/**
	 * Splits the path like version two, but the key is the third segment followed directly by the
	 * hidden data: abc with hidden data XY sends abcXY. Empty hidden data yields default data and
	 * no request.
	 */
	private void checkVersionThree(String path, String hiddenInfo) {
		if (TextUtils.isEmpty(hiddenInfo)) {
			antiFakeListener.onDecodeResult(TMAntiFakeCheckData.createDefault());
			return;
		}

		// 取p_id
		String pid = null;
		Pattern pIdPattern = Pattern.compile("^/[^/]*/([^/]*)/");
		Matcher pIdMatcher = pIdPattern.matcher(path);
		if (pIdMatcher.find() && pIdMatcher.groupCount() == 1) {
			pid = pIdMatcher.group(1);
		}

		Pattern textPattern = Pattern.compile("^/[^/]*/[^/]*/([^/]*)");
		Matcher textMatcher = textPattern.matcher(path);

		if (textMatcher.find() && textMatcher.groupCount() >= 1) {
			String text = textMatcher.group(1);
			if (!TextUtils.isEmpty(text)) {
				text += hiddenInfo;
				startCheckTask("3", text, pid);
				return;
			}
		}

		antiFakeListener.onDecodeResult(TMAntiFakeCheckData.createDefault());
	}

	/**
	 * Fields are set before execute so that sendCheckRequest sees them when the task runs.
	 */
	private void startCheckTask(String version, String id, String pid) {
		AntiFakeCheckTask task = new AntiFakeCheckTask();
		task.version = version;
		task.key = id;
		task.productId = pid;
		task.execute();
	}

	/**
	 * Appends an spm query parameter built from the scanner spm prefix and "CameraScanner", then
	 * opens the URL through the webview route.
	 */
	private void openWebView(String url) {
		HashMap<String, String> params = new HashMap<String, String>();

		String	spm = TMStaUtil.createSpm(ScannerSpmManager.getInstance().getSpmPrefix(), "CameraScanner", 0);

		String newurl = NavigationUtil.appendQueryParameter(url, "spm", spm);
		params.put("url", newurl);

		TMBaseIntent intent = NavigationUtil.createIntent(activity, "webview", params);
		activity.startActivity(intent);
	}

	/**
	 * Outcome callbacks: a check result, a failed or untrusted check, and a code that could not be
	 * parsed.
	 */
	public static interface HandleAntiFakeListener {
		void onDecodeResult(TMAntiFakeCheckData antiFakeCheckData);

		void onDecodeError();

		void onDecodeArgumentError();
	}

	/**
	 * The location fields start at zero and keep zero unless fetchLocation finds a fix before the
	 * request is built.
	 */
	class AntiFakeCheckTask extends TMAsyncTask<Void, Void, TMAntiFakeCheckData> {
		public String version;
		public String key;
		public String productId;
		/**
		 * Latitude and longitude are degrees times 100000 truncated to long, so 30.12345678
		 * becomes 3012345.
		 */
		public long latitude;
		public long longitude;
		public double accuracy;

		private AntiFakeCheckTask() {
		}

		@Override
		protected TMAntiFakeCheckData doInBackground(Void... params) {
			return sendCheckRequest(params);
		}

		@Override
		protected void onPostExecute(TMAntiFakeCheckData result) {
			handleResult(result);
		}

		/**
		 * Copies the task fields into the request. A null response yields null, which handleResult
		 * reports as a decode error.
		 */
		protected TMAntiFakeCheckData sendCheckRequest(Void... params) {
			// Location is read before the fields are copied. A fix that arrives later through the
			// listener only changes the task fields, not a request already sent.
			this.fetchLocation();
			AntiFakeCheckRequest checkRequest = new AntiFakeCheckRequest();
			checkRequest.version = version;
			checkRequest.key = key;
			checkRequest.productId = productId;

			checkRequest.latitude = latitude;
			checkRequest.longitude = longitude;
			checkRequest.accuracy = accuracy;

			AntiFakeCheckResponse response = (AntiFakeCheckResponse) checkRequest.sendRequest();
			if (response != null) {
				return response.data;
			} else {
				return null;
			}

		}

		private void fetchLocation() {
			// Skipped entirely when location is disabled in AppSettings, leaving all three
			// location fields at zero.
			if (!AppSettings.getInstance().locationDisabled) {
				// 取位置
				TMLocationManager locationMgr;
				try {
					locationMgr = TMLocationManager.getInstance();
					locationMgr.init(TMTaobaoAntiFakeCodeHandler.this.activity);
					final TMLocation location = locationMgr.getCachedLocation();
					// A latitude of exactly 0 counts as no cached fix.
					if (location != null && location.mLatitude != 0) {
						latitude = (long) (location.mLatitude * 100000);
						longitude = (long) (location.mLongitude * 100000);
						accuracy = location.mAccuracy;
					} else {
						locationMgr.registerLocationListener(new ITMLocationListener() {

							@Override
							public void onLocationChanged(TMLocation location) {
								latitude = (long) (location.mLatitude * 100000);
								longitude = (long) (location.mLongitude * 100000);
								accuracy = location.mAccuracy;

								// Location updates stop after the first update, so the fields are
								// written once.
								locationMgr.stopLocation();
							}
						});
						locationMgr.requestLocation();
					}
				} catch (Exception e) {
					LogUtil.error("TMTaobaoAntiFakeCodeHandler", e.getMessage());
				}
			}
		}

		/**
		 * Marks the request finished on the handler before routing. A null result, or one without
		 * a trust value, is treated as a decode error.
		 */
		protected void handleResult(TMAntiFakeCheckData result) {
			TMTaobaoAntiFakeCodeHandler.this.onRequestFinished();

			super.onPostExecute(result);

			if (result == null) {
				antiFakeListener.onDecodeError();
			} else {
				TMAntiFakeCheckData.AntiFakeTrust type = result.getTrust();
				if (type == null) {
					antiFakeListener.onDecodeError();
				} else {
					antiFakeListener.onDecodeResult(result);
				}
			}
		}

	}

}
