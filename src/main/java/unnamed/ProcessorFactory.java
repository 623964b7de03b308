package unnamed;

import android.app.Activity;

import com.tmall.wireless.scanner.IKaDialogCallback;

/**
 * Builds the result side of the scan screen: the dispatcher, and the listener that resumes
 * camera scanning when a result dialog closes.
 */
public class ProcessorFactory {

    public static RawDataProcessor createRawProcessor(ScanController controller, Activity activity) {
        return new RawDataProcessor(controller, activity);
    }

    public static IKaDialogCallback createEventListener(final ScanController controller, Activity activity) {
        return new IKaDialogCallback() {
            @Override
            public void onCancel() {
                // A cancel is followed by a dismiss, which resumes.
            }

            @Override
            public void onDismiss() {
                controller.getScanEventListener().restartPreviewModeAndRequestOneFrame();
            }
        };
    }
}
