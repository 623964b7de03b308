/*
 * Fallback handler: opens the "ScannerInfo" page for a code no other handler claims, passing the
 * raw scanned text as the "Code" extra.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

public class DefaultScanHandler extends ScanTask{
    public DefaultScanHandler(String scanCode, int scanType, FragmentActivity activity){
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();
        HashMap<String, String> map = new HashMap<>();
        // The tracking tag is built from the shared holder's spm and the scanner label, then
        // passed as a page parameter.
        String spm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, "CameraScanner", 0);
        map.put("spm", spm);
        TMBaseIntent tmBaseIntent = NavigationHelper.createIntent(activity, "ScannerInfo", map);
        tmBaseIntent.putExtra("Code", scanCode);
        activity.startActivity(tmBaseIntent);
        finish();
    }
}
