/*
 * Builds the camera's view tree: a root FrameLayout holding a camera layout and, added after it,
 * an empty overlay container, so overlays draw on top. isMbt chooses the camera view: a
 * GlCameraView attached to the camera layout, or a WVARCameraView filling it. Exactly one of the
 * two is set, and the geometry getters read whichever exists. The root is not attached anywhere
 * here; callers add it through getRootView.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tmall.android.arscan.windvane.WVARCameraView;

public class CameraHolder {
    private Context context;

    private ViewGroup rootView;
    /**
     * Set only when isMbt is false; its null check picks the branch in every getter.
     */
    private WVARCameraView cameraView;
    private ViewGroup overlayContainer;
    /**
     * Public and set only when isMbt is true; null otherwise.
     */
    public GlCameraView glCameraView;

    public CameraHolder(Context context, boolean isMbt) {
        this.context = context;

        rootView = new FrameLayout(context);

        // 摄像头容器
        FrameLayout rootLayout = new FrameLayout(context);

        // 创建摄像头显示
        if (isMbt) {
            glCameraView = new GlCameraView(BuildConfig.glCameraConfig);
            glCameraView.attach(rootLayout);
        } else {
            cameraView = new WVARCameraView(context);
            FrameLayout.LayoutParams win = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            rootLayout.addView(cameraView, win);
        }

        rootView.addView(rootLayout);

        // 覆盖层容器
        overlayContainer = new FrameLayout(context);
        rootView.addView(overlayContainer);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public int getLeft() {
        return cameraView != null ? cameraView.getLeft() : glCameraView.getLeft();
    }

    public int getTop() {
        return cameraView != null ? cameraView.getTop() : glCameraView.getTop();
    }

    public int getRight() {
        return cameraView != null ? cameraView.getRight() : glCameraView.getRight();
    }

    public int getBottom() {
        return cameraView != null ? cameraView.getBottom() : glCameraView.getBottom();
    }

    public int getWidth() {
        return cameraView != null ? cameraView.getWidth() : glCameraView.getWidth();
    }

    public int getHeight() {
        return cameraView != null ? cameraView.getHeight() : glCameraView.getHeight();
    }

    /**
     * For the WVARCameraView branch the parent is the inner camera layout, not rootView.
     */
    public ViewParent getParent() {
        return cameraView != null ? cameraView.getParent() : glCameraView.getParent();
    }

    public ViewGroup getOverlayContainer() {
        return overlayContainer;
    }
}
