/*
 * Callback that a ScanDialogFragment invokes when its dialog is dismissed or cancelled.
 */
package unnamed;

public interface DialogCallback {
    void onDismissed();

    void onCancelled();
}
