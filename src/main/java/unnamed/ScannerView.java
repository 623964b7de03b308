/*
 * Wraps the scanner screen's views: camera surface, tip text, banner, viewfinder, bottom tabs and
 * zoom control. The constructor looks them up once by id, and callers then drive the screen
 * through these methods. Enabling or pausing the scan only switches zooming, and the title, flash
 * and torch methods do nothing. The tab highlight state lives in selectedTab, which is shared by
 * the listeners addTab installs and by selectTab. The viewfinder keeps its running height animator
 * and its expanded flag as view tags.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.model.ViewfinderHuoyanView;
import com.tmall.wireless.ui.widget.TMImageView;

public class ScannerView {
    private Activity activity;
    private View rootView;
    private TMImageView bannerImage;
    private TextView tipText;
    private SurfaceView cameraSurface;
    private View backButton;
    public ViewfinderHuoyanView viewfinder;
    private ZoomController zoomController;
    private ViewGroup tabContainer;
    public View selectedTab;

    /**
     * Tint for the selected tab's icon and text; unselected tabs use opaque white.
     */
    private static final int highlightColor = Color.parseColor("#FF0036");

    public ScannerView(Activity activity, ViewGroup contentView) {
        this.activity = activity;
        this.rootView = contentView;
        this.cameraSurface = (SurfaceView) rootView.findViewById(R.id.tm_scanner_camera_surfaceview);
        // Only older Android versions need this surface type for a camera preview; newer versions
        // set it automatically.
        cameraSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.tabContainer = (ViewGroup) rootView.findViewById(R.id.tm_scanner_business_tab);
        this.backButton = rootView.findViewById(R.id.scanner_back);
        this.tipText = (TextView) rootView.findViewById(R.id.tm_scanner_tip_text);
        this.bannerImage = (TMImageView) rootView.findViewById(R.id.tm_scanner_banner_image);
        this.viewfinder = (ViewfinderHuoyanView) rootView.findViewById(R.id.tm_scanner_capture_view);
        // The zoom controller is built on the root view group and receives its camera later,
        // through attachCamera.
        this.zoomController = new ZoomController((ViewGroup) rootView);
    }

    public void addSurfaceCallback(SurfaceHolder.Callback surfaceCallback) {
        cameraSurface.getHolder().addCallback(surfaceCallback);
    }

    public void setBackClickListener(View.OnClickListener backListener) {
        this.backButton.setOnClickListener(backListener);
    }

    public void attachCamera(CameraPreview camera) {
        zoomController.attachCamera(camera);
    }

    public void setScanEnabled(boolean enable) {
        zoomController.setZoomEnabled(enable);
    }

    public void setTipText(int textId) {
        tipText.setText(textId);
    }

    public void showTips(int textId) {
        setTipText(textId);
    }

    /**
     * resumeScan and pauseScan are the same as setScanEnabled with true and false.
     */
    public void resumeScan() {
        setScanEnabled(true);
    }

    public void pauseScan() {
        setScanEnabled(false);
    }

    /**
     * This screen has no title bar and no torch button: the title, flash and torch calls of the
     * fragments change nothing here.
     */
    public void setTitle(String title, String subTitle) {
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void setTorchVisible(boolean visible) {
    }

    /**
     * Hiding the banner shows the tip text; showing it keeps what setBanner chose.
     */
    public void setBannerVisible(boolean visible) {
        if (!visible) {
            setBanner(null, null);
        }
    }

    /**
     * A null or empty URL falls back to the tip text. Otherwise the banner takes the tip text's
     * place and receives the listener, which may be null.
     */
    public void setBanner(String url, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(url)) {
            bannerImage.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setImageUrl(url);
            bannerImage.setOnClickListener(clickListener);
            tipText.setVisibility(View.GONE);
        }
    }

    public ViewfinderHuoyanView getViewfinder() {
        return viewfinder;
    }

    public ViewfinderHuoyanView getScanView() {
        return viewfinder;
    }

    public void showDecoration() {
        rootView.findViewById(R.id.tm_scanner_decoration_layout).setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);
    }

    public void hideDecoration() {
        rootView.findViewById(R.id.tm_scanner_decoration_layout).setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);
    }

    /**
     * The expanded flag is kept in the R.id.view_extra tag and the running animator in the
     * untagged slot. A call with the current value therefore does nothing, and a new call cancels
     * the old animation before animating from the current height.
     */
    public void setViewfinderExpanded(boolean expand) {
        Boolean expanded = (Boolean) viewfinder.getTag(R.id.view_extra);
        if (expanded == null || expanded != expand) {
            ValueAnimator lastAnim = (ValueAnimator) viewfinder.getTag();
            if (lastAnim != null) {
                lastAnim.cancel();
            }
            // The target comes from the width, not the height: collapsed means square, expanded
            // means 1.3 times the width, narrowed to int by the compound assignment, so a width of
            // 600 gives 780.
            int to = viewfinder.getLayoutParams().width;
            if (expand) {
                to *= 1.3F;
            }
            viewfinder.setTag(R.id.view_extra, expand);
            ValueAnimator anim = ValueAnimator.ofInt(viewfinder.getLayoutParams().height, to).setDuration(300);
            viewfinder.setTag(anim);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value straight into the layout params and
                    // requests a new layout.
                    viewfinder.getLayoutParams().height = (int) animation.getAnimatedValue();
                    viewfinder.requestLayout();
                }
            });
            anim.start();
        }
    }

    /**
     * Tabs are appended in call order, so the index passed to selectTab is the order of addTab
     * calls. A click on the already selected tab is ignored; otherwise the action runs first, then
     * the highlight moves.
     */
    public void addTab(final int iconId, final int textId, final Runnable action) {
        // With no tab container in the layout, no tab is added and nothing reports it.
        if (tabContainer != null) {
            View tabItem = LayoutInflater.from(activity)
                    .inflate(R.layout.tm_scanner_tab_item, tabContainer, false);
            tabContainer.addView(tabItem);
            final View clickView = tabItem.findViewById(R.id.tm_scanner_tab_item_content);
            ((ImageView) clickView.findViewById(R.id.tm_scanner_tab_item_icon)).setImageResource(iconId);
            ((TextView) clickView.findViewById(R.id.tm_scanner_tab_item_text)).setText(textId);
            clickView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v != selectedTab) {
                        action.run();
                        setTabSelected(v, true);
                        if (selectedTab != null) {
                            setTabSelected(selectedTab, false);
                        }
                        selectedTab = v;
                    }
                }
            });
        }
    }

    /**
     * Changes only the highlight and never runs the tab's action. An index past the added tabs
     * makes getChildAt return null, and the lookup after it then throws.
     */
    public void selectTab(int tabIndex) {
        if (selectedTab != null) {
            setTabSelected(selectedTab, false);
        }
        selectedTab = tabContainer.getChildAt(tabIndex).findViewById(R.id.tm_scanner_tab_item_content);
        setTabSelected(selectedTab, true);
    }

    public void setTabSelected(View view, boolean selected) {
        // SRC_IN tints the icon's opaque pixels with the chosen color; 0xffffffff is opaque white.
        int color = selected ? highlightColor : 0xffffffff;
        ((ImageView) view.findViewById(R.id.tm_scanner_tab_item_icon)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ((TextView) view.findViewById(R.id.tm_scanner_tab_item_text)).setTextColor(color);
    }
}
