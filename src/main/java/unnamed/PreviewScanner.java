/*
 * Turns camera preview frames into scan results. For each frame, decode starts at most one
 * background DecodeTask at a time, and only when 800 ms have passed since the last successful
 * result. The task wraps the frame as a YuvImage, limits decoding to the central region from
 * computeScanRegion, and asks the analyze API for several code types. Back on the main thread, a
 * non-null result goes to the ScanResultProcessor. scanEnabled gates all of this and is changed by
 * setScanEnabled, by stop, and by the processor's pause and resume overrides. decoding keeps tasks
 * from overlapping.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.Ma4GParSer;
import com.taobao.ma.qr.parser.MaDMParSer;
import com.taobao.ma.qr.parser.MaGen3ParSer;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.qr.parser.MaTBAntiFakeParSer;
import com.tmall.wireless.module.TMActivity;

/**
 * 图象采集
 */
public class PreviewScanner extends DecodeFlow {

    /**
     * The latest task, kept so that stop can cancel it.
     */
    private DecodeTask decodeTask;

    public ScanResultProcessor resultProcessor;

    /**
     * 扫码资源使用状态: true 已使用, false 已释放
     */
    public boolean scanEnabled;
    /**
     * 图像正在被解析状态
     */
    public boolean decoding;
    /**
     * 最后一次解码时间
     */
    public long lastScanTime;

    public PreviewScanner(TMActivity activity, boolean isNeedScanResult) {
        // This anonymous subclass ties the processor's pause and resume to scanEnabled. A handler
        // that pauses scanning therefore also stops new frames from being decoded.
        resultProcessor = new ScanResultProcessor(activity, isNeedScanResult) {

            @Override
            protected void resumeScanning() {
                super.resumeScanning();
                scanEnabled = true;
            }

            @Override
            protected void pauseScanning() {
                super.pauseScanning();
                scanEnabled = false;
            }
        };
    }

    public ScanResultProcessor getResultProcessor() {
        return resultProcessor;
    }

    /**
     * 修改扫码状态
     */
    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    /**
     * 释放扫码资源
     */
    public void stop() {
        if (decodeTask != null) {
            // cancel(false) does not interrupt a decode that is already running. A cancelled
            // AsyncTask calls onCancelled instead of onPostExecute, so its result is never
            // handled.
            decodeTask.cancel(false);
        }
        resultProcessor.release();
        scanEnabled = false;
    }

    /**
     * 采集图像
     *
     * @param data   每帧图像的数据字节数组
     * @param camera 相机设备的Camera实例
     */
    @Override
    public void decode(byte[] data, Camera camera) {
        // decoding is set here and cleared only in handleResult, so only one frame is in flight at
        // a time.
        if (scanEnabled && !decoding) {
            long currentTime = System.currentTimeMillis();
            // lastScanTime changes only when a code is found, so the frames in the 800 ms after a
            // hit are ignored. Without hits, a new frame is taken as soon as the previous task
            // ends.
            if (currentTime - lastScanTime >= 800) {
                decoding = true;
                decodeTask = new DecodeTask();
                decodeTask.frameData = data;
                // Read now, on the calling thread, so the background task uses this frame's
                // preview size and format.
                decodeTask.cameraParams = camera.getParameters();
                decodeTask.execute();
            }
        }
    }

    /**
     * A centered rectangle covering three quarters of each side, with integer rounding. For
     * 1280x720, fixWidth is 960 and fixHeight is 540, giving Rect(160, 90, 1120, 630).
     */
    public Rect computeScanRegion(int width, int height) {
        int fixWidth = width * 3 / 4;
        int fixHeight = height * 3 / 4;
        return new Rect(
                (width - fixWidth) / 2,
                (height - fixHeight) / 2,
                (width + fixWidth) / 2,
                (height + fixHeight) / 2);
    }

    /**
     * 异步任务执行
     */
    class DecodeTask extends AsyncTask<Void, Void, MaResult> {
        public byte[] frameData;

        public Camera.Parameters cameraParams;

        private DecodeTask() {
        }

        /**
         * doInBackground()中执行具体的后台操作
         */
        @Override
        protected MaResult doInBackground(Void... voids) {
            // Runs on the AsyncTask background thread; the varargs are not used.
            return decodeFrame(voids);
        }

        /**
         * 后台任务执行完成之后将会调用该方法
         */
        @Override
        protected void onPostExecute(MaResult maResult) {
            // Runs on the main thread once doInBackground returns.
            handleResult(maResult);
        }

        protected MaResult decodeFrame(Void... voids) {
            AppLog.info("scan", "MaDecode");
            MaResult result;

            Camera.Size size = cameraParams.getPreviewSize();
            YuvImage yuvImage = new YuvImage(
                    frameData,
                    cameraParams.getPreviewFormat(),
                    size.width,
                    size.height,
                    null);
            Rect region = computeScanRegion(
                    yuvImage.getWidth(),
                    yuvImage.getHeight());

            // The parser set is registered again before every decode call.
            MaAnalyzeAPI.registerResultParser(new MaBarParSer());
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
            MaAnalyzeAPI.registerResultParser(new MaTBAntiFakeParSer());
            MaAnalyzeAPI.registerResultParser(new Ma4GParSer());
            MaAnalyzeAPI.registerResultParser(new MaDMParSer());
            MaAnalyzeAPI.registerResultParser(new MaGen3ParSer());
            // Only the listed types are searched for, and only inside region.
            result = MaAnalyzeAPI.decode(
                    yuvImage,
                    region,
                    MaType.QR,
                    MaType.PRODUCT,
                    MaType.EXPRESS,
                    MaType.MEDICINE,
                    MaType.GEN3,
                    MaType.TB_ANTI_FAKE);

            return result;
        }

        protected void handleResult(MaResult result) {
            super.onPostExecute(result);
            if (result != null) {
                resultProcessor.processResult(result, false);
                // The throttle timestamp is refreshed only on success.
                lastScanTime = System.currentTimeMillis();
            }
            // Cleared whether or not a code was found, so the next eligible frame can start a
            // task.
            decoding = false;
        }
    }
}
