/*
 * Turns a decoded scan into one dialog: processResult separates barcodes from other codes,
 * showCode and checkUrl handle links and text, and searchBarcode runs the product lookup. Every
 * path ends in show(), which attaches the controller's dialog callback and the shared image
 * binder. Network answers arrive through remote-business listeners that either dismiss the loading
 * dialog before showing a result or update the open URL dialog in place. When a dialog cannot be
 * added, show() calls the dismiss callback itself so scanning still resumes.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.reponseobject.MtopEtaoKakaBarcodeSearchResponse;
import com.cyrarex.kakalib.api.reponseobject.MtopEtaoKakaDbarcodeSearchResponse;
import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaBarcodeSearchRequest;
import com.cyrarex.kakalib.api.requestobject.MtopEtaoKakaDbarcodeSearchRequest;
import com.cyrarex.kakalib.views.KaDialogFragment;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.wireless.scanner.R;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Result dispatch of the scan screen, on the UI thread: a link opens the URL dialog and asks the
 * dbarcode search for its safety; other text opens the text dialog; a product barcode runs the
 * barcode search (loading dialog meanwhile) and opens the product dialog, the not-in-server dialog
 * (no product known) or the server-error dialog (no network, or the call failed). Every dialog
 * resumes scanning when it closes.
 */
public class RawDataProcessor {

    /**
     * Result dialogs share one tag; the loading dialog has a tag of its own.
     */
    static final String TAG_RESULT = "kakalibResult";
    static final String TAG_LOADING = "kakalibLoading";

    private final ScanController controller;
    private final FragmentActivity activity;
    /** Loads the product dialog's picture, as the product result screen's binder does. */
    private final ImagePoolBinder imageBinder;

    public RawDataProcessor(ScanController controller, Activity activity) {
        this.controller = controller;
        // The cast needs a support FragmentActivity; any other Activity throws ClassCastException
        // here, at construction.
        this.activity = (FragmentActivity) activity;
        this.imageBinder = new ImagePoolBinder(getClass().getName(), activity.getApplication(), 1, 0);
    }

    public void processResult(Object result) {
        // Any other result type is ignored: no dialog opens and nothing here resumes scanning.
        if (result instanceof DecodeResult) {
            DecodeResult decodeResult = (DecodeResult) result;
            // Only barcode results go to the product search; every other decode type is shown as a
            // link or as text.
            if (decodeResult.type == DecodeResult.TYPE_BARCODE) {
                searchBarcode(decodeResult.content);
            } else {
                showCode(decodeResult.content);
            }
        } else if (result instanceof LogoDecodeResult) {
            showCode(((LogoDecodeResult) result).getContent());
        }
    }

    private void showCode(String text) {
        // The text is trimmed before the URL test and for the dialog, so surrounding whitespace
        // does not stop a link from opening the URL dialog; a null text goes to the text dialog.
        if (text != null && URLUtil.isNetworkUrl(text.trim())) {
            String url = text.trim();
            KakaLibQRUrlDialogFragment dialog = KakaLibQRUrlDialogFragment.newInstance(url);
            show(dialog);
            // Offline, the URL dialog stays open with no status update, because the check is not
            // sent.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                checkUrl(dialog, url);
            }
        } else {
            show(KakaLibQrTextDialogFragment.newInstance(text));
        }
    }

    private void checkUrl(final KakaLibQRUrlDialogFragment dialog, String url) {
        MtopEtaoKakaDbarcodeSearchRequest request = new MtopEtaoKakaDbarcodeSearchRequest();
        request.content = url;
        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
                MtopEtaoKakaDbarcodeSearchResponse answer = (MtopEtaoKakaDbarcodeSearchResponse) pojo;
                // A missing answer or missing data reports null, as onError and onSystemError do,
                // so the dialog gets one status update per check.
                if (answer == null || answer.getData() == null) {
                    dialog.updateStatusUrlResult(null);
                } else {
                    dialog.updateStatusUrlResult(new DBarcodeInfoResult(answer.getData()));
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                dialog.updateStatusUrlResult(null);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                dialog.updateStatusUrlResult(null);
            }
        }).startRequest(MtopEtaoKakaDbarcodeSearchResponse.class);
    }

    private void searchBarcode(final String code) {
        // Offline, the server-error dialog opens at once, with no loading dialog and no request.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showServerError(code);
            return;
        }
        final KakaLibLoadingDialogFragment loading = KakaLibLoadingDialogFragment.newInstance();
        loading.show(activity.getSupportFragmentManager(), TAG_LOADING);
        MtopEtaoKakaBarcodeSearchRequest request = new MtopEtaoKakaBarcodeSearchRequest();
        request.content = code;
        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
                // Each of the three callbacks dismisses the loading dialog before showing a
                // result.
                loading.dismissAllowingStateLoss();
                ProductInfo product = pojo == null ? null : ((MtopEtaoKakaBarcodeSearchResponse) pojo).getData();
                // A null answer, null data or a product without a keyword all open the
                // not-in-server dialog, with the code passed as both arguments.
                if (product == null || !product.hasKeyWord()) {
                    show(KakaLibProductNotInServerErrorDialogFragment.newInstance(code, code));
                } else {
                    // The response's data JSON is passed along as text, or null when there is
                    // none.
                    String json = response.getDataJsonObject() == null ? null
                            : response.getDataJsonObject().toString();
                    show(KakaLibProductDialogFragment.newInstance(product, json));
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                loading.dismissAllowingStateLoss();
                showServerError(code);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                loading.dismissAllowingStateLoss();
                showServerError(code);
            }
        }).startRequest(MtopEtaoKakaBarcodeSearchResponse.class);
    }

    private void showServerError(String code) {
        // The message is looked up by name first, so a host app that defines kakalib_net_error
        // replaces the library's text.
        show(KakaLibServerErrorDialogFragment.newInstance(
                activity.getString(ResourceUtils.getStringId(activity, "kakalib_net_error", R.string.kakalib_net_error)), code));
    }

    private void show(KaDialogFragment dialog) {
        // A finishing activity gets no dialog and no dismiss callback.
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.setDialogCallback(controller.getDialogCallback());
        dialog.setImageBinder(imageBinder);
        dialog.show(fm.beginTransaction(), TAG_RESULT);
        // Running pending transactions at once makes isAdded() show whether the dialog really went
        // up.
        fm.executePendingTransactions();
        if (!dialog.isAdded()) {
            // Not shown (state already saved): scanning goes on.
            controller.getDialogCallback().onDismiss();
        }
    }
}
