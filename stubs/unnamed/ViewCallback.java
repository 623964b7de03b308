package unnamed;

import com.tmall.wireless.ali3d.A3dGLView;

/** Stand-in of the native 3D engine's link back to its view: GL-thread events and the view size. */
public class ViewCallback {
    private final A3dGLView view;

    public ViewCallback(A3dGLView view) {
        this.view = view;
    }

    public void queueEvent(Runnable r) {
        view.queueEvent(r);
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }
}
