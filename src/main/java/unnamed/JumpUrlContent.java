package unnamed;

import android.text.TextUtils;

import com.tmall.wireless.core.TMBaseIntent;

import org.json.JSONObject;

/**
 * 跳转url的AR结果
 * 
 */
public class JumpUrlContent extends ArContent {

    /**
     * Opens the url as soon as the result is set. The target's tag is appended as a JSON query
     * parameter, with the plain url used if that fails. Without a url the content finishes.
     */
    @Override
    public void setResult(DispatchInfo arCloudResult) {
        super.setResult(arCloudResult);
        String url = arCloudResult.dispatchContent == null ? null : arCloudResult.dispatchContent.optString("url");
        if (!TextUtils.isEmpty(url)) {
            TMBaseIntent intent;
            if (arCloudResult.targetInfo != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tag", arCloudResult.targetInfo.optString("tag"));
                    intent = IntentRouter.getInstance().createIntent(scanHost.getActivity(),
                        NavigationHelper.appendQuery(url, "_AR_GO_SCAN_", jsonObject.toString()));
                } catch (Exception ignore) {
                    intent = IntentRouter.getInstance().createIntent(scanHost.getActivity(), url);
                }
            } else {
                intent = IntentRouter.getInstance().createIntent(scanHost.getActivity(), url);
            }
            scanHost.getActivity().startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Finishes when the host fragment stops, so the finished callback resumes scanning for when
     * the user returns.
     */
    @Override
    public void onBegin() {
        super.onBegin();
        finish();
    }
}
