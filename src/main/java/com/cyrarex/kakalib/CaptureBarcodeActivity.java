/*
 * Barcode capture screen. It first checks the OS version, then keeps the screen on, shows a camera
 * dialog and, 100 ms later through a handler message with what 2, builds the scan pipeline and
 * adds the scan fragment. The handler case connects a CaptureCodeFragment to a ScanController, a
 * raw-data processor, a decode flow and an event listener, then commits the fragment under the tag
 * "scanFragment". onRestart repeats the same delayed setup only when no fragment with that tag
 * exists. onStop drops pending messages so setup cannot run after the activity has stopped. No
 * page name is set here, so the base class sends no tracking events.
 */
package com.cyrarex.kakalib;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.tmall.wireless.scanner.R;

import unnamed.CameraDialogHelper;
import unnamed.LogUtils;
import unnamed.ProcessorFactory;
import unnamed.RawDataProcessor;
import unnamed.ResourceUtils;
import unnamed.ScanController;
import unnamed.ScanDecodeFlow;
import unnamed.ScanFlowFactory;

public class CaptureBarcodeActivity extends BaseFragmentActivity {

    /**
     * Bound to the looper of the thread that constructs the activity. Only what 2 is handled, and
     * this case is the only place that builds the scan fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    CaptureCodeFragment fragment = new CaptureCodeFragment();
                    ScanController controller = new ScanController(fragment,
                            CaptureBarcodeActivity.this);

                    RawDataProcessor processor = ProcessorFactory
                            .createRawProcessor(controller, CaptureBarcodeActivity.this);

                    ScanDecodeFlow decoder = ScanFlowFactory.createDecodeFlow(controller,
                            processor);

                    controller.addDecodeFlow(decoder);
                    controller.startDecodeFlow(decoder);

                    controller.addEventListener(ScanFlowFactory.createEventListener(controller,
                            ProcessorFactory.createEventListener(controller, CaptureBarcodeActivity.this)));
                    // The controller is handed to the fragment before the transaction is
                    // committed, so the fragment already has it when it attaches.
                    fragment.setScanController(controller);

                    // The tag "scanFragment" is what onRestart looks up to decide whether setup
                    // must run again.
                    getSupportFragmentManager().beginTransaction().add(
                            ResourceUtils.getId(CaptureBarcodeActivity.this, "container",
                                    R.id.container), fragment, "scanFragment").commit();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("time", "@_@火眼MainActivity create " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // 先检测系统版本，如果不高于Android2.1 ，提示用户手机系统版本过低，无法进行扫描
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            Toast.makeText(getApplicationContext(), "对不起！您的手机系统版本过低，扫描功能不可用！",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(ResourceUtils.getLayoutId(this, "kakalib_activity_capture",
                    R.layout.kakalib_activity_capture));

            LogUtils.i("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
            CameraDialogHelper.show(getSupportFragmentManager());
            // Setup is posted as a separate message 100 ms later, after the dialog has been
            // requested.
            handler.sendEmptyMessageDelayed(2, 100);
            LogUtils.i("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("CaptureBarcodeActivity", "@_@ Activity onReStart");
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("scanFragment");
        // The fragment is missing when onStop removed the pending what-2 message before it ran.
        // Setup is then redone; an existing fragment is kept as it is.
        if (fragment == null) {
            CameraDialogHelper.show(getSupportFragmentManager());
            handler.sendEmptyMessageDelayed(2, 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("CaptureBarcodeActivity", "@_@ Activity onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("CaptureBarcodeActivity", "@_@ Activity Resume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("CaptureBarcodeActivity", "@_@Activity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(1);
        // Cancels a pending setup so it cannot commit a fragment transaction after the activity
        // has stopped.
        handler.removeMessages(2);
        LogUtils.d("CaptureBarcodeActivity", "@_@onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("CaptureBarcodeActivity", "@_@onDestroy");
    }

    /**
     * Returns true without adding items, so the menu has no entries.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Skipping super also stops the fragment manager from saving the scan fragment, so a recreated
     * activity builds a new one through the handler.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存任何状态
    }
}
