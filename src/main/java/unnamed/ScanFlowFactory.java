package unnamed;

import com.cyrarex.kakalib.business.decodeflow.KakaLibScanCodeFlow;
import com.tmall.wireless.scanner.IKaDialogCallback;

/**
 * Builds the decode side of the scan screen: the barcode and QR flow feeding the dispatcher, and
 * the listener that lets the flows decode frames again once a result dialog closes.
 */
public class ScanFlowFactory {

    public static ScanDecodeFlow createDecodeFlow(ScanController controller, RawDataProcessor processor) {
        ScanDecodeFlow flow = new KakaLibScanCodeFlow("barcodeAndQr", controller);
        flow.setProcessor(processor);
        return flow;
    }

    public static IKaDialogCallback createEventListener(final ScanController controller, final IKaDialogCallback next) {
        return new IKaDialogCallback() {
            @Override
            public void onCancel() {
                next.onCancel();
            }

            @Override
            public void onDismiss() {
                controller.resumeDecode();
                next.onDismiss();
            }
        };
    }
}
