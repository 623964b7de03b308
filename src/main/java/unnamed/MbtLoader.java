/*
 * Prepares a model-based tracking session. loadMbt runs MbtInitializer, then downloadModel fetches
 * the model package named by tmallAndroidMapUrl into a WV_MBT folder under the external files
 * directory. The map and transform files are read into an ArParameter, and an ArSession is created
 * on the main looper. The session is a SlamMbt when a3dModelUrl is empty and an ArViewMbt placed
 * in container otherwise. cancelled is checked after init and after the download. Failures reach
 * the listener as -21 for init and -22 for the download.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.File;

import org.json.JSONObject;

/**
 * 加载mbt
 */
public class MbtLoader {

    /**
     * 容器
     */
    public ViewGroup container;
    public Context context;
    /**
     * 是否已取消
     */
    public boolean cancelled;
    private MbtListener listener;

    public MbtLoader(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void loadMbt(final JSONObject mbtModelInfo, MbtListener listener) {
        this.listener = listener;
        MbtInitializer initializer = new MbtInitializer(context.getApplicationContext());
        initializer.start(new MbtInitializer.MbtInitListener() {
            public void onSuccess(final String arResourcePath) {
                if (!cancelled) {
                    downloadModel(arResourcePath, mbtModelInfo);
                }
            }

            public void onError(int errCode, String errMessage) {
                notifyError(-21, "Mbt Init Failed");
            }
        });
    }

    /**
     * 下载模型
     */
    public void downloadModel(final String localARResourcePath, final JSONObject mbtModelInfo) {
        DownloadManager fileManager = new DownloadManager(context.getApplicationContext(), context.getExternalFilesDir(null) + File.separator + "/" + "WV_MBT");
        fileManager.setCacheStrategy(new CacheStrategy());
        // The downloaded localFile.path is used as a directory expected to hold SLAMLocalMap.bin
        // and SLAMTransform.txt.
        fileManager.download(RemoteFile.forModel(mbtModelInfo.optString("tmallAndroidMapUrl")), new DownloadManager.DownloadCallback() {
            public void onSuccess(RemoteFile remoteFile, LocalFile localFile) {
                if (!cancelled) {
                    final ArParameter arParameter = new ArParameter();
                    arParameter.arResourcePath = localARResourcePath;
                    arParameter.mapPath = localFile.path + "/SLAMLocalMap.bin";
                    arParameter.enableLoopClosure = false;
                    arParameter.appKey = AppConfig.getInstance().appKey;
                    String transformFile = localFile.path + "/SLAMTransform.txt";
                    // transform is null when the file does not hold 16 comma-separated values, and
                    // it is passed on to the session as is.
                    final float[] transform = parseTransform(TextFileUtils.readText(transformFile));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            String a3dModelUrl = mbtModelInfo.optString("a3dModelUrl");
                            ArSession arSession = null;
                            if (TextUtils.isEmpty(a3dModelUrl)) {
                                arSession = new SlamMbt(context, arParameter, transform);
                            } else {
                                // Only ArViewMbt receives the container and the model URL. SlamMbt
                                // is built from the context alone.
                                arSession = new ArViewMbt(container, arParameter, transform, a3dModelUrl);
                            }
                            notifyReady(arSession);
                        }
                    });
                }
            }

            public void onFailure(RemoteFile remoteFile, int errCode, String errMsg) {
                notifyError(-22, "Download Model Info failed");
            }

        });
    }

    /**
     * Expects exactly 16 comma-separated values, such as a 4x4 matrix; any other count returns
     * null. A value that fails to parse stays 0, so a field of "x" at index 1 leaves transform[1]
     * = 0 while the others are filled.
     */
    public static float[] parseTransform(String text) {
        float[] transform = null;
        String[] values = text.split(",");
        if (values != null && values.length == 16) {
            transform = new float[values.length];
            for (int i = 0, size = transform.length; i < size; i++) {
                try {
                    transform[i] =  Float.valueOf(values[i]);
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
        return transform;
    }

    /**
     * Only sets the flag. An init or download already running still completes, and a download
     * failure is still reported.
     */
    public void cancel() {
        cancelled = true;
    }

    public void notifyReady(ArSession arSession) {
        if (listener != null) {
            listener.onReady(arSession);
        }
    }

    public void notifyError(int errCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errCode, errorMessage);
        }
    }

    /**
     * 监听器
     */
    public interface MbtListener {

        public void onReady(ArSession session);

        public void onError(int errCode, String errMsg);

    }

}
