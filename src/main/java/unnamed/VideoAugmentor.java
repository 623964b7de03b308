package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays a video on a tracked marker: it plays while the marker is tracked, pauses when it is
 * lost or the view pauses, and starts over after a reset. Drawing the frames on the marker plane
 * is the 3D engine's, a stand-in that draws nothing here, so the placement (scale, rotation,
 * translation) and the alpha flag are not used.
 */
public class VideoAugmentor implements Trackable.Listener {
    private final Activity activity;
    private final String videoUrl;
    private MediaPlayer player;
    private boolean prepared, tracked;

    public VideoAugmentor(Activity activity, RenderEngine a3dEngine, String videoUrl, boolean alpha) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    public void setScale(float scale) {
    }

    public void setRotation(float x, float y, float z) {
    }

    public void setTranslation(float x, float y, float z) {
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
