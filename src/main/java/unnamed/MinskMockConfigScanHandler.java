/*
 * Handles a scanned mock-config link: when the path matches and the link's clientVersion equals
 * AppVersion.getVersion(), it starts downloading the module named by moduleId. A version mismatch
 * only shows a toast listing both versions, after which the scanning activity still closes.
 */
package unnamed;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.ui.widget.TMToast;

public class MinskMockConfigScanHandler extends ScanTask{
    public MinskMockConfigScanHandler(String scanCode, int scanType, FragmentActivity activity){
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();
        Uri uri = Uri.parse(scanCode);

        uri.toString();
        String path = uri.getPath();

        // The path comparison ignores case; any other path skips straight to the final finish().
        if("/minsk/mock/config".equalsIgnoreCase(path)) {
            String realClientVersion = AppVersion.getVersion();
            String configClientVersion = uri.getQueryParameter("clientVersion");

            if(!realClientVersion.equals(configClientVersion)){
                TMToast.makeText(activity.getApplicationContext(), "客户端版本和预览的版本不一致:(\n"
                        +"客户端版本"+realClientVersion + "\n" +"扫码预览版本" + configClientVersion, 3000).show();
            } else {
                String moduleName = uri.getQueryParameter("moduleName");
                String moduleIdStr = uri.getQueryParameter("moduleId");
                long moduleId = 0;
                try{
                    // A missing or non-numeric moduleId leaves 0; e.g. "abc" makes parseLong
                    // throw, and the exception is swallowed.
                    moduleId = Long.parseLong(moduleIdStr);
                } catch (Exception e){
                }
                if(moduleId != 0){
                    ConfigCenter.getInstance().downloadModule(moduleId);
                    TMToast.makeText(activity.getApplicationContext(), "正在下载" + moduleName, 3000).show();
                } else {
                    // With no usable module id the task finishes and returns early, leaving the
                    // scanning activity open.
                    finish();
                    return;
                }
            }
            activity.finish();
        }


        finish();
    }
}
