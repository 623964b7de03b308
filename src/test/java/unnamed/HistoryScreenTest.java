/*
 * Checks the history screen against scans recorded through ScanTestBase's processor. openHistory
 * drains the pages that earlier scans started, builds TMScannerHistoryActivity from a navigation
 * intent and waits until either the list or the empty view shows. Row texts are read from views
 * the adapter inflates. Menu actions go through the long-press dialog, and deleting or clearing
 * needs the confirm dialog's positive button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.ma.common.result.MaType;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.utils.TMScannerDatabaseUtils;
import com.tmall.wireless.scanner.activity.TMScannerHistoryActivity;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** S11: the history screen lists the scans, re-runs one (tap or long-press detail), deletes one, clears all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest extends ScanTestBase {
    private TMScannerHistoryActivity history;
    private ListView list;

    private void openHistory() throws Exception {
        // Builds the intent for the ScannerHistory page with spm=x through NavigationHelper.
        Intent intent = NavigationHelper.buildIntent(host, "ScannerHistory", Collections.singletonMap("spm", "x"));
        while (nextPage() != null) {
            // the pages the scans opened before
        }
        history = Robolectric.buildActivity(TMScannerHistoryActivity.class, intent).setup().get();
        list = (ListView) history.findViewById(R.id.listView_scanner_history);
        // Both views GONE means the screen has not yet decided between list and empty state.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE || history.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    private View row(int position) {
        // Inflates a fresh row (convertView null), so text checks work without the list being laid
        // out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and picks an item of its menu (0 detail, 1 delete). */
    private void longPressMenu(int position, int item) {
        // Uses the on-screen child, so the list must already show that row; the menu item is
        // clicked by position.
        list.getChildAt(position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private void confirm() {
        // The latest alert is the confirmation of the delete or clear just requested.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rowsNewestFirstReopenDeleteAndClear() throws Exception {
        processor.processResult(new MaResult(MaType.QR, "https://www.example.org/first"), false);
        // Keeps the two scans apart in time, since rows are expected newest first: the medicine
        // code in row 0, the link in row 1.
        Thread.sleep(5);
        processor.processResult(new MaResult(MaType.MEDICINE, "M12345"), false);
        openHistory();
        await(() -> list.getChildCount() == 2);
        assertEquals("M12345", text(row(0), R.id.scanner_history_item_content));
        assertEquals("条码", text(row(0), R.id.scanner_history_item_title));
        assertEquals("https://www.example.org/first", text(row(1), R.id.scanner_history_item_content));
        assertEquals("文本", text(row(1), R.id.scanner_history_item_title));

        // Tapping row 1 reopens the link with an spm parameter appended.
        list.performItemClick(row(1), 1, 0);
        assertTrue(NavigationHelper.getParam(shadowOf(history).getNextStartedActivity(), "url")
                .startsWith("https://www.example.org/first?spm=scanner.7906371."));

        // Menu item 0 on row 0 opens the ScannerInfo page with the code in the Code extra.
        longPressMenu(0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertTrue(NavigationHelper.matchesPage(detail, "ScannerInfo"));
        assertEquals("M12345", detail.getStringExtra("Code"));

        // Menu item 1 deletes row 1, the older link, leaving only the medicine code.
        longPressMenu(1, 1);
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("M12345", text(row(0), R.id.scanner_history_item_content));

        // Clearing all, once confirmed, hides the list and the clean button and shows the empty
        // view.
        history.findViewById(R.id.clean).performClick();
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return history.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.clean).getVisibility());
    }

    @Test
    public void emptyHistoryShowsEmptyView() throws Exception {
        TMScannerDatabaseUtils.create().clearHistory(); // a late history write of an earlier test class
        openHistory();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The title is checked as it appears on the history screen.
        assertEquals("扫码历史", history.getTitle().toString());
    }
}
