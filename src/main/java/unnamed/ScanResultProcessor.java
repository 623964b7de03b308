/*
 * Acts on decoded codes from image, sonic or broadcast sources. processResult drops input while
 * scanning is paused; otherwise it beeps and logs a stats event. It then either returns the code
 * to the calling activity, or dispatches on the result type's numeric value to the barcode, QR or
 * other handler. Handlers are ScanTask objects from ScanHandlerFactory, and one cached listener
 * pauses scanning when a task starts and resumes it when the task finishes. QR text that is not
 * handed to a task opens a dialog, and dismissing or cancelling the dialog resumes scanning.
 * Subclasses can override pauseScanning and resumeScanning to follow scanPaused.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taobao.ma.common.result.MaType;
import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultProcessor {

    private ScanDialogHelper dialogHelper;
    private ScanSoundPlayer soundPlayer;

    /**
     * True while a task or dialog is active. processResult returns false for every result while it
     * is true.
     */
    private boolean scanPaused;
    private boolean needScanResult = false;

    private FragmentActivity activity;
    /**
     * Created once by createHandlerListener and reused after that.
     */
    private ScanTask.ScanListener handlerListener;
    private DialogCallback dialogListener;

    public ScanResultProcessor(TMActivity activity, boolean isNeedScanResult) {
        this.activity = activity;
        this.needScanResult = isNeedScanResult;
        dialogHelper = new ScanDialogHelper();
        soundPlayer = new ScanSoundPlayer(activity);
    }

    /**
     * 处理解析图像结果
     *
     * @param result  解析结果
     * @param bySonic true: 声波，false: 图像
     * @return true: 已处理， false: 忽略
     */
    public boolean processResult(final MaResult result, boolean bySonic) {

        // Null results, and results that arrive while paused, return false with no beep and no
        // report.
        if (result == null || scanPaused)
            return false;

        soundPlayer.playBeep();

        // Sonic results report only the text, under sonicScan. Image results report a type label
        // and the content, under GotCode.
        if (bySonic) {
            reportSonicScan(result.text);
        } else {
            reportScanResult(result);
        }

        // In return mode, the code and type are saved to the JSON cache and returned as RESULT_OK
        // extras, and the activity finishes without running any handler. A JSONException skips
        // only the cache write.
        if (needScanResult) {
            JsonCache storage = JsonCache.getInstance();
            try {
                JSONObject object = new JSONObject();
                object.put("scanCode", result.text);
                object.put("scanType", result.type.type);
                storage.putJson("sanner_result_key", object);
            } catch (JSONException e) {
            }
            Intent intent = new Intent();
            intent.putExtra("scanCode", result.text);
            intent.putExtra("scanType", result.type.type);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return true;
        }

        // Dispatch on the numeric type: 0 is a barcode, 1 is QR, 2 is other. Any other value is
        // ignored but still returns true.
        switch (result.type.type) {
            case 0:
                handleBarcode(result);
                break;
            case 1:
                handleQrCode(result);
                break;
            case 2:
                handleOtherCode(result);
                break;
            default:
                break;
        }
        return true;
    }

    private ScanTask.ScanListener createHandlerListener() {
        // Built on first use and then reused, so every task shares one listener.
        if (handlerListener == null) {
            handlerListener = new ScanTask.ScanListener() {

                @Override
                public void onStart() {
                    // Pausing when a task starts blocks further results until it finishes.
                    pauseScanning();
                }

                @Override
                public void onFinish() {
                    resumeScanning();
                }
            };
        }
        return handlerListener;
    }

    private DialogCallback createDialogListener() {
        if (dialogListener == null) {
            dialogListener = new DialogCallback() {

                @Override
                public void onDismissed() {
                    resumeScanning();
                }

                @Override
                public void onCancelled() {
                    resumeScanning();
                }
            };
        }
        return dialogListener;
    }

    protected void pauseScanning() {
        scanPaused = true;
    }

    protected void resumeScanning() {
        scanPaused = false;
    }

    protected void handleBarcode(MaResult result) {
        String barCode = result.text;
        // A code of 13 or 8 characters that starts with '0' loses that first character. For
        // example, 0012345678905 becomes 012345678905, and 01234565 becomes 1234565.
        if ((barCode.length() == 13 || barCode.length() == 8) && barCode.indexOf('0') == 0) {
            barCode = barCode.substring(1);
        }
        // The factory receives both the type's numeric value and its enum ordinal.
        ScanTask handler = ScanHandlerFactory.createHandler(
                barCode,
                result.type.type,
                result.type.ordinal(),
                activity);
        handler.setListener(createHandlerListener());
        handler.submit();
    }

    protected void handleQrCode(MaResult result) {
        String strCode = result.text;
        // For URLs: a dev-tools link finishes the activity, a link that passes either ScanCodeUtil
        // product or store check goes to a task, and any other URL pauses scanning and shows the
        // product dialog.
        if (ScanCodeUtil.isUrl(strCode)) {
            if (WeexDevToolsHelper.handleDevToolsUrl(strCode, activity)) {
                activity.finish();
            } else if (ScanCodeUtil.isProductUrl(strCode)
                    || ScanCodeUtil.isTmallUrl(strCode)) {
                ScanTask handler = ScanHandlerFactory.createHandler(result, activity);
                handler.setListener(createHandlerListener());
                handler.submit();
            } else {
                // Paused before the dialog opens, so results stay blocked until it is dismissed or
                // cancelled.
                pauseScanning();
                dialogHelper.showProductDialog(activity, strCode, createDialogListener());
            }
        } else {
            ScanTask handler = ScanHandlerFactory.createHandler(result, activity);
            handler.setListener(createHandlerListener());
            // Non-URL text whose task is the default handler is shown in a dialog instead of being
            // submitted.
            if (handler instanceof DefaultScanHandler) {
                pauseScanning();
                dialogHelper.showBarcodeDialog(activity, result.text, createDialogListener());
            } else {
                handler.submit();
            }
        }
    }

    protected void handleOtherCode(MaResult result) {
        ScanTask handler = ScanHandlerFactory.createHandler(result, activity);
        handler.setListener(createHandlerListener());
        handler.submit();
    }

    private void reportScanResult(final MaResult result) {
        final HashMap<String, Object> props = new HashMap<String, Object>();
        String type;
        // Maps the result type to a stats label. Types not listed here, such as GEN3, are reported
        // as others.
        if (result.type == MaType.PRODUCT) {
            type = "product";
        } else if (result.type == MaType.QR) {
            type = "qr";
        } else if (result.type == MaType.MEDICINE) {
            type = "medicine";
        } else if (result.type == MaType.EXPRESS) {
            type = "express";
        } else if (result.type == MaType.TB_ANTI_FAKE) {
            type = "anti_fake";
        } else {
            type = "others";
        }
        props.put("type", type);
        props.put("content", result.text);
        TMStaUtil.commitEvent("GotCode", props);
    }

    private void reportSonicScan(String url) {
        final HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("url", url);
        TMStaUtil.commitEvent("sonicScan", props);
    }

    /**
     * 全局销毁
     */
    public void release() {
        // Only the sound player is released. The processor can still be called afterwards, and its
        // beep then does nothing.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }
}
