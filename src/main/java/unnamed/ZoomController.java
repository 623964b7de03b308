/*
 * Adds a zoom seek bar to a camera preview container and maps bar moves, one-finger vertical drags
 * and two-finger pinches on the container to camera zoom levels. attachCamera reads the camera's
 * zoom range, sizes the bar and installs the touch listener. Every zoom change ends in applyZoom,
 * which scales bar progress to a zoom level for the CameraPreview. A Handler shows the bar on
 * touch and hides it 2000 ms after the last release.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tmall.wireless.scanner.R;

public class ZoomController {

    /**
     * Number of bar steps. configureZoom lowers it to maxZoom when the camera has fewer levels,
     * and nothing raises it again.
     */
    public int segments = 7;
    public boolean zoomEnabled = true;
    public SeekBar zoomBar;
    public View zoomView;
    private ViewGroup parent;
    @SuppressLint("HandlerLeak")
    public Handler visibilityHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // shows zoom controls
                    if (zoomEnabled)
                        zoomView.setVisibility(View.VISIBLE);
                    break;

                case 1: // hides zoom controls
                    zoomView.setVisibility(View.GONE);
                    break;

                default:
                    // do nothing;
                    break;
            }
        }
    };
    private CameraPreview cameraPreview;
    /**
     * maxZoom and progressScale stay 0 until configureZoom finds usable zoom, so applyZoom before
     * then computes zoom 0.
     */
    private int maxZoom;
    private int progressScale;

    /**
     * 初始化
     */
    public ZoomController(ViewGroup parent) {
        this.parent = parent;

        setup();
    }

    /**
     * 初始化controller及listener
     */
    private void setup() {

        zoomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_scanner_camera_zoom,
                parent, false);
        // Inflated against the parent for its layout params without attaching, then added
        // explicitly.
        parent.addView(zoomView);

        zoomBar = (SeekBar) zoomView.findViewById(R.id.kakalib_seekbar);
        // Stays disabled until a camera with usable zoom is attached; the touch handlers check
        // this flag.
        zoomBar.setEnabled(false);
        zoomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        visibilityHandler.removeMessages(1);
                        visibilityHandler.sendEmptyMessage(0);
                        break;

                    case MotionEvent.ACTION_UP:
                        visibilityHandler.sendEmptyMessageDelayed(1, 2000);
                        break;
                }

                // Returning false lets the seek bar still handle the touch itself.
                return false;
            }
        });

        zoomBar.setOnSeekBarChangeListener(seekListener);
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags apply zoom here; adjustZoom sets progress programmatically and calls
            // applyZoom itself.
            if (seekBar.isEnabled() && fromUser) {
                applyZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            visibilityHandler.removeMessages(1);
            visibilityHandler.sendEmptyMessage(0);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            visibilityHandler.sendEmptyMessageDelayed(1, 2000);

        }
    };

    /**
     * 根据seek progress进行缩放
     */
    public void applyZoom(int progress) {
        // Example: maxZoom 30 and 7 segments give a scale of 4, so progress 7 maps to zoom 28. The
        // cap keeps any progress value from exceeding the camera maximum.
        int displayPreviewProgress = progress * progressScale;
        if (displayPreviewProgress > maxZoom) {
            displayPreviewProgress = maxZoom;
        }

        try {
            if (cameraPreview != null) {
                // A null preview or any camera error leaves the zoom unchanged.
                cameraPreview.setZoom(displayPreviewProgress);
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * 对cameraController进行attach
     */
    public void attachCamera(CameraPreview cameraPreview) {

        this.cameraPreview = cameraPreview;
        // The range is read before the bar is flashed: shown now, hidden 2000 ms later. Clearing
        // pending messages first stops an older hide from cutting that short.
        configureZoom(cameraPreview.getCamera());

        visibilityHandler.removeMessages(1);
        visibilityHandler.removeMessages(0);
        visibilityHandler.sendEmptyMessage(0);
        visibilityHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 设定zoombar是否可见
     */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;

        if (!enabled) {
            zoomView.setVisibility(View.GONE);
            visibilityHandler.removeMessages(0);
            visibilityHandler.removeMessages(1);
            zoomBar.setProgress(0);
            applyZoom(0);
        }
    }

    /**
     * 对camera的zoom的支持度做检测，然后控制UI更新
     */
    private void configureZoom(Camera camera) {
        if (camera != null && camera.getParameters().isZoomSupported()) {
            int maxZoom = camera.getParameters().getMaxZoom();

            // A maximum of 1 or less is treated as no usable zoom.
            if (maxZoom <= 1) {
                zoomBar.setEnabled(false);

            } else {

                zoomBar.setProgress(camera.getParameters().getZoom());
                zoomBar.setEnabled(true);

                this.maxZoom = maxZoom;
                if (maxZoom < segments) {
                    segments = maxZoom;
                }
                // Example: maxZoom 30 with 7 segments gives 30 / 7 = 4. maxZoom 5 lowers segments
                // to 5 and gives a scale of 1; the check below keeps the scale at least 1.
                this.progressScale = this.maxZoom / segments;
                if (progressScale <= 0) {
                    progressScale = 1;
                }
                int defaultZoom = camera.getParameters().getZoom();
                zoomBar.setMax(segments);
                // The camera's current zoom becomes a bar position, for example zoom 10 with scale
                // 4 gives 2. The container listener is installed only here, and stays inert while
                // the bar is disabled.
                zoomBar.setProgress(defaultZoom / progressScale);

                // 对camera的view进行touch监听，面板的zoom也会等比例进行缩放,最大不能超过seek的total progress
                parent.setOnTouchListener(new TouchZoomListener());
            }

        } else {
            zoomBar.setEnabled(false);
        }
    }

    public class TouchZoomListener implements View.OnTouchListener {

        /**
         * currSpacing and currY hold the finger distance and the y position at the last applied
         * step; threshold is recomputed on each new gesture.
         */
        float currSpacing;
        float offset = 0;
        int threshold = 50;
        float currY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;

            if (zoomBar.isEnabled() && zoomEnabled) {
                handled = true;

                // Drag step length. Example: a bar 700 px tall with 7 segments gives 700 / 7 * 3 /
                // 5 = 60 px per step.
                int len = zoomBar.getMeasuredHeight() / segments * 3 / 5;
                int cnt = event.getPointerCount();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        currY = event.getY();
                        visibilityHandler.removeMessages(1);
                        visibilityHandler.sendEmptyMessage(0);
                        // Pinch step length: a screen 1080 px wide gives 1080 / 7 = 154 px.
                        threshold = DeviceUtils.getScreenWidth() / 7;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        currSpacing = pointDistance(event, 0, 1);

                        break;

                    case MotionEvent.ACTION_UP:
                        visibilityHandler.sendEmptyMessageDelayed(1, 2000);

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // The pointer count still includes the lifting finger. With three fingers,
                        // the spacing is re-measured between the two that remain so the next move
                        // does not jump; with two, the remaining finger's y becomes the drag
                        // origin.
                        if (cnt == 3) {
                            switch (event.getActionIndex()) {
                                case 0:
                                    currSpacing = pointDistance(event, 1, 2);
                                    break;

                                case 1:
                                    currSpacing = pointDistance(event, 0, 2);
                                    break;

                                case 2:
                                    currSpacing = pointDistance(event, 0, 1);
                                    break;
                            }

                        } else if (cnt == 2) {
                            if (event.getActionIndex() == 0) {
                                currY = event.getY(1);
                            } else {
                                currY = event.getY();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (cnt == 2) {

                            float newSpacing = pointDistance(event, 0, 1);

                            // Example: a threshold of 154 and a spacing that grows by 200 gives an
                            // adjustment of 1.3. Only changes beyond the threshold apply, and each
                            // applied step resets the reference spacing.
                            if (newSpacing > currSpacing + threshold) {
                                adjustZoom((newSpacing - currSpacing) / threshold);
                                currSpacing = newSpacing;
                            }

                            if (newSpacing < currSpacing - threshold) {
                                adjustZoom((newSpacing - currSpacing) / threshold);
                                currSpacing = newSpacing;
                            }

                        } else if (cnt == 1) {
                            float y = event.getY();
                            if (Math.abs(y - currY) > len) {

                                // Moving up raises the zoom: with len 60, a move up of 130 px
                                // gives an adjustment of +2.17.
                                adjustZoom(-(y - currY) / len);

                                currY = y;
                            }
                        }

                        break;
                }
            }

            // True consumes the touch only while zoom is usable; otherwise it passes through to
            // the container.
            return handled;
        }

        /**
         * 调整缩放
         */
        private void adjustZoom(float adjustment) {
            // The int cast truncates toward zero: progress 3 with +2.17 becomes 5, and with -1.3
            // gives 1.7, which becomes 1. The result is then clamped to between 0 and the bar
            // maximum.
            int progress = (int) (zoomBar.getProgress() + adjustment);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > zoomBar.getMax()) {
                progress = zoomBar.getMax();
            }
            zoomBar.setProgress(progress);
            applyZoom(progress);
        }

        /**
         * 计算出两个触碰点的距离
         */
        private float pointDistance(MotionEvent event, int first, int second) {
            float x = event.getX(first) - event.getX(second);
            float y = event.getY(first) - event.getY(second);
            // Euclidean distance between the two pointer indices.
            return (float) Math.sqrt(x * x + y * y);
        }

    }
}
