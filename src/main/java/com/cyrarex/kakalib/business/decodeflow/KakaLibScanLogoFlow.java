/*
 * Recognizes a logo in one camera frame. decodeFrame hands the frame to decode, which uses
 * getScanRect to map the scan area into preview coordinates, has KakaScanEngine extract a feature
 * string from that region of the YUV data, and passes it to parseResult. parseResult sends the
 * feature together with the controller's query context to SearchHelper.queryFeature and takes
 * card.content from the JSON reply. A frame with no usable region or feature throws
 * LogoEngineResultNull, while a reply without that content makes decode return null.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kaka.decode.ScanFeatureResult;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScanController;
import unnamed.SearchHelper;
import unnamed.ImageWrapper;
import unnamed.ScanDecodeFlow;
import unnamed.LogUtils;

public class KakaLibScanLogoFlow extends ScanDecodeFlow {

    /**
     * When non-null, this view's on-screen bounds replace scanBox on every getScanRect call, so
     * the region follows the view if it moves.
     */
    private View logoScanView;
    /**
     * Scan area in screen pixels, and it is overwritten from logoScanView whenever that view is
     * set.
     */
    private Rect scanBox;

    public KakaLibScanLogoFlow(Point screenResolution, View logoScanView, Rect scanBox, String flowName, ScanController controller) {
        super(flowName, controller);
        this.logoScanView = logoScanView;
        this.scanBox = scanBox;
        this.screenResolution = screenResolution;
    }

    /**
     * Screen size in pixels: its x is matched against the preview's y and its y against the
     * preview's x, because of the rotation.
     */
    Point screenResolution;

    @Override
    public Object decodeFrame(ImageWrapper wrapper) {
        return this.decode(wrapper);
    }

    /**
     * Maps the on-screen scan box into preview image coordinates (the preview is rotated by 90 degrees).
     */
    public Rect getScanRect() {

        Rect rect = new Rect();
        Point imgSize = getCameraManager().getPreviewSize();
        Point mScreenResolution = screenResolution;
        // getLocationOnScreen fills location with the view's left x and top y.
        int[] location = new int[2];
        if (logoScanView != null) {
            logoScanView.getLocationOnScreen(location);
            scanBox = new Rect(location[0], location[1], location[0]
                    + logoScanView.getWidth(), location[1]
                    + logoScanView.getHeight());
        }

        if (scanBox != null && imgSize != null && mScreenResolution != null) {
            // With a 1080x1920 screen and a 1920x1080 preview both scales are 1, so a box with
            // left 140, top 460, right 940 and bottom 1260 maps to left 460, top 140, right 1260
            // and bottom 940.
            float scaleX = ((float) mScreenResolution.x / ((float) imgSize.y));
            float scaleY = ((float) mScreenResolution.y / ((float) imgSize.x));
            rect.top = (int) ((mScreenResolution.x - scanBox.right) / scaleX);
            rect.left = (int) (scanBox.top / scaleY);
            rect.right = (int) (scanBox.bottom / scaleY);
            rect.bottom = (int) ((mScreenResolution.x - scanBox.left) / scaleX);
            // If any edge falls outside the preview the result is null, and decode then skips this
            // frame by throwing.
            if (rect.top < 0 || rect.left < 0
                    || rect.right > imgSize.x || rect.bottom > imgSize.y)
                rect = null;
        } else
            if (imgSize == null) {
                rect = null;
            } else {
                // Without a scan box or screen size it falls back to a square of full preview
                // height, shifted right by half the size difference and rounded down to a multiple
                // of 8, so a 1280x720 preview gives Rect(280, 0, 1000, 720).
                int offset = Math.abs((imgSize.x - imgSize.y) / 2);
                int currentSize = (Math.min(imgSize.x, imgSize.y)) / 8 * 8;
                rect = new Rect(offset, 0, offset + currentSize, 0 + currentSize);
            }
        return rect;
    }

    /**
     * Can return null when the feature is found but the search reply has no card content.
     */
    public LogoDecodeResult decode(ImageWrapper wrapper) {

        YuvImage source = wrapper.getYuvImage();
        // The region is recomputed for every frame, not cached.
        Rect rect = getScanRect();
        String feature = rect == null ? null : extractFeature(source, rect);

        if (feature != null && rect != null) {
            ScanFeatureResult featureResult = new ScanFeatureResult();
            featureResult.feature = feature;
            featureResult.imageWrapper = wrapper;
            featureResult.rect = rect;
            return parseResult(featureResult);
        }

        // An unchecked exception, rather than null, marks a frame with no region or no feature, so
        // callers must catch it.
        throw new LogoEngineResultNull();

    }

    /**
     * The argument must be a ScanFeatureResult, or the cast fails with ClassCastException.
     */
    public <T> LogoDecodeResult parseResult(T t) {
        ScanFeatureResult featureResult = (ScanFeatureResult) t;
        final String feature = featureResult.feature;
        String realResult = queryRealResult(feature);
        if (!TextUtils.isEmpty(realResult)) {
            LogoDecodeResult result = new LogoDecodeResult();
            // The feature result is attached only when the wrapper still holds image data.
            if (featureResult.imageWrapper != null && featureResult.imageWrapper.getImageData() != null) {
                result.setFeatureResult(featureResult);
            }

            try {
                JSONObject jo = new JSONObject(realResult);
                // The content is returned only when both the card object and its content key are
                // present, and any other shape falls through to null.
                if (jo.has("card")) {
                    JSONObject cardJo = jo.getJSONObject("card");
                    if (cardJo.has("content")) {
                        String content = cardJo.getString("content");
                        result.setContent(content);
                        return result;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the method then returns null.
                LogUtils.e("KakaLibDecodeFlow", e.getLocalizedMessage());
            }
        }

        return null;
    }

    private String queryRealResult(String feature) {
        // The controller's query context is passed with the feature, and the variable is reused
        // for the reply.
        String realResult = getScanController().getQueryContext();
        realResult = SearchHelper.queryFeature(realResult, feature);

        return realResult;
    }

    public String extractFeature(YuvImage yuvImage, Rect rect) {
        byte[] bytes = yuvImage.getYuvData();
        int dataWidth = yuvImage.getWidth();
        int dataHeight = yuvImage.getHeight();
        // The whole YUV buffer is passed with its width and height, and the engine reads only the
        // given rect.
        String feature = KakaScanEngine.getLogoFeature(bytes, dataWidth, dataHeight, rect);
        // An empty feature becomes null, so decode's single null check covers both cases.
        if (TextUtils.isEmpty(feature))
            feature = null;
        return feature;
    }


    /**
     * Signals that a frame yielded no scan region or no feature.
     */
    public static class LogoEngineResultNull extends RuntimeException {
        private static final long serialVersionUID = 7216014337534842872L;
    }
}
