/*
 * Checks KakaLibScanLogoFlow attached to a ScanController built on the started scan screen.
 * parseResult turns a feature string into a logo result whose content handleResult shows in the QR
 * text dialog. An unknown feature gives null. Decoding a real frame throws LogoEngineResultNull
 * because the native feature engine is not loaded.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.business.decodeflow.KakaLibScanLogoFlow;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageWrapper;
import unnamed.ProcessorFactory;
import unnamed.ScanController;

/** K5: the logo flow added to a scan controller of the screen; the feature engine is native and absent. */
@RunWith(RobolectricTestRunner.class)
public class LogoFlowTest extends ScanScreenTestBase {

    /**
     * Wraps a feature string in a ScanFeatureResult, as the native engine would hand it to the
     * flow.
     */
    private static ScanFeatureResult feature(String feature) {
        ScanFeatureResult result = new ScanFeatureResult();
        result.feature = feature;
        return result;
    }

    @Test
    public void logoSearchFindsContentAndFramesWithoutEngineFindNothing() throws Exception {
        startScreen(new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class));
        awaitPreview();
        // The controller gets the live fragment and activity, so results it handles open dialogs
        // on the real screen.
        ScanController controller = new ScanController(fragment, activity);
        // The null constructor arguments and the "logo" name are passed as they stand; the flow is
        // given a raw processor before it is added and started.
        KakaLibScanLogoFlow flow = new KakaLibScanLogoFlow(null, null, null, "logo", controller);
        flow.setProcessor(ProcessorFactory.createRawProcessor(controller, activity));
        controller.addDecodeFlow(flow);
        controller.startDecodeFlow(flow);

        // A known feature string, trailing newline included, maps to content "Green tea"; the next
        // assertion shows an unknown one maps to null.
        LogoDecodeResult result = flow.parseResult(feature("TE9HTy1URUE=\n"));
        assertEquals("Green tea", result.getContent());
        flow.handleResult(result);
        idle();
        assertTrue(dialog("kakalibResult") instanceof KakaLibQrTextDialogFragment);
        assertEquals("Green tea", text(dialog("kakalibResult"), R.id.dailog_qr_content));
        assertNull(flow.parseResult(feature("VU5LTk9XTg==")));

        // The controller registers as the camera's preview callback before the frame is decoded
        // directly.
        fragment.getCameraManager().requestPreviewFrame(controller);
        byte[] frame = frame(BarcodeFormat.QR_CODE, "logo");
        int[] size = {camera().getParameters().getPreviewSize().width, camera().getParameters().getPreviewSize().height};
        // decodeFrame must throw LogoEngineResultNull; returning normally fails the test through
        // the explicit AssertionError.
        try {
            flow.decodeFrame(new ImageWrapper(frame, size[0], size[1]));
            throw new AssertionError("a logo without its engine");
        } catch (KakaLibScanLogoFlow.LogoEngineResultNull expected) {
            // no feature engine here: no logo, the controller asks for the next frame
        }
    }
}
