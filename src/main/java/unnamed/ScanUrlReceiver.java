/*
 * In debug builds only, lets a broadcast inject a URL as if it had been scanned. register listens
 * for the LAUNCHURL action and passes the navUrl extra to the result processor as a QR result, and
 * unregister removes the listener. Both do nothing when debugEnabled is false.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.ma.common.result.MaType;

public class ScanUrlReceiver {

    private Context context;
    private BroadcastReceiver receiver;
    public ScanResultProcessor resultProcessor;

    /**
     * 初始化
     * @param context 上下文
     * @param resultProcessor 扫码结果处理器
     */
    public ScanUrlReceiver(Context context, ScanResultProcessor resultProcessor) {
        this.context = context;
        this.resultProcessor = resultProcessor;
    }

    /**
     * 注册
     */
    public void register() {
        // Each call builds and registers a new receiver and replaces the field; ScanFragment pairs
        // it with unregister in onPause.
        if (BuildConfig.debugEnabled) {
            /**
             * 广播接收者
             */
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String url = intent.getStringExtra("navUrl");
                    // Wrapped as a QR image result, so it takes the normal path, including the
                    // pause check, the beep and the report.
                    MaResult result = new MaResult(MaType.QR, url);
                    if (resultProcessor != null) {
                        resultProcessor.processResult(result, false);
                    }
                }
            };
            /**
             * 注册广播
             */
            context.registerReceiver(
                    receiver,
                    new IntentFilter("com.tmall.wireless.scancode.LAUNCHURL"));
        }
    }

    /**
     * 销毁
     */
    public void unregister() {
        // Skipped when register never built a receiver, since the field is still null then.
        if (BuildConfig.debugEnabled && receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
