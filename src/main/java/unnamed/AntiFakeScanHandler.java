/*
 * Checks a scanned anti-fake code. startCheck parses the scanned text as a URI, takes a version
 * from the first path segment and hands the path to a v2 or v3 handler. Each handler takes a
 * product id and key from the next two segments and either starts a CheckTask or reports an
 * uncertified result. CheckTask reads the device location, sends AntiFakeCheckRequest off the UI
 * thread and passes the parsed data to the callback. The callback opens a web page, shows an
 * AntiFakeWindow or toasts an error, and finishes the task.
 */
package unnamed;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.common.result.MaTBAntiFakeResult;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.executor.task.TMAsyncTask;
import com.tmall.wireless.location.ITMLocationListener;
import com.tmall.wireless.location.TMLocation;
import com.tmall.wireless.location.TMLocationManager;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.codescan.network.TMAntiFakeCheckData;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AntiFakeScanHandler extends ScanTask {

	private MaTBAntiFakeResult antiFakeResult;

	public AntiFakeScanHandler(String scanCode, int scanType, int subType,
			String hiddenData,
			FragmentActivity activity) {
		super(scanCode, scanType, subType, hiddenData, activity);
		// The handler builds its own result here, so startCheck can always read text and
		// hiddenData from antiFakeResult.
		antiFakeResult = new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, scanCode, hiddenData);
	}

	public AntiFakeScanHandler(MaTBAntiFakeResult result,
			FragmentActivity activity) {
		super(result.text, result.type.type, result.type.ordinal(), result.hiddenData, activity);
		this.antiFakeResult = result;
	}

	/**
	 * One-shot background check. startCheckTask and locateDevice set its fields before
	 * fetchCheckData copies them into the request.
	 */
	class CheckTask extends TMAsyncTask<Void, Void, TMAntiFakeCheckData> {
		public String version;
		public String key;
		public String productId;
		public long latitude;
		public long longitude;
		public double accuracy;

		private CheckTask() {
		}

		@Override
		protected TMAntiFakeCheckData doInBackground(Void... params) {
			return fetchCheckData(params);
		}

		@Override
		protected void onPostExecute(TMAntiFakeCheckData data) {
			onCheckResult(data);
		}

		/**
		 * Location is looked up first so that its values are in the fields when they are copied. A
		 * missing response or result yields null.
		 */
		protected TMAntiFakeCheckData fetchCheckData(Void... params) {
			locateDevice();
			AntiFakeCheckRequest request = new AntiFakeCheckRequest();
			request.version = version;
			request.key = key;
			request.productId = productId;
			request.latitude = latitude;
			request.longitude = longitude;
			request.accuracy = accuracy;
			AntiFakeCheckResponse response = (AntiFakeCheckResponse) request
					.execute();
			return response != null ? response.result : null;
		}
		/**
		 * Does nothing when location is disabled, which leaves the coordinates at zero. A cached
		 * fix with a non-zero latitude is used at once. Otherwise a listener is registered that
		 * fills the fields and stops updates when a fix arrives, and the request is built with
		 * whatever the fields hold at that moment.
		 */
		private void locateDevice() {
			if (!AppConfig.getInstance().disableLocation) {
				try {
					final TMLocationManager locationMgr = TMLocationManager
							.getInstance();
					locationMgr.init(activity);
					TMLocation location = locationMgr.getCachedLocation();
					if (location == null || location.mLatitude == 0) {
						locationMgr
								.registerLocationListener(new ITMLocationListener() {
									@Override
									public void onLocationChanged(
											TMLocation location) {
										// Degrees are scaled by 100000 and truncated, so a
										// latitude of 30.274159 becomes 3027415.
										latitude = (long) (location.mLatitude * 1e5);
										longitude = (long) (location.mLongitude * 1e5);
										accuracy = location.mAccuracy;
										locationMgr.stopLocation();
									}
								});
						locationMgr.requestLocation();
					} else {
						latitude = (long) (location.mLatitude * 1e5);
						longitude = (long) (location.mLongitude * 1e5);
						accuracy = location.mAccuracy;
					}
				} catch (Exception e) {
					AppLog.error("TMTaobaoAntiFakeCodeHandler",
							e.getMessage());
				}
			}
		}

		/**
		 * Runs on the UI thread and hides progress first. A null result, or one without a trust
		 * type, is a decode error; only data with a trust type reaches onResult.
		 */
		protected void onCheckResult(TMAntiFakeCheckData result) {
			hideProgress();
			super.onPostExecute(result);
			if (result == null) {
				callback.onDecodeError();
			} else {
				TMAntiFakeCheckData.AntiFakeTrust type = result.getTrustType();
				if (type == null) {
					callback.onDecodeError();
				} else {
					callback.onResult(result);
				}
			}
		}
	}

	public static interface AntiFakeCallback {
		public void onResult(TMAntiFakeCheckData result);

		public void onRequestError();

		public void onDecodeError();
	}

	public AntiFakeCallback callback = new AntiFakeCallback() {
		@Override
		public void onResult(TMAntiFakeCheckData result) {
			// A non-empty compatible link wins over the native window. The page opens and the task
			// finishes at once, while the window path finishes only when the window is dismissed.
			if (!TextUtils.isEmpty(result.compatibleLink)) {
				openWebView(result.compatibleLink);
				finish();
			} else {
				AntiFakeWindow antiFakeWindow = new AntiFakeWindow(activity);
				antiFakeWindow.bindData(result);
				antiFakeWindow.setDismissListener(new AntiFakeWindow.DismissListener() {
					@Override
					public void onWindowDismiss() {
						finish();
					}
				});
				antiFakeWindow.show();
				return;
			}
		}

		@Override
		public void onRequestError() {
			TMToast.makeText(activity,
					activity.getString(R.string.antifake_decode_error),
					Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onDecodeError() {
			TMToast.makeText(activity,
					activity.getString(R.string.antifake_decode_error),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	/**
	 * Each early return reports a request error. For a path like /3/abc/def the version is "3",
	 * which uses the hidden data; "2" and any other version follow the v2 rules.
	 */
	public void startCheck() {
		String path = null;
		if (antiFakeResult == null) {
			callback.onRequestError();
			return;
		}
		Uri uri = Uri.parse(antiFakeResult.text);
		if (uri == null) {
			callback.onRequestError();
			return;
		}
		path = uri.getPath();
		if (TextUtils.isEmpty(path)) {
			callback.onRequestError();
			return;
		}
		// get version information
		Pattern vptn = Pattern.compile("^/([^/]*)/");
		Matcher vmatcher = vptn.matcher(path);
		boolean found = vmatcher.find();
		if (!found || vmatcher.groupCount() < 1) {
			callback.onRequestError();
			return;
		}
		String verStr = vmatcher.group(1);
		if (TextUtils.isEmpty(verStr)) {
			callback.onRequestError();
			return;
		}
		// handle version
		if ("2".equals(verStr))
			handleV2Path(path);
		else if ("3".equals(verStr))
			handleV3Path(path, antiFakeResult.hiddenData);
		else
			handleV2Path(path);
		return;
	}

	/**
	 * The product id needs a slash after it, and the key is the third segment, so /2/abc/def gives
	 * abc and def. For /2/abc/ the key is empty, so an uncertified result is shown without a
	 * request. A missing product id alone is sent as null.
	 */
	private void handleV2Path(String path) {
		String pIdVal = null, mkeyVal = null;
		// get productId
		Pattern pIdPattern = Pattern.compile("^/[^/]*/([^/]*)/");
		Matcher pIdMatcher = pIdPattern.matcher(path);
		if (pIdMatcher.find() && pIdMatcher.groupCount() == 1)
			pIdVal = pIdMatcher.group(1);
		// get token
		Pattern mkeyPattern = Pattern.compile("^/[^/]*/[^/]*/([^/]*)");
		Matcher mkeyMatcher = mkeyPattern.matcher(path);
		if (mkeyMatcher.find() && mkeyMatcher.groupCount() >= 1) {
			mkeyVal = mkeyMatcher.group(1);
			if (!TextUtils.isEmpty(mkeyVal)) {
				startCheckTask("2", mkeyVal, pIdVal);
				return;
			}
		}
		TMAntiFakeCheckData checkData = TMAntiFakeCheckData.createUncertified();
		callback.onResult(checkData);
	}

	private void handleV3Path(String path, String hidden) {
		// Without hidden data the key cannot be formed, so the code is shown as uncertified.
		if (TextUtils.isEmpty(hidden)) {
			callback.onResult(TMAntiFakeCheckData.createUncertified());
			return;
		}
		String pIdVal = null, mkeyVal = null;
		// 获取pid
		Pattern pIdPattern = Pattern.compile("^/[^/]*/([^/]*)/");
		Matcher pIdMatcher = pIdPattern.matcher(path);
		if (pIdMatcher.find() && pIdMatcher.groupCount() == 1) {
			pIdVal = pIdMatcher.group(1);
		}
		// 获取mkey
		Pattern mkeyPattern = Pattern.compile("^/[^/]*/[^/]*/([^/]*)");
		Matcher mkeyMatcher = mkeyPattern.matcher(path);
		if (mkeyMatcher.find() && mkeyMatcher.groupCount() >= 1) {
			mkeyVal = mkeyMatcher.group(1);
			if (!TextUtils.isEmpty(mkeyVal)) {
				// The hidden data is appended to the path key, so key def with hidden data XY is
				// sent as defXY.
				mkeyVal += hidden;
				startCheckTask("3", mkeyVal, pIdVal);
				return;
			}
		}
		callback.onResult(TMAntiFakeCheckData.createUncertified());
		return;
	}

	private void startCheckTask(String verStr, String mkeyVal, String pIdVal) {
		CheckTask task = new CheckTask();
		task.version = verStr;
		task.key = mkeyVal;
		task.productId = pIdVal;
		task.execute();
		return;
	}

	@Override
	public void submit() {
		// The base submit runs first, and startCheck then starts the check.
		super.submit();
		startCheck();
	}

	public void openWebView(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm,
				"CameraScanner", 0);
		url = UrlUtil.appendParam(url, "spm", spm);
		map.put("url", url);
		TMBaseIntent intent = UrlUtil.buildIntent(activity, "webview", map);
		activity.startActivity(intent);
	}
}
