/*
 * Shows the result of an anti-counterfeit check in a full-screen popup. The constructor inflates
 * the layout, configures the popup and embeds a web view taken from the service locator. bindData
 * then fills the layout from a TMAntiFakeCheckData. For the FAKE trust type it switches to the
 * failure panel; otherwise it fills the brand, product, scan-count and certification views and
 * loads the result page into the web view. Every dismissal, whether from a button, the scheduled
 * task or the popup itself, destroys the web view and then notifies the optional DismissListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.bridge.tminterface.webview.ITMWebViewProvider;
import com.tmall.wireless.bridge.tminterface.webview.uccore.ITMUCWebViewAgent;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.codescan.network.TMAntiFakeCheckData;
import com.tmall.wireless.ui.widget.TMImageView;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表示防伪window
 *
 */
public class AntiFakeWindow {
    //上下文
    public Context context;
    //popup
    private PopupWindow popupWindow;
    //contentview
    private View contentView;

    //webview
    private ITMWebViewProvider webView;

    /**
     * The context must be an Activity for show to work. All views are built here so that bindData
     * can be called before show.
     */
    public AntiFakeWindow(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflated with no parent because the view becomes the popup's root, and the popup sets
        // its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.tm_antifake_window, null);
        popupWindow = new PopupWindow(contentView);

        // Both dimensions match the parent, so the popup covers the whole window; which panels are
        // visible is decided by bindData.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input focus and key events such as back while it is
        // showing.
        popupWindow.setFocusable(true);
        // A transparent background drawable is set, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // Runs on every dismissal, whichever path caused it. The web view is destroyed before the
        // external listener is told.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != webView) {
                    webView.onDestroy();
                }
                if (null != dismissListener) {
                    dismissListener.onWindowDismiss();
                }
            }
        });

        final RelativeLayout mWebViewWrapper = (RelativeLayout) contentView.findViewById(R.id.antifake_webview_wrapper);
        // The web view comes from an agent looked up by interface; the cast assumes the locator
        // returns that type for this key.
        ITMUCWebViewAgent webViewAgent = (ITMUCWebViewAgent) ServiceLocator.get(ITMUCWebViewAgent.class);
        //防伪的webview使用uccore
        webView = webViewAgent.createWebView(context);
        // Inserted at index 0 so it fills the wrapper beneath any children the layout already
        // placed there.
        mWebViewWrapper.addView(webView.getRealView(), 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示dialog
     */
    public void show() {
        try {
            // Anchored to the activity's decor view at bottom centre with no offset. Any
            // exception, including a ClassCastException when the context is not an Activity, is
            // swallowed, and then nothing is shown.
            popupWindow.showAtLocation(((android.app.Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // The guard makes repeated calls, such as the close button plus the scheduled dismiss,
        // harmless no-ops.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 填充数据
     */
    public void bindData(TMAntiFakeCheckData checkData) {
        // FAKE hides the top info and the web view and shows the failure panel with its own close
        // and help buttons; every other trust type fills the genuine-result views in the else
        // branch.
        if (checkData.getTrustType() == TMAntiFakeCheckData.AntiFakeTrust.FAKE) {
            contentView.findViewById(R.id.antifake_top_view).setVisibility(View.GONE);
            contentView.findViewById(R.id.antifake_webview_wrapper).setVisibility(View.GONE);
            contentView.findViewById(R.id.antifake_failed_view).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.antifake_failed_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentView.findViewById(R.id.antifake_how_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the help page first, then dismisses the popup through a task scheduled
                    // with a delay argument of 1000, so the dismiss does not happen in the same
                    // click handler.
                    openUrl(context.getString(R.string.antifake_decode_how_check_url));
                    TaskScheduler.schedule(new NamedTask("TMTaobaoAntiFakeWindowDismiss") {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 1000);
                }
            });
        } else {
            //品牌logo
            final TMImageView logoView = (TMImageView) contentView.findViewById(R.id.antifake_brand_logo);
            // Each logo is set only when its URL is non-empty; the platform logo falls back to a
            // bundled placeholder instead.
            if (!TextUtils.isEmpty(checkData.brandLogo)) {
                logoView.setRawImageUrl(checkData.brandLogo);
            }
            //平台logo
            final TMImageView platformLogoView = (TMImageView) contentView.findViewById(R.id.antifake_platform_logo);
            if (!TextUtils.isEmpty(checkData.platformLogo)) {
                platformLogoView.setRawImageUrl(checkData.platformLogo);
            } else {
                platformLogoView.setPlaceHoldImageResId(R.drawable.tm_antifake_tmall_logo);
            }
            //商品名称
            if (!TextUtils.isEmpty(checkData.itemName)) {
                TextView itemNameView = (TextView) contentView.findViewById(R.id.antifake_item_name);
                //低密度屏幕上单行显示
                final int width = context.getResources().getDisplayMetrics().widthPixels;
                // Screens at or below 240 dpi show the item name on a single line.
                if (context.getResources().getDisplayMetrics().densityDpi <= 240) {
                    itemNameView.setSingleLine(true);
                }
                itemNameView.setText(checkData.itemName);
            }
            //商品编号
            TextView serialView = (TextView) contentView.findViewById(R.id.antifake_item_serial_number);
            //生产日期
            TextView dateView = (TextView) contentView.findViewById(R.id.antifake_item_product_date);
            //生产地
            TextView addressView = (TextView) contentView.findViewById(R.id.antifake_item_product_address);
            //商品编号
            if (!TextUtils.isEmpty(checkData.serialNum)) {
                // The three detail rows are filled in order, with empty values skipped and later
                // values moving up. The first non-empty value among serialNum, productionDate and
                // placeOrigin goes into serialView, the next into dateView and the third into
                // addressView. Example: serialNum empty, date D, place P gives serialView the date
                // text and dateView the place text, and leaves addressView as the layout set it.
                serialView.setText(String.format(context.getString(R.string.antifake_item_serial_number), checkData.serialNum));
                if (!TextUtils.isEmpty(checkData.productionDate)) {
                    dateView.setText(String.format(context.getString(R.string.antifake_item_product_date), checkData.productionDate));
                    if (!TextUtils.isEmpty(checkData.placeOrigin)) {
                        addressView.setText(String.format(context.getString(R.string.antifake_item_product_address), checkData.placeOrigin));
                    }
                } else if (!TextUtils.isEmpty(checkData.placeOrigin)) {
                    // Serial present and date missing: the place text shifts up into the date row.
                    dateView.setText(String.format(context.getString(R.string.antifake_item_product_address), checkData.placeOrigin));
                }
            }
            //生产日期
            else if (!TextUtils.isEmpty(checkData.productionDate)) {
                serialView.setText(String.format(context.getString(R.string.antifake_item_product_date), checkData.productionDate));
                if (!TextUtils.isEmpty(checkData.placeOrigin)) {
                    dateView.setText(String.format(context.getString(R.string.antifake_item_product_address), checkData.placeOrigin));
                }
            }
            //生产地
            else if (!TextUtils.isEmpty(checkData.placeOrigin)) {
                serialView.setText(String.format(context.getString(R.string.antifake_item_product_address), checkData.placeOrigin));
            }
            //扫码次数
            if (!TextUtils.isEmpty(checkData.scanCount)) {
                TextView scanNumberView = (TextView) contentView.findViewById(R.id.antifake_scanner_number);
                String msg = String.format(context.getString(R.string.antifake_scanner_number), checkData.scanCount);
                // The formatted scan-count message gets its first run of digits coloured red.
                highlightNumber(msg, scanNumberView);
            }
            //真实性验证结果
            if (!TextUtils.isEmpty(checkData.certificationInfo)) {
                TextView checkResultView = (TextView) contentView.findViewById(R.id.antifake_check_result);
                SpannableString spanString = new SpannableString(String.format(context.getString(R.string.antifake_check_result), checkData.certificationInfo));
                ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
                // The red span starts at index 1 and covers certificationInfo.length() characters,
                // which assumes the format string puts the info right after one leading character;
                // for info of length 4 it colours characters 1 to 4.
                spanString.setSpan(span, 1, checkData.certificationInfo.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                checkResultView.setText(spanString);
            }
            //防伪水印
            if (!TextUtils.isEmpty(checkData.waterMarkUrl)) {
                final TMImageView checkWaterMarkView = (TMImageView) contentView.findViewById(R.id.antifake_check_watermark);
                checkWaterMarkView.setRawImageUrl(checkData.waterMarkUrl);
                // The scale-in animation starts only from the image's success callback, so it runs
                // after the watermark has loaded and never on a failed load.
                checkWaterMarkView.setSuccListener(new TMImageView.SuccListener() {
                    @Override
                    public void onSuccess(ImageView v, String url, Drawable drawable, boolean bFromCache) {
                        // 通过 TMImageView 的成功回调来 start 动画
                        Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.tm_antifake_scale_in);
                        checkWaterMarkView.startAnimation(scaleAnim);
                    }
                });
            }
            //webview url
            if (!TextUtils.isEmpty(checkData.isvUrl)) {
                // The load style is set before the URL is loaded. With an empty isvUrl the web
                // view stays unloaded.
                webView.setLoadStyle(12);

                webView.superLoadUrl(checkData.isvUrl);
            }
            //关闭按钮
            contentView.findViewById(R.id.antifake_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 将提示信息中，数字链接高亮
     */
    private void highlightNumber(String msg, TextView numberView) {
        // Only the first match matters. Example: "scanned 12 times" matches "12", and indexOf
        // gives start 8 and end 10. No earlier occurrence of "12" can exist, because it would
        // itself have been the first digit run. A message with no digits is set as plain text.
        Pattern pattern = Pattern.compile("(\\d+)");//匹配一个或多个连续的数字
        Matcher matcher = pattern.matcher(msg);
        //没有或者找不到对应的匹配组，返回原文字
        if (!matcher.find() || matcher.groupCount() <= 0) {
            numberView.setText(msg);
            return;
        }
        String number = matcher.group(1);
        int start = msg.indexOf(number);
        int end = start + number.length();
        SpannableString spanString = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
        spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberView.setText(spanString);
    }

    /**
     * Null unless set; onDismiss checks it before calling.
     */
    public DismissListener dismissListener;

    public interface DismissListener {
        void onWindowDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 打开url
     */
    public void openUrl(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        String prevPage = "CameraScanner";
        // Builds the spm value from the shared holder with "CameraScanner" as the previous page
        // and appends it to the URL as the "spm" parameter. The result is opened through the
        // "webview" page with the context.
        String newSpm = TMStaUtil.createSpm(SpmHolder.getInstance().spm, prevPage, 0);
        String barcodeLinkUrl = NavigationHelper.appendParam(url, "spm", newSpm);
        params.put("url", barcodeLinkUrl);
        TMBaseIntent intent = NavigationHelper.buildIntent(context, "webview", params);
        context.startActivity(intent);
    }
}
