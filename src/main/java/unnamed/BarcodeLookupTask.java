/*
 * Handles a scanned barcode by opening a web page for it and then enriching the scan-history entry
 * with product details. submit records the scan and shows progress through ScanTask, launches the
 * page with the encoded code, then sends a remote query. Each query callback ends in finish, which
 * hides the progress dialog and notifies the listener.
 */
package unnamed;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.scanner.codescan.network.TMBarcodeResultQueryRequest;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 表示扫码获取barcode的任务，得到的结果是跳转到活动页
 *
 */
public class BarcodeLookupTask extends ScanTask {

    public BarcodeLookupTask(String scanCode, int scanType, FragmentActivity tmActivity) {
        super(scanCode, scanType, tmActivity);
    }

    /**
     * 提交
     */
    @Override
    public void submit() {
        // Must run first: it shows progress and writes the history row that the success callback
        // later looks up by scan code.
        super.submit();
        HashMap<String, String> params = new HashMap<String, String>();

        String prevPage = "CameraScanner";
        String newSpm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, prevPage, 0);
        // The scan code is URI-encoded before insertion, so characters such as spaces or
        // ampersands cannot break the query string; the spm parameter is appended after it.
        String barcodeLinkUrl = NavigationHelper.appendParam(
                String.format("https://pages.shop.example/wow/portal/act/scan?barcode=%s", Uri.encode(scanCode)), "spm", newSpm);
        params.put("url", barcodeLinkUrl);
        TMBaseIntent intent = NavigationHelper.buildIntent(activity, "webview", params);
        activity.startActivity(intent);
        // The query runs asynchronously after the page has been launched, so its result only
        // affects history, not what the user sees now.
        queryBarcodeResult();
    }

    /**
     * 查询条形码对应的商品信息，并更新到扫码历史
     */
    private void queryBarcodeResult() {
        TMBarcodeResultQueryRequest barcodeResultQueryRequest = new TMBarcodeResultQueryRequest();
        barcodeResultQueryRequest.NEED_ECODE = false;
        barcodeResultQueryRequest.barcode = scanCode;
        RemoteBusiness
                .build(barcodeResultQueryRequest)
                .addListener(new IRemoteBaseListener() {

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                        // System errors just end the task, leaving the history row as submit wrote
                        // it.
                        finish();
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
                        final JSONObject detailModule;
                        // Missing data skips the update; a missing detailModule ends the task
                        // early. Both paths still call finish exactly once.
                        JSONObject data = response.getDataJsonObject();
                        if (data != null) {
                            detailModule = data.optJSONObject("detailModule");
                            if (detailModule == null) {
                                finish();
                                return;
                            }
                            // Only an existing history row is updated. optString yields an empty
                            // string for a missing title or pic, so the image URL can end up as
                            // the bare prefix.
                            ScanResult scanResult = database.findByScanCode(scanCode);
                            if (scanResult != null) {
                                scanResult.scanCodeType = String.valueOf(scanType);
                                scanResult.scannerText = scanCode;
                                scanResult.content = detailModule.optString("title");
                                scanResult.imageUrl = "http://img.shop.example/uploaded/"
                                        + detailModule.optString("pic");
                                database.updateHistory(scanResult);
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object requestContext) {
                        // Business errors end the task the same way as system errors.
                        finish();
                    }
                }).startRequest(BaseOutDo.class);
    }
}
