/*
 * Handles a scan that carries bundle update info. It records the scan, shows a toast, dispatches
 * an intent holding the scanned text to the app's own package, then closes the scanning activity
 * without opening another page.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tmall.wireless.ui.widget.TMToast;

/**
 * 升级安卓Bundle的扫码结果task,升级bundle与获取条形码的区别是不会跳转到下个页面，是直接取得了结果
 *
 */
public class BundleUpdateTask extends ScanTask {

    public BundleUpdateTask(String scanCode, int scanType, FragmentActivity tmActivity) {
        super(scanCode, scanType, tmActivity);
    }

    @Override
    public void submit() {
        super.submit();

        TMToast.makeText(activity, "扫码成功，正在下载bundle...", Toast.LENGTH_LONG).show();
        Intent intent = new Intent("com.tmall.wireless.update.atlas.scanner.bundle");
        // Restricting the intent to the app's own package means only its components can receive
        // it.
        intent.setPackage(activity.getApplicationContext().getPackageName());
        intent.putExtra("scannerBundleInfo", scanCode);
        IntentDispatcher.from(activity).dispatch(intent);
        // finish runs before the activity is closed, so the progress dialog is dismissed while its
        // activity still exists.
        finish();

        //关闭当前activity页面
        if (null != activity) {
            activity.finish();
        }
    }

}
