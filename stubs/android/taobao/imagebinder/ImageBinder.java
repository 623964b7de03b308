package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the larger app's image loader (android.taobao.imagebinder), which is not served:
 * binds the image at a URL to an ImageView. The loading is done by {@link ImagePoolBinder}.
 */
public abstract class ImageBinder {

    /** Told when an image has arrived for a view; true means the listener has shown it itself. */
    public interface ImageBinderListener {
        boolean onImageBind(String url, boolean bkg, Drawable drawable, View view);

        boolean onProgressBind(String url, Drawable progress, View view);
    }

    protected ImageBinderListener listener;

    public void setImageBinderListener(ImageBinderListener listener) {
        this.listener = listener;
    }

    /** Starts loading url into view; false when there is nothing to load. */
    public abstract boolean setImageDrawable(String url, ImageView view);
}
