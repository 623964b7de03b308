/*
 * Checks what the scan-info screen shows for a scanned string and what its open button does.
 * openInfo hands the code to DefaultScanHandler on a placeholder host. It takes the intent the
 * handler started and builds the info activity from that same intent. Each test then reads the
 * screen's fields, title and button, or clicks the button and inspects the intent or toast that
 * follows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.activity.TMCameraScanInfoActivity;
import com.tmall.wireless.scanner.activity.TMScannerPlaceholderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S12: the fallback handler opens the scan-info screen, which shows the text and opens links. */
@RunWith(RobolectricTestRunner.class)
public class ScanInfoScreenTest {

    /**
     * The host is a fresh placeholder activity for each call. The assert fails the test at once if
     * the handler started anything other than the info screen. Building the activity from the
     * captured intent gives it exactly the extras the handler put there.
     */
    private TMCameraScanInfoActivity openInfo(String code) {
        TMScannerPlaceholderActivity host = Robolectric.setupActivity(TMScannerPlaceholderActivity.class);
        new DefaultScanHandler(code, 1, host).submit();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TMCameraScanInfoActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(TMCameraScanInfoActivity.class, page).setup().get();
    }

    @Test
    public void textIsShownWithoutOpenButton() {
        TMCameraScanInfoActivity info = openInfo("just some text");
        assertEquals("just some text", ((EditText) info.findViewById(R.id.tm_id_scan_info_detail)).getText().toString());
        // For plain text the open button is GONE rather than merely invisible, so it takes no
        // space in the layout.
        assertEquals(View.GONE, info.findViewById(R.id.ok).getVisibility());
        assertEquals("文本", info.getTitle().toString());
    }

    @Test
    public void linkShowsOpenWhichOpensIt() {
        TMCameraScanInfoActivity info = openInfo("https://www.example.org/a?b=1");
        assertEquals("链接", info.getTitle().toString());
        // Clicking the button starts the next activity on the info screen itself, which is why the
        // intent is read from info and not from the host.
        info.findViewById(R.id.ok).performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertTrue(NavigationHelper.matchesPage(web, "webview"));
        String url = NavigationHelper.getParam(web, "url");
        // The scanned link already has a query, so the added spm parameter follows an ampersand.
        // The url is passed as the assertion message so a failure shows what was actually built.
        assertTrue(url, url.startsWith("https://www.example.org/a?b=1&spm=") && url.contains("7906373"));
    }

    @Test
    public void linkThatNothingOpensToasts() {
        TMCameraScanInfoActivity info = openInfo("tmall://page.tm/noSuchPage?x=1");
        // no activity serves this page: starting it fails, as on a device
        shadowOf(info.getApplication()).checkActivities(true);
        info.findViewById(R.id.ok).performClick();
        // The toast is the screen's answer to the start that failed because no activity resolves
        // the intent.
        assertEquals("链接无法打开", ShadowToast.getTextOfLatestToast());
    }
}
