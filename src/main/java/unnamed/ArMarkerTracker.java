/*
 * Base for AR trackers that find a marker in the camera preview. A subclass calls
 * loadMarkerModule, and its success runs the loadMarker hook. The subclass may then fetch a marker
 * file with downloadMarker, whose result comes back on the main thread through onMarkerDownloaded.
 * When the subclass has a TMTrackMarkerView, attachMarkerView sets the camera to continuous video
 * focus and an fps range, then gives the view a CameraIntrinsic sized from the preview. After
 * show, preview frames of the matching 4:2:0 size go to the view. Every async callback checks
 * isFinished, so work that arrives after finish is dropped.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.tmall.wireless.ar.marker.TMTrackMarkerView;

/**
 * ar标定物识别基类
 */
public abstract class ArMarkerTracker extends ArContent {

    /**
     * Download callbacks are posted through this handler, so onMarkerDownloaded and finish run on
     * the main looper whatever thread the downloader calls from.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so that finish can cancel a module load still in progress.
     */
    private ModuleInitializer moduleInitializer;

    /**
     * Created on the first downloadMarker call and reused after that, so later downloads share its
     * folder and its cache strategy.
     */
    private DownloadManager markerDownloader;

    public TMTrackMarkerView markerView;

    /**
     * Filled only by configureCameraParams. It stays null until attachMarkerView runs, and while
     * it is null setContinuousPictureFocus does nothing.
     */
    private Camera.Parameters cameraParameters;

    /**
     * The frame callback drops every frame until both this and markerView are set.
     */
    public CameraIntrinsic cameraIntrinsic;

    /**
     * Loads the native marker tracker module, then the marker.
     */
    protected void loadMarkerModule() {
        // Module id 2 is requested. onSuccess loads the marker, and onError ends the tracker; both
        // are ignored once the tracker has finished.
        moduleInitializer = new ModuleInitializer(scanHost.getActivity())
                .setModules(new int[] {2});
        moduleInitializer.start(new ModuleInitializer.ModuleInitListener() {

                    @Override
                    public void onSuccess() {
                        if (!isFinished()) {
                            loadMarker();
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (!isFinished()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 从云端获取到模型信息之后，加载模型，子类实现
     */
    protected void loadMarker() {
    }

    /**
     * 去服务端下载模型
     */
    protected void downloadMarker(String remoteMarkerUrl) {
        // Lazy creation; files are stored in ar_markers under the app's external files directory.
        if (null == markerDownloader) {
            markerDownloader = new DownloadManager(
                    scanHost.getActivity(),
                    scanHost.getActivity().getExternalFilesDir(null) + "/ar_markers");
            markerDownloader.setCacheStrategy(new CacheStrategy());
        }
        markerDownloader.download(
                RemoteFile.fromUrl(remoteMarkerUrl),
                new DownloadManager.DownloadCallback() {
                    @Override
                    public void onStart(RemoteFile remoteFile) {
                    }

                    @Override
                    public void onSuccess(
                            final RemoteFile remoteFile,
                            final LocalFile localFile) {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Checked again when the runnable runs, because finish may be
                                // called between the post and the run.
                                if (!isFinished()) {
                                    onMarkerDownloaded(localFile.path);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(RemoteFile remoteFile, int errCode, String msg) {
                        // A failed download ends the whole tracker, on the main thread.
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (!isFinished()) {
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 模型加载完毕后回调
     */
    protected void onMarkerDownloaded(String localMarkerPath) {
    }

    /**
     * 初始化识别标定物View
     */
    protected void attachMarkerView(final TMTrackMarkerView markerView) {
        this.markerView = markerView;
        // This call must come before CameraIntrinsic.create, because it is what fills
        // cameraParameters. The intrinsic is sized from the preview size it reads.
        configureCameraParams();
        // Example: a 1280x720 preview gives an intrinsic of width 1280 and height 720, so the
        // frame check later expects 1382400 bytes per frame.
        cameraIntrinsic = CameraIntrinsic.create(
                cameraParameters.getPreviewSize().width,
                cameraParameters.getPreviewSize().height);
        this.markerView.setCameraIntrinsic(cameraIntrinsic);
    }

    /**
     * 结束时将相机切换为连续拍照对焦模式
     */
    private void setContinuousPictureFocus() {
        Camera camera = scanHost.getCamera().getCamera();
        // Skipped when configureCameraParams never ran, so a tracker that finishes before a view
        // is attached leaves the focus mode as it was.
        if (camera != null && cameraParameters != null) {
            // Any Throwable from setParameters is swallowed, so finish always reaches its end.
            try {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(cameraParameters);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 动态配置相机参数
     */
    private void configureCameraParams() {
        Camera camera = scanHost.getCamera().getCamera();

        // getParameters returns a copy, and the edits below take effect only through the
        // setParameters call at the end.
        cameraParameters = camera.getParameters();
        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        // ArMath chooses the preview fps range. When it returns null, the camera keeps its current
        // range.
        int[] fpsRange = ArMath.getFpsRange(cameraParameters);
        if (fpsRange != null) {
            cameraParameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        camera.setParameters(cameraParameters);
    }

    @Override
    public void show() {
        super.show();
        // Preview frames start reaching PreviewFrameCallback only from this point.
        scanHost.getFlowController().addPreviewCallback(new PreviewFrameCallback());
    }

    @Override
    public void finish() {
        super.finish();
        if (moduleInitializer != null) {
            // Cancels the pending module load, then restores picture focus for the camera.
            moduleInitializer.cancel();
        }
        // Runs even when no module loader was created. Picture focus is restored whenever
        // cameraParameters was set.
        setContinuousPictureFocus();
    }

    /**
     * 相机数据采集并回调
     */
    class PreviewFrameCallback extends DecodeFlow {

        private PreviewFrameCallback() {
        }

        @Override
        public void decode(byte[] data, Camera camera) {
            // Frames that arrive before attachMarkerView are dropped.
            if (markerView != null && cameraIntrinsic != null) {
                // Only frames whose length is width*height*3/2 are passed on; at 640x480 that is
                // 460800 bytes. A frame of any other length, such as one from a changed preview
                // size, is skipped.
                if (data.length == cameraIntrinsic.width * cameraIntrinsic.height * 3 / 2) {
                    markerView.onPreviewFrame(
                            data,
                            cameraIntrinsic.width,
                            cameraIntrinsic.height);
                }
            }
        }
    }
}
