/*
 * Marker tracker driven by a downloaded script package. setResult shows loading and starts the
 * module load; its success runs loadMarker, which fetches the resPackage URL through ScriptLoader.
 * The unpacked folder must hold marker.jpg or marker.png plus script.json. If it does, loading is
 * hidden and startRecognition adds a TMTrackMarkerView with one marker whose commands run through
 * ScriptCommandEngine. Errors, cancels and missing files call finish, which removes and destroys
 * the view and hides loading. show and hide resume and pause the view.
 */
package unnamed;

import android.content.Context;

import com.tmall.wireless.ar.marker.TMTrackMarkerView;

import java.io.File;

/**
 * 动态脚本识别加载类
 */
public class ScriptMarkerTracker extends ArMarkerTracker {

    /**
     * Created by the first loadScript call and reused, with its cache under marker_script.
     */
    private ScriptLoader scriptLoader;

    /**
     * The view this class creates; show, hide and finish act on it once it is set.
     */
    private TMTrackMarkerView markerView;

    /**
     * AR 云端返回的结果
     */
    @Override
    public void setResult(DispatchInfo arCloudResult) {
        super.setResult(arCloudResult);
        // With no dispatch content there is nothing to load, so the tracker ends at once.
        if (arCloudResult.dispatchContent == null) {
            finish();
        } else {
            scanHost.getArFragment().showLoading();
            loadMarkerModule();
        }
    }

    @Override
    protected void loadMarker() {
        super.loadMarker();
        // resPackage is read from the same dispatch content that setResult checked.
        loadScript(getResult().dispatchContent.optString("resPackage"));
    }

    /**
     * 加载模型脚本
     */
    private void loadScript(String scriptUrl) {
        if (scriptLoader == null) {
            scriptLoader = new ScriptLoader(scanHost.getActivity(), "marker_script");
        }
        scriptLoader.load(scriptUrl, new ScriptLoader.Listener() {

            @Override
            public void onLoaded(String resourceFolder) {
                // A load that completes after finish is ignored.
                if (!isFinished()) {
                    MarkerScript markerScript = MarkerScript.fromResourceFolder(resourceFolder);
                    if (markerScript == null) {
                        finish();
                    } else {
                        scanHost.getArFragment().hideLoading();
                        startRecognition(markerScript);
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                if (!isFinished()) {
                    finish();
                }
            }

            @Override
            public void onCancel() {
                if (!isFinished()) {
                    finish();
                }
            }
        });
    }

    /**
     * 启动ar识别
     */
    public void startRecognition(MarkerScript markerScript) {
        markerView = new TMTrackMarkerView(scanHost.getActivity());
        // Media-overlay Z order puts this surface above a regular SurfaceView beneath it while
        // keeping it under the window.
        markerView.setZOrderMediaOverlay(true);
        scanHost.getArFragment().getArContainer().addView(markerView);

        // Configures the camera and the view's intrinsic before any marker is added.
        attachMarkerView(markerView);

        markerView.addMarkers(new ArMarker[] {
                new ArMarker(
                        "script_marker",
                        markerScript.markerPath,
                        new ScriptCommandEngine(
                                scanHost.getActivity(),
                                markerView.getEngine(),
                                markerScript.scriptPath))
        });
        // If the tracker was hidden while loading, the view stays paused until show resumes it.
        if (isShown()) {
            markerView.resume();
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
            scanHost.getArFragment().getArContainer().removeView(markerView);
            markerView.destroy();
        }
        scanHost.getArFragment().hideLoading();
    }

    /**
     * Static hook that lets the loader prepare its marker_script cache before any tracker exists.
     */
    public static void prepareScriptCache(Context context) {
        ScriptLoader.prepare(context, "marker_script");
    }

    /**
     * 标定物图片与脚本路径的实体类
     */
    static class MarkerScript {

        String markerPath;

        String scriptPath;

        private MarkerScript() {
        }

        /**
         * 从资源目录中查找 marker.jpg / marker.png 与 script.json，缺少任一则返回 null
         */
        static MarkerScript fromResourceFolder(String resourceFolder) {
            MarkerScript markerScript = null;
            File folder = new File(resourceFolder);
            File markerFile = new File(folder, "marker.jpg");
            // marker.jpg wins when both images exist; the png is checked only when the jpg is
            // missing.
            if (!markerFile.exists()) {
                markerFile = new File(folder, "marker.png");
            }
            if (markerFile.exists()) {
                File scriptFile = new File(folder, "script.json");
                if (scriptFile.exists()) {
                    markerScript = new MarkerScript();
                    markerScript.markerPath = markerFile.getPath();
                    markerScript.scriptPath = scriptFile.getPath();
                }
            }
            // Null when the image or script.json is missing; the caller then ends the tracker.
            return markerScript;
        }
    }
}
