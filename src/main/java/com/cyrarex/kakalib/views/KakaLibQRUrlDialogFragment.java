/*
 * Shows a scanned URL in a dialog and reports a safety verdict for it in stages. onCreateView
 * inflates the views and shows the URL in blue. A one-time connectivity check then decides whether
 * it starts the loading animation or shows the network-error status right away. A caller later
 * passes the lookup result to updateStatusUrlResult, which stops the animation, shows a
 * blacklisted, whitelisted or unknown verdict, and may replace the URL with the server's content.
 * The url field is shared by the copy button and onClick, so both act on whatever URL is current.
 */
package com.cyrarex.kakalib.views;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.tmall.wireless.scanner.R;

import unnamed.NetworkUtils;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.ScreenUtils;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment {

    /**
     * Its drawable must be an AnimationDrawable, because both updateStatusChecking and
     * updateStatusUrlResult cast it and start or stop it.
     */
    private ImageView loadingImageView;

    private ImageView qrUrlSafeStatusImageView;

    private TextView qrURlSafeStatusTextView;
    private TextView qrUrlTextView;
    private ImageView qrUrlImg;

    private String url;

    /**
     * Read once per view creation and not rechecked when the result arrives.
     */
    private boolean networkError;

    /**
     * Set when the view is torn down, so a late result callback is dropped instead of touching
     * views that are gone.
     */
    private boolean destroyView;

    /**
     * The URL is stored in the arguments Bundle under "url", and onCreateView reads it from there.
     */
    public static KakaLibQRUrlDialogFragment newInstance(String url) {
        KakaLibQRUrlDialogFragment f = new KakaLibQRUrlDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the same instance can create a new view after onDestroyView set the
        // flag.
        destroyView = false;
        url = getArguments().getString("url");

        networkError = !NetworkUtils.isNetworkAvailable(getActivity());

        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_dialog_qr_url_result", R.layout.kakalib_dialog_qr_url_result),
                container, false);

        qrUrlImg = (ImageView) v.findViewById(ResourceUtils.getId(getActivity(), "qr_url_icon", R.id.qr_url_icon));
        qrUrlImg.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_text_icon", R.drawable.kakalib_text_icon));
        qrUrlSafeStatusImageView = (ImageView) v.findViewById(ResourceUtils.getId(getActivity(), "qr_url_icon_safe_status", R.id.qr_url_icon_safe_status));
        // Stays hidden until a verdict or a network error picks an icon for it.
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
        loadingImageView = (ImageView) v.findViewById(ResourceUtils.getId(getActivity(), "loadingImageView", R.id.loadingImageView));
        qrUrlTextView = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "dailog_qr_content", R.id.dailog_qr_content));
        qrUrlTextView.setText(url);
        qrUrlTextView.setTextColor(Color.BLUE);
        qrURlSafeStatusTextView = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "dailog_qr_url_status", R.id.dailog_qr_url_status));

        ImageButton qrTextCopy = (ImageButton) v.findViewById(ResourceUtils.getId(getActivity(), "qr_text_copy", R.id.qr_text_copy));

        qrTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current url, which is the server content if updateStatusUrlResult
                // replaced it, and a toast reports success or failure.
                if (ScreenUtils.copyToClipboard(getActivity(), url)) {
                    ToastUtils.show(getActivity(), ResourceUtils.getStringId(getActivity(), "kakalib_copyed",R.string.kakalib_copyed));
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getStringId(getActivity(), "kakalib_copyError",R.string.kakalib_copyError));
                }
            }
        });

        // Without a network no lookup is expected, so the error status is shown instead of the
        // spinner.
        if (!networkError) {
            updateStatusChecking();
        } else {
            updateStatusNetworkError();
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyView = true;
    }

    /**
     * Puts the dialog into the gray checking state and starts the spinner. It needs the views from
     * onCreateView, because every view field is null before that.
     */
    public void updateStatusChecking() {
        qrURlSafeStatusTextView.setText(ResourceUtils.getStringId(getActivity(), "kakalib_url_safe_checking", R.string.kakalib_url_safe_checking));
        qrURlSafeStatusTextView.setTextColor(ResourceUtils.getColor(getActivity(), "kakalib_color_gray", R.color.kakalib_color_gray));
        loadingImageView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        animationDrawable.start();
        qrUrlImg.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_web_icon", R.drawable.kakalib_url_web_icon));
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignores the result if the view is gone or there is no activity. A null result means the
     * lookup failed and shows the network-error status. Otherwise, non-empty content replaces both
     * the shown text and url. A blacklisted URL gets red text, the black icon and no status image.
     * Any other URL gets the web icon, gray text and a visible white or unknown status image.
     */
    public void updateStatusUrlResult(DBarcodeInfoResult dBarcodeSafeResult) {
        if (destroyView || getActivity() == null || this == null || isDetached()) {
            return;
        }
        // The spinner stops on every path past the guard, including the null-result one.
        loadingImageView.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        animationDrawable.stop();
        if (dBarcodeSafeResult == null) {
            updateStatusNetworkError();
        } else {
            if (!TextUtils.isEmpty(dBarcodeSafeResult.getContent())) {
                qrUrlTextView.setText(dBarcodeSafeResult.getContent());
                url = dBarcodeSafeResult.getContent();
            }
            if (dBarcodeSafeResult.isUrlBlack()) {
                qrURlSafeStatusTextView.setText(ResourceUtils.getStringId(getActivity(), "kakalib_url_black", R.string.kakalib_url_black));
                qrURlSafeStatusTextView.setTextColor(Color.RED);
                qrUrlImg.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_black_icon", R.drawable.kakalib_url_black_icon));
                qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
            } else {
                qrUrlImg.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_web_icon", R.drawable.kakalib_url_web_icon));
                qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
                LogUtils.i("TAG", "getActivity() ==" + getActivity());
                qrURlSafeStatusTextView.setTextColor(ResourceUtils.getColor(getActivity(),"kakalib_color_gray",R.color.kakalib_color_gray));

                // A URL that is neither blacklisted nor whitelisted falls through to the unknown
                // verdict.
                if (dBarcodeSafeResult.isUrlWhite()) {
                    qrURlSafeStatusTextView.setText(ResourceUtils.getStringId(getActivity(), "kakalib_url_white", R.string.kakalib_url_white));
                    qrUrlSafeStatusImageView.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_white", R.drawable.kakalib_url_white));
                } else {
                    qrURlSafeStatusTextView.setText(ResourceUtils.getStringId(getActivity(), "kakalib_url_unknow", R.string.kakalib_url_unknow));
                    qrUrlSafeStatusImageView.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_unknown", R.drawable.kakalib_url_unknown));
                }
            }
        }

    }

    /**
     * Shows the unknown icon with the network-error text but leaves the loading image as it is, so
     * a caller that started the spinner must stop it first, as updateStatusUrlResult does.
     */
    private void updateStatusNetworkError() {
        qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
        qrURlSafeStatusTextView.setText(ResourceUtils.getStringId(getActivity(), "kakalib_url_safe_checking_netwrong",
                R.string.kakalib_url_safe_checking_netwrong));
        qrUrlSafeStatusImageView.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_url_unknown", R.drawable.kakalib_url_unknown));
    }

    /**
     * Opens the current url, so after a result with content it opens the server-supplied address
     * rather than the scanned one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        ScreenUtils.openUrl(getActivity(), url);

    }

}
