/*
 * Loads the scan sound into a SoundPool on construction and plays it on each accepted scan until
 * release.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tmall.wireless.scanner.R;

/**
 * 扫码音频播放
 */
public class ScanSoundPlayer {

    /**
     * Up to 10 simultaneous streams, on the system audio stream.
     */
    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public ScanSoundPlayer(Context context) {
        soundPool.load(
                context,
                R.raw.kakalib_scan,
                1);
    }

    public void playBeep() {
        if (soundPool != null) {
            // Plays sound id 1 at full left and right volume, priority 0, no loop, at normal rate.
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling it makes any later playBeep or release call do nothing.
            soundPool = null;
        }
    }
}
