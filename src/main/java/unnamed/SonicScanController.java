/*
 * Connects Sonic to the shared result processor. Non-token results become QR results flagged as
 * sonic. start initializes Sonic, and the instance arrives later in onReady. resumed records
 * whether resume was called before that, so onReady can resume at once. pause and resume act on
 * the instance only once it exists, and stop destroys it.
 */
package unnamed;

import android.app.Activity;

import com.taobao.ma.common.result.MaType;

public class SonicScanController {

    public ScanResultProcessor resultProcessor;
    private Activity activity;

    public SonicScanController(Activity activity, ScanResultProcessor resultProcessor) {
        this.activity = activity;
        this.resultProcessor = resultProcessor;
    }

    private final Sonic.Callback sonicCallback = new Sonic.Callback() {

        @Override
        public void onReady(Sonic sonic) {
            // Stores the instance and applies a resume that was requested earlier.
            SonicScanController.this.sonic = sonic;
            if (resumed) {
                SonicScanController.this.sonic.resume();
            }
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPageLoad() {
        }

        @Override
        public void onPageEnd() {
        }

        @Override
        public void onResult(boolean isToken, String content) {
            // Token results are ignored; only content results are treated as scans.
            if (!isToken) {
                if (resultProcessor != null) {
                    final MaResult result = new MaResult(MaType.QR, content);
                    resultProcessor.processResult(result, true);
                }
            }
        }

        @Override
        public void onToken(String token) {
        }
    };

    public void start() {
        Sonic.init(activity, "00", sonicCallback);
    }

    public Sonic sonic;

    public boolean resumed;

    public void resume() {
        // Recorded even before onReady, so the resume request is not lost.
        resumed = true;
        if (sonic != null) {
            sonic.resume();
        }
    }

    public void pause() {
        resumed = false;
        if (sonic != null) {
            sonic.pause();
        }
    }

    public void stop() {
        if (sonic != null) {
            sonic.destroy();
            // Nulled so that later pause, resume or stop calls skip the destroyed instance.
            sonic = null;
        }
    }
}
