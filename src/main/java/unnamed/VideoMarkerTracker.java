/*
 * Marker tracker that plays a video on a recognized marker. setResult parses the marker URL, video
 * URL and transform values from the dispatch content; when both URLs are present it shows loading
 * and starts the module load. Module success runs loadMarker, which downloads the marker image.
 * onMarkerDownloaded stores the local path, hides loading and builds a TMTrackMarkerView with one
 * marker, drawn by a VideoAugmentor set to the parsed scale, rotation and translation. Every step
 * ends the tracker if videoParams is null. finish detaches and destroys the view and hides
 * loading, and show and hide resume and pause it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tmall.wireless.ar.marker.TMTrackMarkerView;

/**
 * VideoMarkerTracker: 视频识别模式
 */
public class VideoMarkerTracker extends ArMarkerTracker {

    /**
     * Null until setResult parses valid content; markerPath is filled in later by
     * onMarkerDownloaded.
     */
    private VideoParams videoParams;

    private TMTrackMarkerView markerView;

    /**
     * setResult: AR 云端返回的结果
     *
     * @param arCloudResult: AR 云端返回的结果
     */
    @Override
    public void setResult(DispatchInfo arCloudResult) {
        // A missing markerUrl or videoUrl makes this null, which ends the tracker at once.
        videoParams = VideoParams.parseVideoParams(arCloudResult);
        if (videoParams == null) {
            finish();
        } else {
            scanHost.getArFragment().showLoading();
            loadMarkerModule();
        }
    }

    /***
     * loadMarker: 下载标定物，videoParams.markerUrl存储模型的远程地址
     */
    @Override
    protected void loadMarker() {
        super.loadMarker();
        if (videoParams == null) {
            finish();
        } else {
            // The downloaded file comes back through onMarkerDownloaded on the main thread.
            downloadMarker(videoParams.markerUrl);
        }
    }

    /**
     * onMarkerDownloaded: 标定物下载完成后创建识别View
     */
    @Override
    protected void onMarkerDownloaded(String localMarkerPath) {
        super.onMarkerDownloaded(localMarkerPath);
        if (videoParams == null) {
            finish();
        } else {
            // Fills the one field that parsing left empty, just before the view uses it.
            videoParams.markerPath = localMarkerPath;
            scanHost.getArFragment().hideLoading();
            createMarkerView();
        }
    }

    private void createMarkerView() {
        if (videoParams == null) {
            finish();
        } else {
            markerView = new TMTrackMarkerView(scanHost.getActivity());
            markerView.setZOrderMediaOverlay(true);
            scanHost.getArFragment().getArContainer().addView(markerView);
            // Runs before the augmentor is built, so the camera is configured and the view has its
            // intrinsic before markers are added.
            attachMarkerView(markerView);
            VideoAugmentor videoAugmentor = new VideoAugmentor(scanHost.getActivity(),
                    markerView.getEngine(), videoParams.videoUrl, videoParams.alpha);
            videoAugmentor.setScale(videoParams.scale);
            // The rotation and translation arrays always have length 3, so indexes 0 to 2 are in
            // range.
            videoAugmentor.setRotation(videoParams.rotation[0],
                    videoParams.rotation[1],
                    videoParams.rotation[2]);
            videoAugmentor.setTranslation(videoParams.translation[0],
                    videoParams.translation[1],
                    videoParams.translation[2]);
            markerView.addMarkers(new ArMarker[]{
                    new ArMarker("video", videoParams.markerPath, videoAugmentor),
            });
            // If the tracker was hidden during the download, the view stays paused until show
            // runs.
            if (isShown()) {
                markerView.resume();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (markerView != null) {
            markerView.resume();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (markerView != null) {
            markerView.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (markerView != null) {
            // Removed from whatever parent currently holds it, not only from the AR container.
            if (markerView.getParent() != null) {
                ((ViewGroup) markerView.getParent()).removeView(markerView);
            }
            markerView.destroy();
            // Cleared so that a second finish skips this block and show or hide no longer touch
            // the destroyed view.
            markerView = null;
        }
        scanHost.getArFragment().hideLoading();
    }

    static class VideoParams {

        String markerUrl;

        String markerPath;

        String videoUrl;

        boolean alpha;

        /**
         * Stays 1 unless parsing sets it; parseVideoParams also defaults it to 1.
         */
        float scale = 1.0f;

        float[] translation = new float[3];

        float[] rotation = new float[3];

        static VideoParams parseVideoParams(DispatchInfo cloudResult) {
            VideoParams params = null;
            // Both URLs must be non-empty; otherwise null is returned and the tracker ends.
            if (cloudResult != null && cloudResult.dispatchContent != null) {
                String markerUrl = cloudResult.dispatchContent.optString("markerUrl");
                if (!TextUtils.isEmpty(markerUrl)) {
                    String videoUrl = cloudResult.dispatchContent.optString("videoUrl");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        params = new VideoParams();
                        params.markerUrl = markerUrl;
                        params.videoUrl = videoUrl;
                        params.alpha = cloudResult.dispatchContent.optBoolean("alpha");

                        // scale defaults to 1, and each translation and rotation component to 0,
                        // when its key is absent. Every value is narrowed from double to float.
                        params.scale = (float) cloudResult.dispatchContent.optDouble(
                                "scale",
                                1.0f);
                        //translationX
                        params.translation[0] =
                                (float) cloudResult.dispatchContent.optDouble(
                                        "translationX",
                                        0.0f);
                        //translationY
                        params.translation[1] = (float) cloudResult.dispatchContent.optDouble(
                                "translationY",
                                0.0f);
                        //translationZ
                        params.translation[2] = (float) cloudResult.dispatchContent.optDouble(
                                "translationZ",
                                0.0f);
                        //rotationX
                        params.rotation[0] = (float) cloudResult.dispatchContent.optDouble(
                                "rotationX",
                                0.0f);
                        //rotationY
                        params.rotation[1] = (float) cloudResult.dispatchContent.optDouble(
                                "rotationY",
                                0.0f);
                        //rotationZ
                        params.rotation[2] = (float) cloudResult.dispatchContent.optDouble(
                                "rotationZ",
                                0.0f);
                    }
                }
            }
            return params;
        }
    }
}
