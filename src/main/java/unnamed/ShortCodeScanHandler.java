/*
 * Resolves a scanned numeric code into a URL through a remote request and opens that URL in the
 * "webview" page. submit() only starts the request; navigation and finish() are called only from
 * the listener callbacks.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.codescan.network.TMAlijkCodeurlRequest;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class ShortCodeScanHandler extends ScanTask{
    public ShortCodeScanHandler(String scanCode, int scanType, int subType, String extraField, FragmentActivity activity){
        super(scanCode, scanType, subType, extraField, activity);
    }

    @Override
    public void submit() {
        super.submit();
        requestCodeUrl();
    }

    private void requestCodeUrl(){
        TMAlijkCodeurlRequest request = new TMAlijkCodeurlRequest();
        // The whole scanned code is sent; the factory routes here only 20-character codes that
        // start with 8.
        request.code = scanCode;

        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                JSONObject data = mtopResponse.getDataJsonObject();
                // Without a data object nothing opens, but the task still finishes.
                if (data != null) {
                    // The resolved URL is the response's "result" string, tagged with spm before
                    // it is handed to the page.
                    String url = data.optString("result");
                    HashMap<String, String> map = new HashMap<>();
                    String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, "CameraScanner", 0);
                    url = NavigationHelper.appendParam(url, "spm", spm);
                    map.put("url", url);
                    TMBaseIntent intent = NavigationHelper.createIntent(activity, "webview", map);
                    activity.startActivity(intent);
                }
                finish();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Both error callbacks show the same network-error toast before finishing.
                TMToast.makeText(activity, activity.getResources().getString(R.string.kakalib_net_error), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                TMToast.makeText(activity, activity.getResources().getString(R.string.kakalib_net_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }).startRequest(BaseOutDo.class);
    }
}
