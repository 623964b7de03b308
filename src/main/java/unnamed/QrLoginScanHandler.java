/*
 * Turns a scanned login code into a web login: it commits the scanQRcodeLogin event, embeds the
 * whole scanned text as the shortURL query value, tags the URL with spm and opens it in the
 * "webview" page.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

public class QrLoginScanHandler extends ScanTask{
    public QrLoginScanHandler(String scanCode, int scanType, FragmentActivity activity){
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();
        TMStaUtil.commitEvent("scanQRcodeLogin", null);
        String url = "https://login.m.taobao.com/qrcodeLogin.htm?shortURL=" + scanCode;

        HashMap<String, String> map = new HashMap<>();
        String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, "CameraScanner", 0);
        // spm is appended to the login URL itself, not sent as a separate page parameter.
        url = NavigationHelper.appendParam(url, "spm", spm);
        map.put("url", url);
        TMBaseIntent intent = NavigationHelper.createIntent(activity, "webview", map);
        activity.startActivity(intent);
        finish();
    }
}
