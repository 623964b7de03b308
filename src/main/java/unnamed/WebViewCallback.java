package unnamed;

/**
 * What the web overlay hears from its web view: the page loaded, failed to load, or asked to close.
 */
public interface WebViewCallback {
    void webViewLoadError();

    void webViewClose();

    void webViewDisplay();
}
