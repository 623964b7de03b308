/*
 * Shows the magic-book AR content through a BookTracker. setResult finishes at once without
 * dispatchContent; otherwise it shows loading and starts loadMarkerModule. When loadMarker runs,
 * loading is hidden, the tracker's view is added to the AR container and its marker view attached,
 * and the resPackage URL is loaded. The tracker finishes the content when it reports onFinished,
 * and show/hide resume and pause it.
 */
package unnamed;

import android.content.Context;

/**
 * 魔法书扫描结果类，使用book跟踪点
 * 
 */
public class MagicContent extends ArMarkerTracker {
    private BookTracker bookTracker;

    /**
     * Finishes at once without dispatchContent. Otherwise the loading view shows while
     * loadMarkerModule runs.
     */
    @Override
    public void setResult(DispatchInfo arCloudResult) {
        super.setResult(arCloudResult);
        if (arCloudResult.dispatchContent == null) {
            finish();
        } else {
            scanHost.getArFragment().showLoading();
            loadMarkerModule();
        }
    }

    @Override
    protected void loadMarker() {
        // A content that finished while its module was loading does not build a tracker.
        if (isFinished()) {
            return;
        }
        if (!isFinished()) {
            scanHost.getArFragment().hideLoading();
            showBook(new BookTracker(scanHost.getActivity()), getResult());
        }
    }

    private void showBook(BookTracker bookTracker, DispatchInfo dispatchInfo) {
        String bookUrl = dispatchInfo.dispatchContent.optString("resPackage");
        this.bookTracker = bookTracker;
        scanHost.getArFragment().getArContainer().addView(this.bookTracker.getView());
        attachMarkerView(this.bookTracker.getMarkerView());
        this.bookTracker.setListener(new BookTracker.Listener() {
            public void onFinished() {
                finish();
            }
        });
        this.bookTracker.load(bookUrl);
        // show() may have run before the tracker existed, so the shown flag is applied here.
        if (isShown()) {
            this.bookTracker.resume();
        }
    }

    @Override
    public void show() {
        super.show();
        if (bookTracker != null) {
            bookTracker.resume();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (bookTracker != null) {
            bookTracker.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The tracker's view is removed from the container before the tracker is destroyed.
        if (bookTracker != null) {
            scanHost.getArFragment().getArContainer().removeView(bookTracker.getView());
            bookTracker.destroy();
        }
        scanHost.getArFragment().hideLoading();
    }

    @Override
    public boolean tryFinish() {
        // Finishes the content but reports false, so ArScanFragment.releaseContent returns false
        // for this content.
        super.tryFinish();
        return false;
    }

    public static void prepare(Context context) {
        BookTracker.prepare(context);
    }
}
