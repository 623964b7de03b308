package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the sound-wave (ultrasonic) code SDK, a microphone device that is not served: init
 * hands an instance to Callback.onReady on the main thread; hear() is what the microphone would
 * pick up and reaches Callback.onResult only while listening (after resume, before pause/destroy).
 */
public class Sonic {

    public interface Callback {
        void onReady(Sonic sonic);

        void onMessage(String msg);

        void onError();

        void onStart();

        void onPageLoad();

        void onPageEnd();

        void onResult(boolean isToken, String content);

        void onToken(String token);
    }

    private static Sonic last;

    private final Callback callback;
    private boolean listening;
    private boolean destroyed;

    private Sonic(Callback callback) {
        this.callback = callback;
    }

    public static void init(Activity activity, String appId, final Callback callback) {
        final Sonic sonic = new Sonic(callback);
        last = sonic;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReady(sonic);
            }
        });
    }

    /** The instance the last init made (the device the app listens with). */
    public static Sonic last() {
        return last;
    }

    public void resume() {
        if (!destroyed) {
            listening = true;
            callback.onStart();
        }
    }

    public void pause() {
        listening = false;
    }

    public void destroy() {
        listening = false;
        destroyed = true;
    }

    public boolean isListening() {
        return listening;
    }

    /** A sound code reaching the microphone; a token code comes with isToken true. */
    public void hear(boolean isToken, String content) {
        if (listening) {
            if (isToken) {
                callback.onToken(content);
            }
            callback.onResult(isToken, content);
        }
    }
}
