/*
 * Opens a web page for a scanned code by appending the code to the Gen3Prefix from ScanSettings,
 * plus an spm parameter. The task then finishes whether or not a page opened.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

public class Gen3ScanHandler extends ScanTask {

	public Gen3ScanHandler(String scanCode, int scanType, int hiddenType,
			String hiddenData, FragmentActivity origActivity) {
		super(scanCode, scanType, hiddenType, hiddenData, origActivity);
	}

	@Override
	public void submit() {
		super.submit();
		openGen3Page();
		finish();
	}

	public void openGen3Page() {
		// An empty code shows the decode error toast instead of opening anything.
		if (TextUtils.isEmpty(scanCode)) {
			showMessage(activity.getString(R.string.antifake_decode_error));
			return;
		}
		ScanSettings scanSettings = ScanSettings.getInstance();
		// gen3Prefix stays null only when the ScanSetting config object is absent. If that object
		// lacks Gen3Prefix, the prefix is empty and the url is the code alone.
		if (scanSettings.gen3Prefix != null) {
			// When DebugConfig.debug is set, the prefix and code are also toasted.
			if (DebugConfig.debug) {
				TMToast.makeText(activity, "Gen3Prefix = " + scanSettings.gen3Prefix + " scanCode = " + scanCode,
						Toast.LENGTH_SHORT).show();
			}
			openWebView(scanSettings.gen3Prefix + scanCode);
		} else {
			showMessage(activity.getString(R.string.build_gen3_error));
		}
	}

    public void showMessage(String message) {
        TMToast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private void openWebView(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, "CameraScanner", 0);
        url = UrlUtil.appendParam(url, "spm", spm);
        map.put("url", url);
        TMBaseIntent intent = UrlUtil.buildIntent(activity, "webview", map);
        activity.startActivity(intent);
    }
}
