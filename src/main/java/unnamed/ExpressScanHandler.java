/*
 * Looks up parcel traces for a scanned express barcode and sends the user to the matching page.
 * submit() sends the scanned code as the mail number in a remote request whose body comes from
 * serializeParams. The listener then opens either an order detail page or a logistics page, or
 * shows a toast when nothing was found. Every listener path, success or failure, ends with
 * finish().
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.ui.widget.TMToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressScanHandler extends ScanTask{
    public ExpressScanHandler(String scanCode, int scanType, int subType, String extraField, FragmentActivity activity){
        super(scanCode, scanType, subType, extraField, activity);
    }

    @Override
    public void submit() {
        super.submit();

        MtopRequest request = new MtopRequest();
        request.apiName = "mtop.taobao.logisticstracedetailservice.queryalltracebymailno";
        request.version = "3.0";

        Map<String, String> params = new HashMap<String, String>();
        params.put("appName", "TMALL_CLIENT");
        params.put("actor", "RECEIVER");
        params.put("mailNo", this.scanCode);
        // The request body is the three params as a JSON object string, e.g.
        // {"actor":"RECEIVER",...}, or an empty string if serialization fails.
        request.data = serializeParams(params);

        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject data = mtopResponse.getDataJsonObject();
                boolean ok = false;
                String mailno = null;
                if (data != null) {
                    JSONArray result = data.optJSONArray("result");
                    // Only the first trace entry is read; an absent or empty result array leaves
                    // ok false and mailno null, so no toast is shown.
                    if (result != null && result.length() > 0) {
                        // optString yields an empty string for a missing key, which the isEmpty
                        // check below treats as no trade found.
                        String id = result.optJSONObject(0).optString("tradeId");
                        mailno = result.optJSONObject(0).optString("mailNo");
                        boolean isBuyer = false;
                        JSONObject extPackageAttr = result.optJSONObject(0).optJSONObject("extPackageAttr");
                        if (extPackageAttr != null){
                            // isBuyer stays false unless the attribute object exists and carries
                            // the key.
                            if (extPackageAttr.has("isBuyer")){
                                isBuyer = extPackageAttr.optBoolean("isBuyer");
                            }
                        }
                        if (!TextUtils.isEmpty(id)) {
                            ok = true;
                            String url;
                            // Buyers go to the order detail by trade id; anyone else gets the
                            // logistics page keyed by the scanned code, not by the mailNo from the
                            // response.
                            if (isBuyer) {
                                url = "tmall://page.tm/orderDetail?tradeId=" + id;
                            }else {
                                url = "tmall://page.tm/orderLogistics?mailNo=" + scanCode;
                            }
                            Intent intent = NavigationHelper.createIntentForUrl(activity, url);
                            activity.startActivity(intent);
                        }
                    }
                }
                // finish() runs before the toast; the toast appears only when no page was opened
                // but the response named a mail number, which is appended to the no-info message.
                finish();
                if (!ok && !TextUtils.isEmpty(mailno)) {
                    TMToast.makeText(activity, activity.getResources().getString(R.string.kakalib_no_mailinfo) + mailno, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Business and system errors are handled alike: a network-error toast, then
                // finish().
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

    private String serializeParams(Map<String, String> params) {
        // Returns an empty string for a null or empty map, or when building the JSON throws.
        String newcontent = "";
        if (params != null && params.size() > 0) {
            try {
                JSONObject json = new JSONObject();
                Set<Map.Entry<String, String>> entrys = params.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    json.put(entry.getKey(), entry.getValue());
                }
                newcontent = json.toString();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }

        }
        return newcontent;
    }

}
