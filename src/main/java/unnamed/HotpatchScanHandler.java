/*
 * Hands a scanned patch code on: shows a long toast, dispatches an intent with the hot-patch
 * scanner action carrying the code as "data", then finishes the task and closes the scanning
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tmall.wireless.ui.widget.TMToast;

public class HotpatchScanHandler extends ScanTask{
    public HotpatchScanHandler(String scanCode, int scanType, FragmentActivity activity){
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();
        TMToast.makeText(this.activity, "扫码成功，正在下载apatch...", Toast.LENGTH_LONG).show();
        Intent i = new Intent("com.tmall.wireless.hotpatch.scanner.action");
        // setPackage limits delivery to this app's own package.
        i.setPackage(this.activity.getApplicationContext().getPackageName());
        i.putExtra("data", this.scanCode);
        IntentDispatcher.getInstance(this.activity).dispatch(i);
        finish();
        if(null != activity){
            activity.finish();
        }
    }
}
