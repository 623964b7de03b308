/*
 * Turns a JSON marker description into a ready NftTracker. loadMarkers first waits for a module
 * initializer, then parses the markers array, downloads each marker image that has no local path
 * yet, and finally builds the tracker on the main looper. Results go through notifyReady or
 * notifyError to the one MarkerListener set by loadMarkers. The cancelled flag set by cancel is
 * checked only once, after module initialization succeeds. Downloads already under way therefore
 * still finish and report.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * marker加载
 */
public class MarkerLoader {

    /**
     * 是否取消
     */
    public boolean cancelled;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 监听器
     */
    private MarkerListener listener;
    /**
     * 下载器
     */
    private DownloadManager downloader;

    public MarkerLoader(Context context) {
        this.context = context;
        downloader = Downloader.getInstance(context);
    }

    public void loadMarkers(final String markerInfo, final MarkerListener markerListener) {
        listener = markerListener;
        // Error -31 is sent if module initialization fails, and -2 if parseMarkers returns null.
        new ModuleInitializer(context).setModules(new int[]{2}).start(new ModuleInitializer.ModuleInitListener() {
            public void onSuccess() {
                if (!cancelled) {
                    List<MarkerInfo> markers = parseMarkers(markerInfo);
                    if (markers == null) {
                        MarkerLoader.this.notifyError(-2, "Marker param invalid");
                    } else {
                        downloadMarkers(markers);
                    }
                }

            }

            public void onError(int errCode, String msg) {
                MarkerLoader.this.notifyError(-31, "Mkt Init Failed");
            }
        });
    }

    /**
     * 下载markers
     */
    public void downloadMarkers(final List<MarkerInfo> markers) {
        // Downloads one missing image at a time. The first marker without a localPath starts a
        // download and the method returns; on success the path is recorded and the method calls
        // itself again. With three missing markers it therefore runs four times before the tracker
        // is built. A failed download ends the chain with -32.
        for (final MarkerInfo marker : markers) {
            if (TextUtils.isEmpty(marker.localPath)) {
                downloader.download(RemoteFile.fromUrl(marker.iconUrl), new DownloadManager.DownloadCallback() {
                    public void onSuccess(RemoteFile remoteFile, LocalFile localFile) {
                        super.onSuccess(remoteFile, localFile);
                        marker.localPath = localFile.path;
                        //递归下载
                        downloadMarkers(markers);
                    }

                    public void onFailure(RemoteFile remoteFile, int errCode, String msg) {
                        super.onFailure(remoteFile, errCode, msg);
                        MarkerLoader.this.notifyError(-32, "Download Marker failed: " + marker.iconUrl);
                    }
                });
                return;
            }
        }

        // The tracker is created and delivered on the main looper, whichever thread finished the
        // last download.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                MarkerLoader.this.notifyReady(new NftTracker(MarkerLoader.this.context, markers));
            }
        });

    }

    /**
     * 解析markers
     */
    public List<MarkerInfo> parseMarkers(String markerInfo) {
        // Returns null for empty text, invalid JSON or a missing markers array. Entries lacking
        // markerIconUrl or id are skipped, so an array of only such entries yields an empty list,
        // not null, and a tracker with no markers is built.
        List<MarkerInfo> result = null;
        if (!TextUtils.isEmpty(markerInfo)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(markerInfo);
            } catch (JSONException e) {
                return result;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("markers");
            if (jsonArray != null) {
                result = new LinkedList<>();
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    JSONObject markerJson = jsonArray.optJSONObject(i);
                    if (markerJson != null) {
                        MarkerInfo marker = new MarkerInfo();
                        marker.iconUrl = markerJson.optString("markerIconUrl");
                        marker.id = markerJson.optString("id");
                        if (!TextUtils.isEmpty(marker.iconUrl) && !TextUtils.isEmpty(marker.id)) {
                            result.add(marker);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only sets the flag. Work already past the check in loadMarkers still runs and still calls
     * the listener.
     */
    public void cancel() {
        cancelled = true;
    }

    public void notifyReady(NftTracker tracker) {
        if (listener != null) {
            listener.onReady(tracker);
        }
    }

    public void notifyError(int errCode, String msg) {
        if (listener != null) {
            listener.onError(errCode, msg);
        }
    }

    /**
     * MarkerListener
     */
    public interface MarkerListener {

        public void onReady(NftTracker tracker);

        public void onError(int errCode, String msg);

    }

}
