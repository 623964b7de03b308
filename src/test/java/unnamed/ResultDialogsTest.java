/*
 * Covers the two dialogs a decoded QR code can raise through processor.processResult: a text
 * dialog tagged DIALOG_ID_BARCODE and a link confirmation tagged REQUEST_PRODUCT. shownDialog runs
 * the looper before looking up the tag, so it finds a dialog just shown and misses one just
 * dismissed. While the link dialog shows, processResult returns false; after confirm or cancel it
 * returns true again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.ma.common.result.MaType;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S4 text dialog and S5 untrusted-link dialog, as a decoded code reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ResultDialogsTest extends ScanTestBase {

    private DialogFragment shownDialog(String tag) {
        // Runs pending fragment transactions first; the result is null once the dialog is
        // dismissed.
        idle();
        return (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void textDialogShowsTextAndCopiesIt() {
        // Text that is not a link gets the text dialog.
        assertTrue(processor.processResult(new MaResult(MaType.QR, "hello, scanner"), false));
        DialogFragment dialog = shownDialog("DIALOG_ID_BARCODE");
        assertTrue(dialog instanceof QrTextResultFragment);
        assertEquals("hello, scanner",
                ((TextView) dialog.getView().findViewById(R.id.dailog_qr_content)).getText().toString());

        // Copy puts the text in the first item of the primary clip and shows a toast.
        dialog.getView().findViewById(R.id.qr_text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello, scanner", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkDialogConfirmOpensLinkAndScanningResumes() {
        String url = "https://unknown.example.net/page?a=1";
        assertTrue(processor.processResult(new MaResult(MaType.QR, url), false));
        DialogFragment dialog = shownDialog("REQUEST_PRODUCT");
        // The dialog text ends with a newline and then the full link.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.kakalib_dialog_qr_url_content))
                .getText().toString().endsWith("\n" + url));
        assertFalse("scanning pauses while the dialog shows",
                processor.processResult(new MaResult(MaType.QR, "other"), false));

        // Confirming opens the web view with the link exactly as scanned, then closes the dialog.
        dialog.getView().findViewById(R.id.kakalib_dialog_qr_url_confirm).performClick();
        Intent page = nextPage();
        assertTrue(NavigationHelper.matchesPage(page, "webview"));
        assertEquals(url, NavigationHelper.getParam(page, "url"));
        assertNull(shownDialog("REQUEST_PRODUCT"));
        assertTrue("scanning resumes", processor.processResult(new MaResult(MaType.QR, "again"), false));
    }

    @Test
    public void linkDialogCancelClosesWithoutOpening() {
        processor.processResult(new MaResult(MaType.QR, "http://unknown.example.net/"), false);
        // Cancel closes the dialog, starts no page and scanning resumes.
        shownDialog("REQUEST_PRODUCT").getView().findViewById(R.id.kakalib_dialog_qr_url_cancel).performClick();
        assertNull(shownDialog("REQUEST_PRODUCT"));
        assertNull(nextPage());
        assertTrue(processor.processResult(new MaResult(MaType.QR, "again"), false));
    }
}
