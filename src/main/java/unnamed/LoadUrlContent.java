/*
 * Shows a web page from the result's url inside the fragment's AR container. The loading view
 * shows and the container stays hidden until the page reports it is displayed. A load error or a
 * close from the page finishes the content. finish hides loading, disposes the web view and
 * resumes the scanner view, and show/hide pause and resume the page with the fragment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tmall.wireless.scanner.R;

import org.json.JSONObject;

/**
 * 加载Url的AR结果
 * 
 */
public class LoadUrlContent extends ArContent {

    private ArWebContent webContent;

    @Override
    public void setResult(DispatchInfo arCloudResult) {
        super.setResult(arCloudResult);

        // A new ArWebContent is built on every setResult, so the listeners below belong to this
        // result only.
        webContent = new ArWebContent(scanHost.getActivity());
        scanHost.getArFragment().showLoading();
        scanHost.getArFragment().getArContainer().setVisibility(View.GONE);
        webContent.listener = new ArWebContent.WebContentListener() {

            @Override
            public void onDisplayed() {
                scanHost.getArFragment().getArContainer().setVisibility(View.VISIBLE);
                scanHost.getArFragment().hideLoading();
                scanHost.getScannerView().showTips(R.string.tm_scanner_ar_tips);
            }

            @Override
            public void onError(String error) {
                // The failed tip is shown after finish, so it replaces the tip that the fragment's
                // finish listener sets.
                finish();
                scanHost.getScannerView().showTips(R.string.tm_scanner_ar_load_failed);
            }
        };

        webContent.closeListener = new ArWebContent.WebCloseListener() {
            @Override
            public void onClosed() {
                finish();
            }
        };

        // optString gives an empty string for a missing key, which load reports as an error. The
        // target's tag is added as a JSON query parameter; if that fails, the plain url is loaded.
        String url = arCloudResult.dispatchContent == null ? null : arCloudResult.dispatchContent.optString("url");
        if (!TextUtils.isEmpty(url)) {
            if (arCloudResult.targetInfo != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", arCloudResult.targetInfo.optString("tag"));
                    url = NavigationHelper.appendQuery(url, "_AR_GO_SCAN_", jsonObject.toString());
                } catch (Exception ignore) {
                }
            }
        }
        // Runs even for an empty url, in which case ArWebContent reports "url invalid!" and
        // onError finishes this content.
        webContent.load(url, scanHost.getArFragment().getArContainer());
    }

    @Override
    public void finish() {
        // The base finish notifies the fragment first, which clears its content reference, before
        // the web view here is torn down.
        super.finish();
        scanHost.getArFragment().hideLoading();
        if (webContent != null) {
            webContent.dispose();
            webContent = null;
        }
        scanHost.getScannerView().resumeScan();
    }

    @Override
    public void hide() {
        super.hide();
        if (webContent != null) {
            webContent.pause();
        }
    }

    @Override
    public void show() {
        super.show();
        if (webContent != null) {
            webContent.resume();
        }
    }
}
