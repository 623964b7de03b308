/*
 * Puts a magic book on the camera view: load fetches the package into the shared cache folder,
 * parses it and turns each page into a marker whose listener runs that page's script on the marker
 * view's engine. The view stacks the marker view under a title bar with a close button at the top
 * and a thumbnail strip at the bottom. The close button, a parse failure and a load error all end
 * the book through notifyFinished. The host forwards its lifecycle through resume, pause and
 * destroy. After destroy, loader callbacks that arrive late are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.ar.marker.TMTrackMarkerView;
import com.tmall.wireless.magicbook.MagicBookParser;

/**
 * A magic book on the camera: it loads the book package, tracks every page's marker and runs the
 * found page's script. The view shows the book's title, the page thumbnails and a close button;
 * closing, or a package that cannot be loaded, ends the book (Listener.onFinished).
 */
public class BookTracker {
    private static final String CACHE = "magic_book";

    public interface Listener {
        void onFinished();
    }

    private final Activity activity;
    private final FrameLayout view;
    private final TMTrackMarkerView markerView;
    private final TextView title;
    private final LinearLayout thumbs;
    private Listener listener;
    /**
     * Set only by destroy; the loader callbacks check it so that a load finishing after teardown
     * neither builds markers nor reports an end.
     */
    private boolean destroyed;

    public BookTracker(Activity activity) {
        this.activity = activity;
        view = new FrameLayout(activity);
        markerView = new TMTrackMarkerView(activity);
        markerView.setZOrderMediaOverlay(true);
        view.addView(markerView);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        // A width of zero with weight 1 makes the title take all the space left, so the close
        // button keeps its natural size.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyFinished();
            }
        });
        bar.addView(close);
        view.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        thumbs = new LinearLayout(activity);
        view.addView(thumbs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View getView() {
        return view;
    }

    public TMTrackMarkerView getMarkerView() {
        return markerView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String url) {
        // A new loader is made on each call, but it uses the same cache folder name that prepare
        // set up.
        new ScriptLoader(activity, CACHE).load(url, new ScriptLoader.Listener() {
            @Override
            public void onLoaded(String folder) {
                if (destroyed) {
                    return;
                }
                try {
                    showBook(MagicBookParser.parse(folder));
                } catch (MagicBookParser.ParseException e) {
                    Log.e("BookTracker", "bad book " + folder, e);
                    // A package that fails to parse ends the book the same way a failed download
                    // does.
                    notifyFinished();
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                if (!destroyed) {
                    notifyFinished();
                }
            }
        });
    }

    private void showBook(MagicBook book) {
        title.setText(book.title);
        // The array is sized to the page count and filled in the order of book.pages. Page 3, for
        // example, becomes the marker id "page3".
        ArMarker[] markers = new ArMarker[book.pages.size()];
        int i = 0;
        for (MagicBookPage page : book.pages) {
            markers[i++] = new ArMarker("page" + page.number, page.markerPath,
                    new ScriptCommandEngine(activity, markerView.getEngine(), page.scriptPath));
            // Pages without a thumbnail are left out of the strip; the thumbnails that are shown
            // are 120 by 160 pixels.
            if (page.thumbPath != null) {
                ImageView thumb = new ImageView(activity);
                thumb.setImageBitmap(BitmapFactory.decodeFile(page.thumbPath));
                thumbs.addView(thumb, new LinearLayout.LayoutParams(120, 160));
            }
        }
        markerView.addMarkers(markers);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void resume() {
        markerView.resume();
    }

    public void pause() {
        markerView.pause();
    }

    public void destroy() {
        // The flag is set before the marker view is destroyed, so any callback that comes in
        // afterwards returns at once.
        destroyed = true;
        markerView.destroy();
    }

    /**
     * Static, so it can run before any tracker exists; it uses the same cache name that load reads
     * from.
     */
    public static void prepare(Context context) {
        ScriptLoader.prepare(context, CACHE);
    }
}
