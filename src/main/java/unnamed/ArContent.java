/*
 * Base class for one shown AR result, holding the scan host, the dispatch result, a finish
 * listener and shown/finished flags. Subclasses override setResult, show, hide, onBegin, finish
 * and tryFinish. The host must be set before setResult, because subclasses use it there.
 */
package unnamed;

/**
 * AR 内容的基类
 * 
 */
public abstract class ArContent {

    public interface ArContentListener {
        void onFinished(ArContent content);
    }

    protected ScanContext scanHost;
    private ArContentListener callback;
    private DispatchInfo result;
    private boolean finished;
    private boolean shown;

    public void setScanHost(ScanContext scanHost) {
        this.scanHost = scanHost;
    }

    public void setCallback(ArContentListener callback) {
        this.callback = callback;
    }

    public void setResult(DispatchInfo arCloudResult) {
        this.result = arCloudResult;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void onBegin() {

    }

    /**
     * Once the first call completes, later calls do nothing. The callback runs before finished is
     * set, so isFinished() still returns false inside onFinished.
     */
    public void finish() {
        if (!finished) {
            if (callback != null) {
                callback.onFinished(this);
            }
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Returns true to report that the content finished. Subclasses may finish and still return
     * false.
     */
    public boolean tryFinish() {
        finish();
        return true;
    }

    public DispatchInfo getResult() {
        return result;
    }
}
