/*
 * Tests the barcode product list screen. Each test starts it with the data map a caller puts in
 * the intent: code, code type, first search page and source. A local gateway answers the search
 * and later pages, and a file server supplies the header picture. search fetches a code's first
 * page synchronously, start builds the activity from it, pullUp simulates the drag that asks for
 * the next page, and await idles the main looper until asynchronous results appear. The tests
 * cover paging, the end label, opening an item, the empty and missing-data cases, the kaka source
 * and failed page loads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tmall.wireless.core.TMIntentUtil;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.activity.TMCameraScannerCodebarResultActivity;

import gateway.Gateway;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S13: the barcode product list, started with its data map; pages come from the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TMCameraScannerCodebarResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer pictures;

    @Before
    public void startServers() throws Exception {
        Gateway.start();
        // The picture is stored under the given name with _100x100.jpg appended, the name the
        // image load is expected to ask for. Its content is an 8x8 PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("tea.jpg_100x100.jpg"));
        pictures = new FileServer(folder.getRoot());
    }

    @After
    public void stopServers() throws Exception {
        pictures.stop();
        // Tests stop the gateway, so it is started again for whatever runs next.
        Gateway.start();
    }

    /** The code's first page, as the caller gets it from the search. */
    private static CodeInfo search(String code) {
        SearchRequest request = new SearchRequest();
        request.setCode(code);
        request.setCodeType("barcode");
        return new CodeInfo(((SearchResponse) request.sendRequest()).getBarCodeResult());
    }

    /**
     * A null code starts the activity with no data extra at all.
     */
    private static TMCameraScannerCodebarResultActivity start(String code, CodeInfo info, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMCameraScannerCodebarResultActivity.class);
        if (code != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("code", code);
            data.put("codeType", "0");
            data.put("barcode_search_result", info);
            data.put("source", source);
            intent.putExtra(TMIntentUtil.EXTRA_DATA, data);
        }
        return Robolectric.buildActivity(TMCameraScannerCodebarResultActivity.class, intent).setup().get();
    }

    /**
     * Each try sleeps 20 ms and advances the main looper 20 ms of clock time, so delayed posts run
     * too. After 250 tries the condition is checked once more, and the assert fails only if it
     * still doesn't hold.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.call());
    }

    /** Scrolls to the list's end and drags it up. */
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Selecting the last row and letting layout run first puts the list at its end, which a
        // pull-up requires.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // A 100 ms drag upward from y=300 to y=50 is what the pull-to-refresh view reads as a pull
        // from the end.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so each call reads the current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsTheCodesItemsPagesOnPullUpAndOpensAnItem() throws Exception {
        CodeInfo found = search("6901234567892");
        final TMCameraScannerCodebarResultActivity activity = start("6901234567892",
                new CodeInfo(found.getTitle(), pictures.url("tea.jpg"), found.getItems(), found.hasMore()), "tmall");

        assertEquals("Green tea 500ml", ((TextView) activity.findViewById(R.id.scanner_codebar_item_title)).getText().toString());
        await(() -> ((ImageView) activity.findViewById(R.id.scanner_codebar_item_pic_image)).getDrawable() != null);
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.search_codebar_list);
        final ListView list = view.getRefreshableView();
        // Position 0 is one extra row before the items, so the 10 items of the first page are rows
        // 1 to 10.
        assertEquals(1 + 10, list.getCount());
        View first = row(list, 1);
        assertEquals("Green tea 500ml #5001", ((TextView) first.findViewById(R.id.scanner_codebar_item_title)).getText().toString());
        assertEquals("¥3.50", ((TextView) first.findViewById(R.id.textView_price)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.textView_num).getVisibility());

        pullUp(view);
        // The second page adds two items, 5011 and 5012, making rows 1 to 12.
        await(() -> list.getCount() == 1 + 12);
        assertEquals("Green tea 500ml #5012", ((TextView) row(list, 12).findViewById(R.id.scanner_codebar_item_title)).getText().toString());
        pullUp(view);
        // With no further page the next pull-up only sets the end label.
        assertEquals("没有更多了", view.getEndLabel().toString());

        // Row 12 is item 5012, which becomes the itemId query of the itemDetail page.
        list.performItemClick(row(list, 12), 12, 12);
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/itemDetail", page.getPath());
        assertEquals("5012", page.getQueryParameter("itemId"));
    }

    @Test
    public void noDataFinishesAndNoItemsShowTheEmptyView() {
        // Without the data extra the activity finishes during setup.
        assertTrue(start(null, null, null).isFinishing());

        TMCameraScannerCodebarResultActivity activity = start("4006381333931", search("4006381333931"), "tmall");
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_empty_view).getVisibility());
        // The title view is INVISIBLE, not GONE, when there are no items.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scan_result_title_view).getVisibility());
    }

    @Test
    public void fromTheScanLibraryThereIsNoPagingAndNoSoldCount() {
        TMCameraScannerCodebarResultActivity activity = start("6901234567892", search("6901234567892"), "kaka");
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.search_codebar_list);
        // With the kaka source the list can't be pulled, so no further pages load, and the sold
        // count is GONE.
        assertEquals(PullToRefreshBase.Mode.DISABLED, view.getMode());
        assertEquals(View.GONE, row(view.getRefreshableView(), 1).findViewById(R.id.textView_num).getVisibility());
    }

    /** A page that fails falls back to a new search; when that fails too the list keeps its rows. */
    @Test
    public void failedPageEndsTheRefreshAndKeepsTheRows() throws Exception {
        TMCameraScannerCodebarResultActivity activity = start("6920000000017", search("6920000000017"), "tmall");
        final PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.search_codebar_list);
        // Stopping the gateway makes the next page request fail.
        Gateway.stop();
        pullUp(view);
        // The refresh starts synchronously from the touch events, before any answer comes back.
        assertTrue(view.isRefreshing());
        await(() -> !view.isRefreshing());
        // After the page and its fallback search both fail, the first 10 items are still listed.
        assertEquals(1 + 10, view.getRefreshableView().getCount());
    }

    /** After a load whose search failed too, the next pull-up loads again; a found search shows its rows. */
    @Test
    public void nextPullUpAfterAFailedLoadShowsTheSearchsRows() throws Exception {
        CodeInfo found = search("6920000000017");
        TMCameraScannerCodebarResultActivity activity = start("6920000000017",
                new CodeInfo(found.getTitle(), found.getPicPath(), found.getItems().subList(0, 3), true), "tmall");
        final PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.search_codebar_list);
        Gateway.stop();
        pullUp(view);
        await(() -> !view.isRefreshing());
        Gateway.start();
        pullUp(view);
        // Once the gateway is back, the search's 10 items replace the three shown at start.
        await(() -> view.getRefreshableView().getCount() == 1 + 10);
    }
}
