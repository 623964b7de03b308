/*
 * Shows a ScanDialogFragment on the UI thread under a tag, after removing any fragment already
 * registered with that tag and attaching the caller's DialogCallback. Barcode text and product
 * URLs each get their own fragment type and tag.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

public class ScanDialogHelper {
    
    public void showBarcodeDialog(final Activity context, final String barcode, final DialogCallback callback) {
        showDialog(context, QrTextResultFragment.newInstance(barcode), "DIALOG_ID_BARCODE", callback);
    }
    
    public void showProductDialog(final Activity context, final String url, final DialogCallback callback) {
        showDialog(context, QrUrlResultFragment.newInstance(url), "REQUEST_PRODUCT", callback);
    }
    
    public void showDialog(final Activity context, final ScanDialogFragment dialogFragment, final String tag, final DialogCallback dialogCallback) {
        // A null activity or fragment shows nothing.
        if (context == null || dialogFragment == null)
            return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context == null)
                    return;
                // The removal is committed in its own transaction, allowing state loss, before
                // show begins a new one.
                removeExistingDialog(context, tag);
                dialogFragment.setCallback(dialogCallback);
                dialogFragment.show(context.getFragmentManager(), tag);
            }
        });
    }
    
    protected void removeExistingDialog(Activity context, final String dialogTag) {
        if (context == null || dialogTag == null)
            return;
        FragmentTransaction ft = context.getFragmentManager().beginTransaction();
        Fragment prev = context.getFragmentManager().findFragmentByTag(dialogTag);
        if (prev != null) {
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }

    }
}
