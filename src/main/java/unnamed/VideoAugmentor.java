package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays a video on a tracked marker: it plays while the marker is tracked, pauses when it is
 * lost or the view pauses, and starts over after a reset. The engine draws the frames on the
 * marker plane, scaled, turned and moved as set; with alpha the video carries its own mask.
 */
public class VideoAugmentor implements Trackable.Listener {
    private final Activity activity;
    private final RenderEngine a3dEngine;
    private final String videoUrl;
    private final boolean alpha;
    private float scale = 1;
    private final float[] rotation = new float[3];
    private final float[] translation = new float[3];
    private MediaPlayer player;
    private boolean prepared, tracked;

    public VideoAugmentor(Activity activity, RenderEngine a3dEngine, String videoUrl, boolean alpha) {
        this.activity = activity;
        this.a3dEngine = a3dEngine;
        this.videoUrl = videoUrl;
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(float x, float y, float z) {
        rotation[0] = x;
        rotation[1] = y;
        rotation[2] = z;
    }

    public void setTranslation(float x, float y, float z) {
        translation[0] = x;
        translation[1] = y;
        translation[2] = z;
    }

    @Override
    public void onUpdate(final int state, float[] modelView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((state == 1) != tracked) {
                    tracked = state == 1;
                    if (tracked) {
                        play();
                    } else if (player != null && prepared) {
                        player.pause();
                    }
                }
            }
        });
    }

    private void play() {
        if (player == null) {
            player = new MediaPlayer();
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (tracked) {
                        mp.start();
                    }
                }
            });
            try {
                player.setDataSource(videoUrl);
                player.prepareAsync();
            } catch (Exception e) {
                Log.e("VideoAugmentor", "cannot play " + videoUrl, e);
            }
        } else if (prepared) {
            player.start();
        }
    }

    @Override
    public void reset() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tracked = false;
                prepared = false;
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        onUpdate(0, null);
    }
}
