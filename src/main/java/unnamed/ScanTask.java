/*
 * Base for the handlers of each scanned code type. The constructor prepares a ScanResult from the
 * code, and submit shows progress, fires onStart and writes that result to history. Subclasses
 * call finish when their work ends, to hide the progress dialog and fire onFinish, so each start
 * should be paired with one finish.
 */
package unnamed;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.utils.TMScannerDatabaseUtils;

/**
 * 子类是对扫码结果的接收，然后根据不同类型进行划分的类，比如针对条形码，二维码等。
 *
 */
public class ScanTask {

    /**
     * Each task creates its own database helper when it is constructed.
     */
    public TMScannerDatabaseUtils database = TMScannerDatabaseUtils.create();
    public String scanCode;
    public int scanType;
    public FragmentActivity activity;
    protected ScanResult scanResult;
    protected int scanSubType;
    protected String scanExtraField;
    private ProgressDialog progressDialog;
    private ScanListener listener;

    public ScanTask(String scanCode, int scanType, int scanSubType, String scanExtraField,
                    FragmentActivity tmActivity) {
        this.scanCode = scanCode;
        this.scanType = scanType;
        this.scanSubType = scanSubType;
        this.scanExtraField = scanExtraField;
        this.activity = tmActivity;
        scanResult = new ScanResult();
        scanResult.scanCodeType = String.valueOf(scanType);
        scanResult.scannerText = scanCode;
        // -1 is the value the short constructor passes to mean no subtype; extraData and extraInfo
        // then stay unset.
        if (scanSubType != -1) {
            scanResult.extraData = String.valueOf(scanSubType);
            scanResult.extraInfo = scanExtraField;
        }
    }

    public ScanTask(String scanCode, int scanType, FragmentActivity tmActivity) {
        this(scanCode, scanType, -1, null, tmActivity);
    }

    /**
     * 提交，更新到sql
     */
    public void submit() {
        start();
        // The return value replaces the local result, so afterwards scanResult refers to what the
        // database helper returned.
        scanResult = database.updateHistory(scanResult);
    }

    /**
     * 开始
     */
    public void start() {
        try {
            // Failures while showing the dialog, for example from a finishing activity, are
            // swallowed so that the listener still gets onStart.
            showProgress();
        } catch (Exception e) {
            // nothing
        }

        if(listener != null){
            listener.onStart();
        }
    }

    /**
     * 结束，将进度条取消掉
     */
    public void finish() {
        try {
            hideProgress();
        } catch (Exception e) {
            // nothing
        }

        if(listener != null) {
            listener.onFinish();

        }
    }

    /**
     * 设定监听器
     */
    public void setListener(ScanListener listener) {
        this.listener = listener;

    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示进度
     */
    private void showProgress() {
        // An existing hidden dialog is shown again; a new one is created once, with an empty title
        // and the loading message. Because it is cancelable, back can hide it without the listener
        // being told.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.show();
        } else if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.tm_scanner_str_loading),
                    false);
            progressDialog.setCancelable(true);
        }
    }

    /**
     * 提供检测开始结束的listener
     *
     */
    public static interface ScanListener {

        void onStart();

        void onFinish();
    }
}
