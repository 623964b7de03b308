/*
 * Forwards the scanned code and its numeric type, both as strings, to the disguiserTest page.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

public class DisguiserTestHandler extends ScanTask {

    public DisguiserTestHandler(String scanCode, int scanType, FragmentActivity activity) {
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("param_scan_code", scanCode);
        map.put("param_scan_type", String.valueOf(scanType));
        Intent intent = UrlUtil.buildIntent(activity, "disguiserTest",
                map);
        activity.startActivity(intent);
        // Finishes at once after starting the page, without waiting for it.
        finish();
    }
}
