/*
 * Opens TMMinskPreviewActivity for a scanned entry-preview link, passing its previewId query
 * value, then closes the scanning activity; links with any other path only finish the task.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.common.configcenter.activity.TMMinskPreviewActivity;

public class MinskPreviewScanHandler extends ScanTask{
    public MinskPreviewScanHandler(String scanCode, int scanType, FragmentActivity activity){
        super(scanCode, scanType, activity);
    }

    @Override
    public void submit() {
        super.submit();
        Uri uri = Uri.parse(scanCode);

        uri.toString();
        String path = uri.getPath();

        // This match ignores case, whereas the factory routes here on an exact path match.
        if("/minsk/entryPreview".equalsIgnoreCase(path)) {
            String taskId = uri.getQueryParameter("previewId");
            String platform = uri.getQueryParameter("platform");

            Intent intent = new Intent(activity, TMMinskPreviewActivity.class);
            intent.putExtra("previewId", taskId);
            activity.startActivity(intent);

            activity.finish();
        }
        finish();
    }
}
