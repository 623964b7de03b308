/*
 * Opens a scanned URL through IntentRouter with an spm added, then finishes the task.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

public class UrlScanHandler extends ScanTask {
    public UrlScanHandler(String scanCode, int scanType, FragmentActivity origActivity) {
        super(scanCode, scanType, origActivity);
    }
    
    @Override
    public void submit() {
        super.submit();
        new HashMap<String, String>();
        String url = TMStaUtil.appendSpm(this.scanCode, "", SpmHolder.getInstance().spm, "CameraScanner", 0);
        TMBaseIntent intent = IntentRouter.getInstance().route(activity, url);
        // Only an intent carrying a data URI is started; otherwise nothing opens, but the task
        // still finishes.
        if (intent.getData() != null) {
            activity.startActivity(intent);
        }
        finish();
    }
}
