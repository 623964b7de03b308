/*
 * Fragment for the code-scanning page. init must run before the fragment is shown: it inflates the
 * layout, builds the PreviewScanner and the debug URL receiver around one shared
 * ScanResultProcessor, and resets the global analyze configuration. onResume sets up the host's
 * scanner view, registers the receiver, resumes sonic scanning and adds the scanner as a preview
 * callback. onPause undoes the receiver, sonic and scanner steps, and onDestroy stops sonic and
 * releases the scanner. startSonic is optional and adds sound-based scanning that feeds the same
 * processor.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.activity.TMCameraScannerActivity;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

/**
 * 扫码页面
 */

public class ScanFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private ScanContext scanHost;
    private PreviewScanner scanner;

    private View historyButton;
    private ScanUrlReceiver urlReceiver;
    private SonicScanController sonicController;

    private boolean needScanResult;

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in init. If init has not run, this is null and the fragment shows
        // no view.
        return rootView;
    }

    /**
     * 初始化
     */
    public void init(Activity activity, ScanContext scanHost, boolean needScanResult) {
        this.activity = activity;
        // Inflated without a parent; it is attached only when onCreateView returns it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.tm_scanner_code_fragment, null);
        historyButton = rootView.findViewById(R.id.history);
        historyButton.setOnClickListener(this);
        this.scanHost = scanHost;
        this.needScanResult = needScanResult;
        // The cast requires the given activity to be a TMActivity; any other type throws
        // ClassCastException here.
        scanner = new PreviewScanner((TMActivity) activity, this.needScanResult);
        // The scanner and the receiver share one processor, so they share its pause state and its
        // sound.
        urlReceiver = new ScanUrlReceiver(activity, scanner.getResultProcessor());
        setupConfig();
    }

    private void setupConfig() {
        // Each init call clears the global config and rebuilds it from the config manager's app
        // key, utdid and extra parameters.
        MaGlobalConfig.reset();
        MaConfig config = new MaConfig();
        config.debugEnabled = true;
        ITMConfigurationManager configManager = ConfigHolder.getConfigManager();
        config.appKey = configManager.getAppKey();
        config.utdid = configManager.getUtdid();
        config.extra = configManager.getExtraParams();
        MaGlobalConfig.init(config);
    }

    public void startSonic() {
        // Uses the same processor, so sonic results are blocked by the same pause as image
        // results.
        sonicController = new SonicScanController(activity, scanner.getResultProcessor());
        sonicController.start();
    }

    private void openHistory() {
        HashMap<String, String> props = new HashMap<>();
        String spm = TMStaUtil.createSpm(TMCameraScannerActivity.SPM_B, "CameraScanner", 0);
        props.put("spm", spm);
        TMBaseIntent intent = NavigationHelper.buildIntent(activity, "ScannerHistory", props);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanHost != null) {
            scanHost.getScannerView().setTitle(null, null);
            // The express tip text is shown only when the caller wants a scan result returned.
            scanHost.getScannerView().setTipText(needScanResult ? R.string.kakalib_bar_qr_code_express : R.string.kakalib_bar_qr_code);
            scanHost.getScannerView().getViewfinder().showRay();
            scanHost.getScannerView().setFlashEnabled(false);
            scanHost.getScannerView().setScanEnabled(true);
        }
        if (urlReceiver != null) {
            urlReceiver.register();
        }
        if (sonicController != null) {
            sonicController.resume();
        }
        if (scanner != null) {
            // Re-enabled on every resume, undoing onPause.
            scanner.setScanEnabled(true);
            if (scanHost != null) {
                // Registers the scanner so that preview frames reach its decode method.
                scanHost.getFlowController().addPreviewCallback(scanner);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (urlReceiver != null) {
            urlReceiver.unregister();
        }
        if (sonicController != null) {
            sonicController.pause();
        }
        if (scanner != null) {
            // Only disables decoding. The scanner stays registered as a preview callback and drops
            // frames while it is disabled.
            scanner.setScanEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sonicController != null) {
            sonicController.stop();
        }
        if (scanner != null) {
            // Cancels any pending decode and releases the sound pool.
            scanner.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the history button is handled; clicks on any other view do nothing.
        if (v == historyButton) {
            openHistory();
        }
    }
}
