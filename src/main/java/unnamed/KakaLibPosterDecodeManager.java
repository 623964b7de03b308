/*
 * Runs one poster lookup per decode call: the loading dialog shows on the calling thread, a new
 * background thread computes the feature and sends a blocking poster search, and the answer is
 * posted back to the main thread. There finish closes the dialog and either opens the result
 * screen with the answer's data or shows the not-match dialog. The activity must be a
 * FragmentActivity because both dialogs go through its support fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaPosterSearchRequest;
import com.cyrarex.kakalib.posterscanning.KakaLibPosterScanningResActivity;
import com.cyrarex.kakalib.posterscanning.KakaLibScanningModel;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibPosterNotMatchDialogFragment;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.File;
import java.io.FileOutputStream;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Decodes a poster photo: takes its feature (KakaScanEngine), asks the poster search with it and
 * opens the poster result screen for a matching card, else shows the not-match dialog. The
 * loading dialog shows while it works; the callback is told when it is done.
 */
public class KakaLibPosterDecodeManager {

    public interface DecodeCallback {
        void onDecodeFinished();
    }

    /**
     * Request code of the result screen, which the activity gets back in onActivityResult.
     */
    public static final int REQUEST_POSTER = 19;

    private final FragmentActivity activity;
    private final DecodeCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KakaLibLoadingDialogFragment loadingDialog;

    public KakaLibPosterDecodeManager(Activity activity, DecodeCallback callback) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("a FragmentActivity is needed for the dialogs");
        }
        this.activity = (FragmentActivity) activity;
        this.callback = callback;
    }

    public void decode(final byte[] jpeg, final int width, final int height) {
        loadingDialog = KakaLibLoadingDialogFragment.newInstance();
        loadingDialog.show(activity.getSupportFragmentManager(), "loadding");
        new Thread("poster-decode") {
            @Override
            public void run() {
                // search blocks on the network, so it runs off the main thread; its result crosses
                // back through the main-looper handler before any screen is touched.
                final String card = search(jpeg, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(card);
                    }
                });
            }
        }.start();
    }

    /** The answer's data JSON when it holds a card, else null. */
    private String search(byte[] jpeg, int width, int height) {
        String feature = KakaScanEngine.getPosterFeature(jpeg, width, height);
        // Without a feature nothing is sent to the server; the null leads finish to the not-match
        // dialog.
        if (feature == null || feature.length() == 0) {
            LogUtils.i("_p", "no poster feature");
            return null;
        }
        MtopEtaoKakaPosterSearchRequest request = new MtopEtaoKakaPosterSearchRequest();
        request.content = feature;
        MtopResponse response = RemoteBusiness.build(request).syncRequest();
        JSONObject data = response.isApiSuccess() ? response.getDataJsonObject() : null;
        // isNull is true both for a missing "card" key and for a JSON null, so either counts as no
        // match, as does a failed API call.
        if (data == null || data.isNull("card")) {
            LogUtils.i("_p", "poster search: " + response.getRetCode());
            return null;
        }
        savePosterBackground(jpeg);
        return data.toString();
    }

    /** The photo is the background of a movie poster (read once by the result screen). */
    private void savePosterBackground(byte[] jpeg) {
        try {
            // Each match overwrites the same file in the app's files folder; a failed write is
            // only logged, and the result screen still opens.
            FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "postBg.jpg"));
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtils.e("_p", "cannot save the poster background: " + e);
        }
    }

    private void finish(String card) {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss still works when the activity has already saved its state,
            // for example after going to the background during the search.
            loadingDialog.dismissAllowingStateLoss();
        }
        // A finishing activity gets neither a screen nor the callback; the loading dialog is still
        // closed first.
        if (activity.isFinishing()) {
            return;
        }
        if (card != null) {
            Intent intent = new Intent(activity, KakaLibPosterScanningResActivity.class);
            // The whole data JSON of the answer goes to the model, not just the card.
            intent.putExtra("kakaPosterScanningModel", new KakaLibScanningModel(card));
            activity.startActivityForResult(intent, REQUEST_POSTER);
        } else {
            KakaLibPosterNotMatchDialogFragment notMatch = KakaLibPosterNotMatchDialogFragment.newInstance();
            if (!notMatch.isAdded()) {
                notMatch.show(activity.getSupportFragmentManager(), "posterNotMatch");
            }
        }
        if (callback != null) {
            callback.onDecodeFinished();
        }
    }
}
