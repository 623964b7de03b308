/*
 * Downloads an A3D model, plus an optional logo image, and plays it once in a GL view added to the
 * given container. When the animation stops playing, the view is removed and onReady is delivered;
 * a failed download delivers onFailed. Download results reach the UI by posting to the container.
 * The active flag ties it together: it is set by loadModel and cleared by ready, failure or stop,
 * so late download callbacks and showModel calls after that do nothing. resume/pause track the
 * host lifecycle and apply to any view created later.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tmall.wireless.ali3d.A3dGLView;
import com.tmall.wireless.ali3d.a3d.ModelNode;

public class ArModelView {

    public A3dGLView modelView;
    public ModelNode model;
    /**
     * True from loadModel until the animation ends, a download fails or stop() runs.
     * ArScanFragment treats a true value as busy and ignores scan results.
     */
    public boolean active;
    public ModelCallback listener;

    /**
     * Remembers the host's resumed state, so a view created by showModel while resumed starts
     * rendering.
     */
    private boolean resumed;
    public ViewGroup container;

    public ArModelView(ViewGroup container) {

        this.container = container;
    }

    /**
     * The model downloads first. Only after it succeeds does the logo download start, if a logo
     * URL is given, so showModel receives both paths together. A failure in either download calls
     * notifyFailed.
     */
    public void loadModel(final String url, final String logoUrl, ModelCallback callback) {

        listener = callback;
        active = true;

        Downloader.getInstance(container.getContext())
                .download(RemoteFile.forModel(url), new DownloadManager.DownloadCallback() {
                    @Override
                    public void onSuccess(RemoteFile modelRemoteFile, final LocalFile modelLocalFile) {
                        if (!active) {
                            return;
                        }
                        if (TextUtils.isEmpty(logoUrl)) {
                            container.post(new Runnable() {
                                @Override
                                public void run() {
                                    showModel(modelLocalFile.path, null);
                                }
                            });
                        } else {
                            Downloader.getInstance(container.getContext())
                                    .download(RemoteFile.fromUrl(logoUrl), new DownloadManager.DownloadCallback() {

                                        @Override
                                        public void onSuccess(RemoteFile logoRemoteFile, final LocalFile logoLocalFile) {
                                            if (!active) {
                                                return;
                                            }
                                            container.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showModel(modelLocalFile.path, logoLocalFile.path);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(RemoteFile remoteFile, int errCode, String msg) {
                                            if (!active) {
                                                return;
                                            }
                                            notifyFailed();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(RemoteFile remoteFile, int errCode, String msg) {
                        if (!active) {
                            return;
                        }
                        notifyFailed();
                    }
                });
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Clears active at once, but runs the callback later on the container's thread. The listener
     * is nulled after its first call, so any later posted notify runs find it null and deliver
     * nothing.
     */
    public void notifyFailed() {
        active = false;
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed();
                    listener = null;
                }
            }
        });
    }

    /**
     * Same pattern as notifyFailed: active drops immediately and onReady is posted.
     */
    public void notifyReady() {
        active = false;
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady();
                    listener = null;
                }
            }
        });
    }

    public void flushPending() {
        container.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void showModel(final String modelDir, final String logoPath) {
        // A model whose download ended after stop() is not shown.
        if (!active) {
            return;
        }

        // Each call replaces any existing GL view, so only one model view is ever in the
        // container.
        if (modelView != null) {
            container.removeView(modelView);
            modelView.destroy();
        }

        modelView = new A3dGLView(container.getContext());
        container.addView(modelView);
        // Both z-order calls place the GL surface above the window's other content.
        modelView.setZOrderMediaOverlay(true);
        modelView.setZOrderOnTop(true);
        modelView.getEngine().setRenderListener(new RenderListener() {
            @Override
            public void onGLInited(int winWidth, int winHeight) {
                if (!TextUtils.isEmpty(logoPath)) {
                    // When a logo was downloaded, it is copied into the model directory as
                    // main.png before model.a3d is loaded from that directory.
                    TextFileUtils.copyFile(logoPath, modelDir + "/main.png");
                }
                model = ModelNode.cast(modelView.getEngine().loadModel(modelDir + "/model.a3d"));
                model.scale(0.1f);
                modelView.getEngine().getContext().resetCamera(200.0f, -0.31415927f);
                modelView.getEngine().getRootNode().addChild(model);
                model.javaRelease();
                model.play();
                flushPending();
            }

            @Override
            public void beforeRender() {
                // This check runs before each frame. Once playback has stopped, it posts removal
                // of the view and calls notifyReady. If it runs more than once before the view is
                // gone, the listener is already null, so onReady is delivered only once.
                if (!model.isPlaying()) {
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            if (modelView != null) {
                                container.removeView(modelView);
                                modelView.destroy();
                                modelView = null;
                            }
                        }
                    });
                    notifyReady();
                }
            }

            @Override
            public void afterRender() {
            }

            @Override
            public void onGLDestroyed() {
            }
        });

        // Without this, a view created after the host resumed would not start rendering.
        if (resumed) {
            modelView.resume();
        }
    }

    /**
     * Clears the listener synchronously, so notify runs that are already posted deliver nothing.
     * Clearing active also makes pending download callbacks and showModel return early.
     */
    public void stop() {
        if (modelView != null) {
            modelView.pause();
            modelView.destroy();
            container.removeView(modelView);
            modelView = null;
        }
        active = false;
        listener = null;
    }

    public void resume() {

        resumed = true;

        if (modelView != null) {
            modelView.resume();
        }
    }

    public void pause() {

        resumed = false;

        if (modelView != null) {
            modelView.pause();
        }
    }

    /**
     * Releases the view but leaves active and listener unchanged.
     */
    public void destroy() {
        if (modelView != null) {
            modelView.destroy();
            modelView = null;
        }
    }

    /**
     * No-op defaults; callers override only the callbacks they need.
     */
    public static class ModelCallback {

        public void onReady() {

        }

        public void onFailed() {

        }
    }
}
