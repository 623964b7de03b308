/*
 * Runs a camera barcode and QR scanning screen. It shows a live preview in a SurfaceView, opens
 * the camera on a worker thread once a surface exists and the fragment is resumed, and asks
 * cameraManager to deliver preview frames to a ScanController. As a ScanEventListener it lets that
 * controller request frames, stop them, play the success sound and draw a lock rectangle. The
 * flags hasSurface, isResume, inScanning and cameraOpening are shared between lifecycle callbacks,
 * the surface callback and worker threads, and they decide whether an open starts, proceeds or
 * requests frames. Album picking pauses frame requests, shows the chosen image as an overlay and
 * hands its path to the controller, while the zoom seek bar and pinch gestures map the camera zoom
 * range onto at most seven steps.
 */
package com.cyrarex.kakalib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;
import com.tmall.wireless.scanner.R;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapDecoder;
import unnamed.CameraDialogHelper;
import unnamed.CameraManager;
import unnamed.KakaLibConfig;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ScanController;
import unnamed.ScanEventListener;
import unnamed.ScreenUtils;
import unnamed.TitleBarResources;
import unnamed.ToastUtils;

public class CaptureCodeFragment extends Fragment implements ScanEventListener{

    /**
     * Page key passed to TrackerManager for the page-stay report in onDestroy and the help-button
     * event.
     */
    public static final String pageName = "huoyansdk_main";
    private static final String TAG = "ScanFragment";

    /**
     * Request code passed to startActivityForResult by decodeQRFromAlbum and matched again in
     * onActivityResult.
     */
    protected static final int REQUEST_CODE_GET_ALBUM = 1;
    /**
     * Message codes handled by seekBarHandeler; callers remove the opposite pending message first
     * so a show and a hide do not race.
     */
    private static final int WHAT_SEEKBAR_SHOW = 0;
    private static final int WHAT_SEEKBAR_HIDE = 1;
    /**
     * Delay in milliseconds before the zoom bar is hidden again after a touch ends or after the
     * first successful open.
     */
    private static final int ZOOMBAR_HIDE_DELY = 2000;
    /**
     * Copied from KakaLibConfig in onCreate and replaced by changeCameraFacing; it is passed as
     * useFront to openDriver.
     */
    protected boolean frontPrecedence;
    /**
     * Static, so sdkGlobalInit runs once per process even when several instances of this fragment
     * are created.
     */
    private static boolean hasSdkGlobalInit = false;

    private SurfaceView previewView;
    private TextView textViewTopTip;
    private KakaLibBarCodeScanView barCodeScanView;
    private CameraLocateView imageViewLock;
    private ImageButton imageButtonScanTorch;
    private SeekBar zoomSeekBar;
    private ImageButton buttonQRDecodeGetPhotoFromAlbum;
    private ViewGroup rootView;
    private View seekbarComponent;
    private View albumResultUI;
    private View poweredby;
    private ScanController scanController;
    private CameraManager cameraManager;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; resumed uses it to choose between
     * opening the camera at once and building a new SurfaceView whose callback will open it.
     */
    private boolean hasSurface;
    /**
     * maxZoom is the camera's highest zoom index and unitOfZoom the number of camera zoom units
     * per seek-bar step; setInitZoom sets both.
     */
    private int maxZoom, unitOfZoom;
    /**
     * True from onCreate, cleared on pause or when zoom is unavailable; while true, a successful
     * open shows the zoom bar briefly.
     */
    private boolean needShowZoomAtFirst;
    private SoundPool mSoundPool;
    private CameraDialogHelper viewHelper;
    private boolean needTitleBar;
    private CameraFacingCallback changeCameraFacingCallback;
    /**
     * Gates frame requests and the scan-line view: requestOneFramePreviewCallback refuses while it
     * is false and setInnerScanViewVisibility forces INVISIBLE.
     */
    private boolean inScanning;
    /**
     * True only between onResume and onPause; both initCameraAndStartPreview and initCamera check
     * it so an open that lost the race with a pause does not proceed.
     */
    private boolean isResume;
    /**
     * Caller's choice through setZoomController; when false the zoom bar stays hidden and
     * PinchZoomTouchListener ignores touches.
     */
    private boolean needZoom = true;
    /**
     * Seek-bar maximum; setInitZoom lowers it to the camera's maxZoom when the camera has fewer
     * than seven levels, and nothing here raises it again.
     */
    private int maxZoomCount = 7;
    /**
     * Static start time set in onCreate; onDestroy reports the elapsed milliseconds as page stay.
     */
    private static long time=0L;

    public boolean isNeedTitleBar() {
        return needTitleBar;
    }

    public void setNeedTitleBar(boolean needTitleBar) {
        this.needTitleBar = needTitleBar;
    }

    public boolean isInScanning() {
        return inScanning;
    }

    public void setInScanning(boolean inScanning) {
        this.inScanning = inScanning;
    }

    /**
     * The controller receives preview frames and album decodes; onCreate passes the current value
     * to CameraDialogHelper, so it needs to be set before onCreate runs.
     */
    public void setScanController(ScanController scanController) {
        this.scanController = scanController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the page-stay and open-time figures include the whole
        // creation.
        time=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        LogUtils.i("CaptureCodeFragment onCreate");
        if(!hasSdkGlobalInit) {
            KakaLibConfig.sdkGlobalInit(getActivity());
            hasSdkGlobalInit = true;
        }
        LogUtils.setEnabled(false);
        //如果相机缺少自动对焦功能，则给予提示
        this.autoFocusCheck();
        LogUtils.i("CaptureCodeFragment KaKaLibConfig.sdkGlobalInit()");
        // The helper keeps whatever scanController holds at this moment.
        viewHelper=new CameraDialogHelper(scanController);
        initSoundPool();
        frontPrecedence=KakaLibConfig.frontPrecedence;
        LogUtils.i("ScanFragment", "frontPrecedence "+frontPrecedence);
        // Starting in scanning mode makes the first successful camera open request a frame right
        // away.
        setInScanning(true);
        needShowZoomAtFirst = true;
        LogUtils.i("CaptureCodeFragment onCreate end");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG, "&&&&&&onCreateView");
        LogUtils.i("CaptureCodeFragment onCreateView");
        int layoutID=ResourceUtils.getLayoutId(getActivity(), "kakalib_capture_fragment", R.layout.kakalib_capture_fragment);
        rootView = (ViewGroup) inflater.inflate(
                layoutID, container, false);
        LogUtils.d(TAG, "&&&&&&onCreateView inflate end");
        initViews(rootView);
        LogUtils.d(TAG, "&&&&&&onCreateView initViews end");
        LogUtils.i("CaptureCodeFragment onCreateView end");
        return rootView;
    }

    /**
     * Leaves outState untouched and does not call the superclass, so nothing of this fragment is
     * written to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume=true;
        LogUtils.i("CaptureCodeFragment onResume");
        // albumResultUI is non-null only while an album image overlay is shown, so the open-camera
        // dialog is skipped when returning from the picker with a result.
        if(albumResultUI == null) {
            CameraDialogHelper.show(getFragmentManager());
            LogUtils.i("CaptureCodeFragment KakaLibCameraDialogHelper.showOpenCameraDialog() end");
        }
        // Runs after isResume is set, because initCameraAndStartPreview and initCamera both refuse
        // to open while isResume is false.
        this.resumed();
        LogUtils.i("CaptureCodeFragment resumed end");
        // The scan-line view stays hidden until startNewCameraFinish reports a successful open.
        setInnerScanViewVisibility(View.INVISIBLE);
        // Resets the torch button's tag to false and its icon to the normal image on every resume.
        this.initScanTorch();
        LogUtils.i("CaptureCodeFragment initScanTorch end");
        setBottomTipTextView();
        LogUtils.i("CaptureCodeFragment onResume end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Elapsed milliseconds since onCreate, narrowed to int for the tracker.
        TrackerManager.getInstance().trackPageStay(pageName, (int)(System.currentTimeMillis() - time));
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        // 尽量释放引用
        cameraManager = null;
        albumResultUI = null;
        viewHelper = null;
        barCodeScanView = null;
        buttonQRDecodeGetPhotoFromAlbum = null;
        changeCameraFacingCallback = null;
        imageViewLock = null;
        imageButtonScanTorch = null;
        onZoomSeekBarChangeListener = null;
        poweredby = null;
        rootView=null;
        scanController=null;
        seekbarComponent=null;
        surfaceHolderCallback=null;
        previewView=null;
        textViewTopTip=null;
        zoomSeekBar=null;
    }

    /**
     * A fresh CameraManager is made on each resume or facing change. With a live surface the open
     * starts now; otherwise a new SurfaceView is added and its surfaceCreated callback starts the
     * open.
     */
    private void resumed(){
        LogUtils.d(TAG, "&&&&&&showOpenCameraDialog end,hasSurface" + hasSurface);
        cameraManager = new CameraManager(getActivity().getApplicationContext());
        if(hasSurface) {
            this.initCameraAndStartPreview(frontPrecedence);
        }else{
            LogUtils.d(TAG, "------addCallback");
            addSurfaceView();
        }
    }
    private void addSurfaceView(){
        ViewGroup rootView=this.rootView;
        // Removing the old preview keeps exactly one SurfaceView in rootView.
        if(previewView!=null){
            rootView.removeView(previewView);
        }
        previewView = new SurfaceView(getActivity());
        SurfaceHolder surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(surfaceHolderCallback);
        // Push-buffer surfaces are what the camera preview needs on older Android versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the preview behind every overlay already in the layout.
        rootView.addView(previewView, 0);
    }

    /**
     * Reads the "ExtraTipMsg" extra from the host activity's intent. A null or empty value sets
     * the default string and leaves visibility as it is; a non-empty value also forces the tip
     * visible.
     */
    private void setBottomTipTextView(){
        if(textViewTopTip!=null) {
            String tipMsg=null;
            if(getActivity()!=null&&getActivity().getIntent()!=null) {
                tipMsg = getActivity().getIntent().getStringExtra("ExtraTipMsg");
            }
            if(TextUtils.isEmpty(tipMsg)) {
                textViewTopTip.setText(ResourceUtils.getStringId(getActivity(), "kakalib_bar_qr_code", R.string.kakalib_bar_qr_code));
            }else{
                textViewTopTip.setVisibility(View.VISIBLE);
                textViewTopTip.setText(tipMsg);
            }
        }
    }

    /**
     * isResume is cleared first so any open thread still waiting sees the pause. After the camera
     * closes, a pending show of the zoom bar is dropped and an immediate hide is queued, and
     * needShowZoomAtFirst is cleared so later opens do not flash the bar again.
     */
    @Override
    public void onPause() {
        isResume=false;
        LogUtils.d(TAG, "------onPause");
        dismissScanViewAnim();
        paused();
        LogUtils.d(TAG, "------onPause end");
        super.onPause();
        seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
        seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_HIDE);
        needShowZoomAtFirst = false;
    }
    /**
     * Closes the camera, and also serves changeCameraFacing as the first half of a
     * close-then-reopen.
     */
    private void paused(){
        if(KakaLibConfig.showOpenCameraDialogOnPause){
            CameraDialogHelper.show(getFragmentManager());
        }
        closeCameraDriver();
        LogUtils.d(TAG, "------cameraManager.closeDriver end");
        // Without a live surface the callback is detached from the current holder, so resumed
        // builds a new SurfaceView instead of reusing this one.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(surfaceHolderCallback);
            hasSurface = false;
        }
    }
    @Override
    public void onStop() {
        LogUtils.d(TAG, "------onStop");
        // Pairs with the dialog shown in onResume or paused.
        CameraDialogHelper.dismiss(getFragmentManager());
        super.onStop();
    }
    /**
     * Only album results are handled. onActivityResult runs before onResume, so setting inScanning
     * here decides whether the coming reopen requests frames.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_ALBUM) {
            if (resultCode == FragmentActivity.RESULT_OK) {
                String path = this.getImagePathFromActivityResultIntent(data);
                if (!TextUtils.isEmpty(path)) {
                    // On success it returns with inScanning still false from stopCameraFrame, so
                    // the reopen shows the preview but requests no frames until the controller
                    // calls restartPreviewModeAndRequestOneFrame.
                    addUI4AlbumResult(path);
                    scanController.decodeImageFile(path);
                    return;
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getStringId(getActivity(), "kakalib_no_image_obtain", R.string.kakalib_no_image_obtain));
                }
            }
            // Reached on cancel or on an unusable path, so scanning resumes with the next camera
            // open.
            this.setInScanning(true);
        }
    }

    /**
     * The overlay is inflated at once on the calling thread, which makes albumResultUI non-null
     * before onResume checks it. The bitmap is decoded on a worker thread, bounded to 1.3 times
     * the screen size, and attached on the UI thread only when decoding returns a bitmap.
     */
    private void addUI4AlbumResult(final String path) {
        if(rootView!=null){
            albumResultUI=getActivity().getLayoutInflater().inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_layout_result_of_album", R.layout.kakalib_layout_result_of_album), null);
            final ImageView imageView= (ImageView) albumResultUI.findViewById(ResourceUtils.getId(getActivity(), "kakalibImageViewPhotoFromAlbum", R.id.kakalibImageViewPhotoFromAlbum));
            new Thread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.i(TAG,"path"+path);
                    final Point size=ScreenUtils.getScreenSize(getActivity());
                    final Bitmap bitmap=BitmapDecoder.decodeFile(new File(path), (int)(size.x*1.3), (int)(size.y*1.3), true);
                    if(getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(bitmap!=null){
                                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    // Narrow images get half the screen width and others the full
                                    // width. For a 1080-pixel screen, a 300-pixel bitmap gives 900
                                    // < 1080, so 540; a 400-pixel bitmap gives 1200, so 1080.
                                    params.width=bitmap.getWidth()*3<size.x?size.x/2:size.x;
                                    params.height=params.height;
                                    imageView.setLayoutParams(params);
                                    imageView.setImageBitmap(bitmap);
                                    albumResultUI.setLayoutParams(rootView.getLayoutParams());
                                    // Removing first avoids adding the same overlay twice if this
                                    // runs again.
                                    rootView.removeView(albumResultUI);
                                    rootView.addView(albumResultUI);
                                }
                            }
                        });
                }
            }).start();
        }
    }

    /**
     * Binds the widgets by id and wires their listeners; the lock view is given the scan box so
     * the two can be related.
     */
    private void initViews(View v) {
        this.initHeaders(v);
        textViewTopTip = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "textViewTopTip", R.id.textViewTopTip));
        poweredby = v.findViewById(ResourceUtils.getId(getActivity(), "poweredby", R.id.poweredby));
        barCodeScanView = (KakaLibBarCodeScanView) v.findViewById(ResourceUtils.getId(getActivity(), "barCodeScanView", R.id.barCodeScanView));
        imageViewLock = (CameraLocateView) v.findViewById(ResourceUtils.getId(getActivity(), "imageViewLock", R.id.imageViewLock));
        imageViewLock.setBoxView(barCodeScanView);
        imageButtonScanTorch = (ImageButton) v.findViewById(ResourceUtils.getId(getActivity(), "imageButtonScanTorch", R.id.imageButtonScanTorch));
        initScanTorch();
        seekbarComponent = v.findViewById(ResourceUtils.getId(getActivity(), "seekbarComponent", R.id.seekbarComponent));
        zoomSeekBar = (SeekBar) v.findViewById(ResourceUtils.getId(getActivity(), "kakalib_seekbar", R.id.kakalib_seekbar));
        // Stays disabled until setInitZoom finds a camera with more than one zoom level.
        zoomSeekBar.setEnabled(false);
        zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e(TAG, "onTouch ACTION_DOWN");
                        seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                        seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtils.e(TAG, "onTouch ACTION_UP");
                        seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                        break;
                }
                // Returning false lets the SeekBar still handle the touch itself; this listener
                // only shows the bar and schedules its hide.
                return false;
            }
        });
        zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);
        View imageButtonInfo = v.findViewById(ResourceUtils.getId(getActivity(), "imageButtonInfo", R.id.imageButtonInfo));
        imageButtonInfo.setOnClickListener(buttonClickListener);
    }

    /**
     * needTitleBar has to be set before onCreateView. With it, the title bar's right button
     * becomes the album button and its left button acts as back; without it, the title view is
     * hidden.
     */
    private void initHeaders(View v) {
        if (isNeedTitleBar()) {
            buttonQRDecodeGetPhotoFromAlbum = (ImageButton) v.findViewById(TitleBarResources.getRightButtonId(getActivity()));
            buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
            buttonQRDecodeGetPhotoFromAlbum.setImageResource(ResourceUtils.getDrawableId(getActivity(), "kakalib_scan_from_album_selector", R.drawable.kakalib_scan_from_album_selector));
            buttonQRDecodeGetPhotoFromAlbum.setBackgroundDrawable(null);
            buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(buttonClickListener);

            Button headerLeft = (Button) v.findViewById(TitleBarResources.getLeftButtonId(getActivity()));
            headerLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();

                }
            });
            headerLeft.setText(ResourceUtils.getStringId(getActivity(), "kakalib_activity_name_scan", R.string.kakalib_activity_name_scan));
        } else {
            View title = v.findViewById(ResourceUtils.getId(getActivity(), "title", R.id.title));
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Dragging keeps the bar visible and releasing schedules a hide. Only user-made progress
     * changes on an enabled bar move the camera zoom; programmatic setProgress calls report
     * fromUser as false.
     */
    private OnSeekBarChangeListener onZoomSeekBarChangeListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.e(TAG, "onStopTrackingTouch");
            seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.e(TAG, "onStartTrackingTouch");
            seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
            seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.e(TAG, "onProgressChanged");
            if (seekBar.isEnabled() && fromUser) {
                changeZoom(progress);
            }
        }
    };

    /**
     * Converts a seek-bar step into a camera zoom index. With maxZoom 30 and seven steps,
     * unitOfZoom is 4, so step 7 gives 28; the clamp keeps the result at or below maxZoom.
     */
    private void changeZoom(int progress) {
        int zoom = progress * unitOfZoom;
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        cameraManager.setZoom(zoom);
    }

    /**
     * Opening is driven by surface creation; the camera is opened only after the surface exists
     * and the fragment is resumed.
     */
    private Callback surfaceHolderCallback = new Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.d(TAG, "------ WARNING *** surfaceCreated() ");
            if (holder == null) {
                LogUtils.e(TAG, "----- WARNING *** surfaceCreated() gave us a null surface!");
            }
            if (!hasSurface) {
                hasSurface = true;
            }
            // Runs even when the holder is null, which is only logged; initCameraAndStartPreview
            // does its own checks.
            initCameraAndStartPreview(frontPrecedence);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            LogUtils.d(TAG, "------ WARNING *** surfaceChanged() ");
        }
    };

    /**
     * Dispatches by view id. The info button records a tracking event and shows help, the torch
     * button toggles the flash, and the title-bar right button starts the album picker.
     */
    private OnClickListener buttonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ResourceUtils.getId(getActivity(),
                    "imageButtonInfo", R.id.imageButtonInfo)) {
                TrackerManager.getInstance().trackEvent(pageName,"huoyansdk_main_help");
                viewHelper.showHelp(getActivity());
            } else if (id == ResourceUtils
                    .getId(getActivity(),
                            "imageButtonScanTorch", R.id.imageButtonScanTorch)) {
                torchButtonClick((ImageButton) v);
            } else if (id == TitleBarResources.getRightButtonId(getActivity())) {
                decodeQRFromAlbum();

            }
        }
    };

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. SHOW respects needZoom; HIDE always hides.
     */
    private Handler seekBarHandeler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEEKBAR_SHOW:
                    if(seekbarComponent!=null&&needZoom){
                        seekbarComponent.setVisibility(View.VISIBLE);
                    }
                    break;
                case WHAT_SEEKBAR_HIDE:
                    if(seekbarComponent!=null){
                        seekbarComponent.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Devices without a flash lose the button entirely with GONE. Otherwise the Boolean tag false
     * marks the torch as off and torchButtonClick flips it.
     */
    protected void initScanTorch() {
        boolean hasFeature = getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFeature) {
            imageButtonScanTorch.setVisibility(View.GONE);
        } else {
            imageButtonScanTorch.setTag(false);
            imageButtonScanTorch.setImageResource(
                    ResourceUtils.getDrawableId(getActivity(), "kakalib_scan_flashlight_normal", R.drawable.kakalib_scan_flashlight_normal));
            imageButtonScanTorch.setOnClickListener(buttonClickListener);
        }
    }



    /**
     * Stops frame requests first, which also hides the scan view, so no frame is decoded while the
     * picker is open. If the picker cannot be started, preview scanning is restored at once.
     */
    public void decodeQRFromAlbum() {
        this.stopCameraFrame();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_GET_ALBUM);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "获取图片失败");
            this.restartPreviewModeAndRequestOneFrame();
        }
    }

    /**
     * The button is disabled while a worker thread calls setTorch, so repeated taps cannot
     * overlap. Only after that call do the tag and icon change and the button come back on the UI
     * thread.
     */
    public void torchButtonClick(final ImageButton v) {
        // Reads the Boolean tag that initScanTorch set and inverts it.
        final Boolean newTorchSetting = !(Boolean) v.getTag();
        v.setEnabled(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (cameraManager != null) {
                    LogUtils.i("TAG", "start set flashLight");
                    if (cameraManager != null) {
                        cameraManager.setTorch(newTorchSetting.booleanValue());
                        LogUtils.i("TAG",
                                "end set flashLight");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setTag(newTorchSetting);
                                if (newTorchSetting) {
                                    v.setImageResource(ResourceUtils.getDrawableId(getActivity(),
                                            "kakalib_scan_flashlight_effect", R.drawable.kakalib_scan_flashlight_effect));
                                } else {
                                    v.setImageResource(ResourceUtils.getDrawableId(getActivity(),
                                            "kakalib_scan_flashlight_normal", R.drawable.kakalib_scan_flashlight_normal));
                                }
                                v.setEnabled(true);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the camera on a worker thread. It does nothing without a preview holder or
     * CameraManager, while an open is in progress, or when not resumed. The steps run in order:
     * open, bind the preview display, start the preview, then request a frame only if inScanning.
     * Any failure leads to viewHelper.showCameraError and to startNewCameraFinish(false).
     */
    private void initCameraAndStartPreview(final boolean frontPrecedence) {
        LogUtils.i("initCameraAndStartPreview start frontPrecedence="+frontPrecedence);
        if(previewView!=null&&previewView.getHolder()!=null&&cameraManager!=null&&!cameraOpening&&isResume){
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try{
                        // initCamera also returns true when the camera was already open, so a late
                        // surface callback still reaches the preview steps.
                        boolean can=initCamera(previewView.getHolder(), frontPrecedence);
                        Camera camera = cameraManager.getCamera();
                        if (camera != null) {
                            try {
                                // A failure to bind the preview display counts as a failed open,
                                // which leads to the error dialog and a failure report.
                                camera.setPreviewDisplay(previewView.getHolder());
                            } catch (Throwable t) {
                                t.printStackTrace();
                                can=false;
                            }
                        }
                        LogUtils.i("initCamera end");
                        if(can){
                            // The opening dialog is dismissed as soon as the open succeeds, before
                            // the preview starts.
                            viewHelper.startOpenAnimAndDismiss(getActivity());
                            LogUtils.i("开始到结束动画用时"+(System.currentTimeMillis()-time));
                            can = invokeCameraPreviewMethod();
                            if(can) {
                                if(inScanning) {
                                    LogUtils.i("restartPreviewModeAndRequestOneFrame start");
                                    restartPreviewModeAndRequestOneFrame();
                                    LogUtils.i("restartPreviewModeAndRequestOneFrame end");
                                }

                            }else {
                                viewHelper.showCameraError(getActivity());
                            }
                            LogUtils.i("invokeCameraPreviewMethod end");
                        }else{
                            viewHelper.showCameraError(getActivity());
                        }
                        LogUtils.i("startNewCameraFinish start");
                        startNewCameraFinish(can);
                        LogUtils.i(TAG, "inScanning=" + inScanning);
                        LogUtils.i("initCameraAndStartPreview end");
                    }catch(Exception e){}

                }
            }).start();
        }
    }

    /**
     * Both results are posted to the UI thread because this is called from the open worker thread.
     * On success it shows the scan view and sets up zoom if enabled; on failure the zoom bar stays
     * disabled. The facing callback is posted separately.
     */
    private void startNewCameraFinish(final boolean successed) {
        LogUtils.i(TAG,"startNewCameraFinish="+successed);
        LogUtils.i(TAG,"startNewCameraFinish changeCameraFacingCallback="+getChangeCameraFacingCallback());
        LogUtils.i(TAG,"startNewCameraFinish getActivity() != null ="+(getActivity() != null));
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(successed) {
                    setInnerScanViewVisibility(View.VISIBLE);
                    if(KakaLibConfig.isZoomEnabled()) {
                        setInitZoom();
                        setInnerZoomControllerVisibility(View.VISIBLE);
                        if(needShowZoomAtFirst){
                            // Both pending messages are cleared so the show-then-hide sequence
                            // starts fresh and the bar stays up for the full delay.
                            seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                            seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
                            seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                            seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                        }

                    }else{
                        setInnerZoomControllerVisibility(View.INVISIBLE);
                    }
                }else{
                    zoomSeekBar.setEnabled(false);
                }
            }
        });
        if(getChangeCameraFacingCallback() != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChangeCameraFacingCallback().onCameraOpened(successed);
                }
            });
        }
    }

    /**
     * Maps the camera zoom range onto seek-bar steps. For a camera maxZoom of 30: maxZoomCount
     * stays 7, unitOfZoom is 30 / 7 = 4, and a current zoom of 10 gives progress 10 / 4 = 2. For
     * maxZoom 3: maxZoomCount becomes 3 and unitOfZoom 1. An unsupported zoom, maxZoom of 1 or
     * less, or any exception leaves the bar disabled and cancels the first-open flash.
     */
    public void setInitZoom() {
        try{
            if(cameraManager != null){
                Camera camera = cameraManager.getCamera();
                if(camera != null && camera.getParameters().isZoomSupported() && zoomSeekBar != null){
                    int maxZoom = camera.getParameters().getMaxZoom();
                    if (maxZoom > 1) {
                        zoomSeekBar.setProgress(camera.getParameters().getZoom());
                        zoomSeekBar.setEnabled(true);
                        this.maxZoom = maxZoom;

                        if (this.maxZoom < maxZoomCount) {
                            maxZoomCount = this.maxZoom;
                        }
                        unitOfZoom = this.maxZoom / maxZoomCount;
                        // Keeps unitOfZoom at least 1 because it is used as a divisor below.
                        if (unitOfZoom <= 0) {
                            unitOfZoom = 1;
                        }

                        int zoom = camera.getParameters().getZoom();
                        zoomSeekBar.setMax(maxZoomCount);
                        zoomSeekBar.setProgress(zoom / unitOfZoom);
                        // The pinch listener is attached only here, so the preview responds to
                        // zoom gestures only once zoom is known to work.
                        previewView.setOnTouchListener(new PinchZoomTouchListener());
                        return;
                    }
                }
            }
        }catch (Exception e){}

        if(zoomSeekBar != null){
            zoomSeekBar.setEnabled(false);
        }

        needShowZoomAtFirst = false;
    }


    /**
     * Reports to the facing callback on the UI thread; changeCameraFacing calls it after the old
     * camera is closed.
     */
    private void closeOldCameraFinish(final boolean successed) {
        if(changeCameraFacingCallback != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeCameraFacingCallback.onCameraClosed(successed);
                }
            });
        }
    }

    /**
     * Set while initCamera is opening the camera. initCameraAndStartPreview reads it without the
     * lock to skip starting another thread, and initCamera rechecks it under the lock.
     */
    private boolean cameraOpening=false;
    /**
     * Synchronized on the fragment, sharing its lock with closeCameraDriver. It returns true when
     * the camera opens now or is already open, and false when another open is in progress, the
     * fragment is not resumed, or openDriver throws, including OutOfMemoryError.
     */
    private synchronized boolean initCamera(SurfaceHolder surfaceHolder,boolean useFront) {
        if(cameraOpening){
            return false;
        }
        cameraOpening=true;
        boolean can=false;
        Log.w(TAG, "------initCamera() called");
        // Used only if cameraManager was cleared; resumed normally creates it first with the
        // application context.
        if(cameraManager==null){
            cameraManager = new CameraManager(getActivity());
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "------initCamera() while already open -- late SurfaceView callback?");
            cameraOpening=false;
            return true;
        }
        // Checked after the open-state test, so a pause that happens while this thread waits stops
        // the open; closeCameraDriver holds the same lock, so a pause cannot close between this
        // check and the open.
        if(!isResume){
            cameraOpening=false;
            return can;
        }
        try {
            cameraManager.openDriver(surfaceHolder,useFront);
            cameraOpening=false;
            can = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraOpening=false;
        return can;
    }

    /**
     * Stops the preview before closing the driver, under the same lock as initCamera so a close
     * never interleaves with an open.
     */
    private synchronized void closeCameraDriver(){
        if(cameraManager!=null){
            LogUtils.d(TAG, "--->?call stopCurrentMode");
            cameraManager.stopPreview();
            LogUtils.d(TAG, "--->?call stopPreview");
            cameraManager.closeDriver();
            LogUtils.d(TAG, "--->?call closeDriver");
        }
    }
    /**
     * Refuses without a manager or while not scanning. Otherwise it re-binds the preview display,
     * asks cameraManager for a preview frame on behalf of scanController, and shows the scan view
     * if it is hidden. Any exception gives false.
     */
    private boolean requestOneFramePreviewCallback() {
        LogUtils.i(TAG, "requestOneFramePreviewCallback..."+"inScanning="+inScanning
                +",cameraManager==null"+ (cameraManager==null));

        if(cameraManager == null || !inScanning) {
            return false;
        }
        try{
            cameraManager.setPreviewDisplay(previewView.getHolder());
            cameraManager.requestPreviewFrame(scanController);
            if(barCodeScanView != null&&barCodeScanView.getVisibility()!=View.VISIBLE) {
                startScanViewAnim();
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing inScanning makes later frame requests return false and forces the scan view hidden.
     */
    private void stopReceptFramePreviewCallback() {
        this.setInScanning(false);
        dismissScanViewAnim();
    }

    /**
     * Posted to the UI thread because the stop can come from a worker or controller thread; with
     * inScanning false, setInnerScanViewVisibility hides the view whatever value is passed.
     */
    private void dismissScanViewAnim() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInnerScanViewVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * A failure leaves mSoundPool null, so playSound becomes a no-op. The id returned by load is
     * not stored.
     */
    private void initSoundPool() {
        try{
            mSoundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
            mSoundPool.load(getActivity(), ResourceUtils.getRawId(getActivity(), "kakalib_scan", R.raw.kakalib_scan), 1);
        }catch(Exception e){
            mSoundPool = null;
        }
    }

    private void playSound() {
        if (mSoundPool != null) {
            // Plays sound id 1 at full left and right volume, priority 0, no loop, normal rate.
            mSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Turns the decoder's x, y, width and height into a Rect, so x=100, y=50, width=200, height=80
     * gives left 100, right 300, top 50, bottom 130. It is skipped when the scan view is turned
     * off or either size is zero. The preview size is passed along with the rect.
     */
    public void lockTargetArea(DecodeResult result) {
        LogUtils.i(TAG, "lockTargetArea start");
        if(needShowScanView && result.width!=0 && result.height != 0) {
            Rect rect=new Rect();
            rect.left = result.x;
            rect.right = result.x + result.width;
            rect.top = result.y;
            rect.bottom = result.y + result.height;
            LogUtils.i(TAG, "lockTargetArea to rect " + rect);
            imageViewLock.setCameraResolution(cameraManager.getPreviewSize());
            imageViewLock.setRects(rect);
            LogUtils.i(TAG, "lockTargetArea end");
        }
    }


    /**
     * A file: Uri gives its path directly; any other Uri is looked up through an activity-managed
     * MediaStore query on the DATA column of the first row. Only a path to an existing file is
     * returned, made absolute; a missing file, a null intent or Uri, or any exception such as an
     * empty cursor gives null.
     */
    private String getImagePathFromActivityResultIntent(Intent data) {
        String filePath = null;
        String[] proj = {
                MediaStore.Images.Media.DATA
        };
        if (data != null) {
            try {
                if (data.getData() != null) {
                    // get the Uri of the selected file
                    Uri uri = data.getData();
                    if("file".equals(uri.getScheme())) {
                        filePath = uri.getPath();
                    }else {
                        Cursor cursor = getActivity().managedQuery(uri,
                                proj,
                                null,
                                null,
                                null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                    }
                    File scanFile = new File(filePath);
                    if (scanFile != null && scanFile.exists()) {
                        LogUtils.d(TAG, "pick image file exists:"
                                + scanFile.exists());
                        filePath = scanFile.getAbsolutePath();
                    } else {
                        filePath = null;
                    }
                    LogUtils.d(TAG, "pick image:"
                            + filePath);
                }
            } catch (Exception e) {
                LogUtils.e("TAG", "get image error:"+e.getLocalizedMessage());
            }
        }
        return filePath;
    }

    /**
     * Starts the preview only on an open camera and reports whether that worked;
     * initCameraAndStartPreview treats false as a camera error.
     */
    public boolean invokeCameraPreviewMethod(){
        boolean can=false;
        if(cameraManager!=null&&cameraManager.isOpen()){
            try {
                cameraManager.startPreview();
                can=true;
            }catch(Exception e){
                LogUtils.e(TAG, e.getLocalizedMessage());
                can=false;
            }
        }
        return can;
    }

    /**
     * Only re-enables scanning and always returns true; no frame is requested here.
     */
    @Override
    public boolean restartPreviewMode(){
        setInScanning(true);
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame(){
        if(albumResultUI!=null&&rootView!=null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rootView.removeView(albumResultUI);
                    albumResultUI=null;
                }
            });
        }
        if(restartPreviewMode()) {
            LogUtils.i(TAG, "restartPreviewModeAndRequestOneFrame...");
            if (cameraManager != null && cameraManager.isOpen()) {
                startScanViewAnim();
                return requestOneFramePreviewCallback();
            }
        }
        return false;
    }

    /**
     * Posted to the UI thread; the view only appears if needShowScanView and inScanning both hold.
     */
    private void startScanViewAnim() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setInnerScanViewVisibility(View.VISIBLE);
                barCodeScanView.requestLayout();
            }
        });
    }

    /**
     * Like the other ScanEventListener callbacks in this class, it returns false whatever the
     * underlying call did.
     */
    @Override
    public boolean requestCameraFrame(){
        requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame(){
        stopReceptFramePreviewCallback();
        return false;
    }

    @Override
    public boolean playLockAnim(DecodeResult result){
        lockTargetArea(result);
        return false;
    }

    @Override
    public boolean playScanSuccessSound(){
        playSound();
        return false;
    }

    /**
     * Null when no CameraManager exists, before the first resume or after onDestroy.
     */
    @Override
    public Point getPreviewSize(){
        Point size=null;
        if(cameraManager==null){
            LogUtils.i(TAG, "cameraManager == null");
        }else{
            size =cameraManager.getPreviewSize();
        }
        return size;
    }

    /**
     * Shown only when requested and the device has a flash; hiding uses INVISIBLE, so the button
     * keeps its layout space.
     */
    public void setTorchButtonShow(boolean isShow) {
        if(imageButtonScanTorch != null) {
            if(isShow && getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                imageButtonScanTorch.setVisibility(View.VISIBLE);
            } else {
                imageButtonScanTorch.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Has an effect only when a title bar was built, because the album button is looked up only in
     * that case.
     */
    public void setGetImageFromAlbumButtonVisibility(boolean isShow) {
        if(buttonQRDecodeGetPhotoFromAlbum != null) {
            if(isShow) {
                buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
            } else {
                buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * setBottomTipTextView can make the tip visible again on the next resume when the intent
     * carries a message.
     */
    public void setTopTipViewVisibility(boolean isShow) {
        if(textViewTopTip != null) {
            if(isShow) {
                textViewTopTip.setVisibility(View.VISIBLE);
            } else {
                textViewTopTip.setVisibility(View.INVISIBLE);
            }
        }
    }
    public void setPoweredbyViewVisibility(boolean isShow) {
        if(poweredby != null) {
            if(isShow) {
                poweredby.setVisibility(View.VISIBLE);
            } else {
                poweredby.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reapplies the bar's current visibility through setInnerZoomControllerVisibility, which turns
     * it INVISIBLE when needZoom is false.
     */
    public void setZoomController(boolean isShow) {
        needZoom = isShow;
        if(seekbarComponent != null) {
            setInnerZoomControllerVisibility(seekbarComponent.getVisibility());
        }
    }


    /**
     * Returns false only when the bar view is missing; any requested visibility is replaced with
     * INVISIBLE while needZoom is false.
     */
    private boolean setInnerZoomControllerVisibility(int visibility) {
        if(seekbarComponent == null) {
            return false;
        }
        if(needZoom) {
            seekbarComponent.setVisibility(visibility);
        } else {
            seekbarComponent.setVisibility(View.INVISIBLE);
        }
        return true;

    }


    /**
     * The scan view shows the requested visibility only while both needShowScanView and inScanning
     * hold, and is INVISIBLE otherwise.
     */
    private boolean setInnerScanViewVisibility(int visibility) {
        if(barCodeScanView == null) {
            return false;
        }
        if(needShowScanView && inScanning) {
            barCodeScanView.setVisibility(visibility);
        } else {
            barCodeScanView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public boolean isUseFrontCamera() {
        LogUtils.i(TAG, "isUseFrontCamera....");
        if(cameraManager != null) {
            return cameraManager.isFrontCamera();
        }
        LogUtils.i(TAG, "isUseFrontCamera cameraManager ==null");
        return  false;
    }

    /**
     * Caller's choice from setScanViewVisibility; lockTargetArea also skips drawing the lock
     * rectangle while it is false.
     */
    private boolean needShowScanView = true;
    public boolean setScanViewVisibility(boolean isShow) {
        needShowScanView = isShow;
        if(barCodeScanView == null) {
            return false;
        }
        return setInnerScanViewVisibility(barCodeScanView.getVisibility());
    }

    /**
     * Closes the current camera, reports onCameraClosed(true), switches facing and reopens through
     * resumed. onCameraOpened follows later from startNewCameraFinish on the open thread.
     */
    public void changeCameraFacing(boolean useFront) {
        paused();
        closeOldCameraFinish(true);
        frontPrecedence=useFront;
        resumed();
    }

    public CameraFacingCallback getChangeCameraFacingCallback() {
        return changeCameraFacingCallback;
    }

    public void setChangeCameraFacingCallback(CameraFacingCallback changeCameraFacingCallback) {
        this.changeCameraFacingCallback = changeCameraFacingCallback;
    }

    /**
     * Both methods are invoked on the UI thread through runOnUiThread.
     */
    public interface CameraFacingCallback {
        public void onCameraOpened(boolean isSuccess);

        public void onCameraClosed(boolean isSuccess);
    }

    /**
     * Returns null before onCreateView and after onDestroy.
     */
    public View findViewByIdForExternal(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Treats any exception from the feature query as no autofocus. When the named string resource
     * resolves to 0, the built-in text is shown instead.
     */
    private void autoFocusCheck() {
        boolean hasAutoFocus = false;
        try{
            hasAutoFocus = getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        }catch (Exception e){
        }
        if (!hasAutoFocus) {
            int autoFocusFlag = ResourceUtils.getStringId(getActivity(), "kakalib_has_no_auto_focus", R.string.kakalib_has_no_auto_focus);
            if (autoFocusFlag == 0) {
                ToastUtils.show(getActivity(), "您的相机缺少自动对焦功能，会影响扫描速度，建议保持距离在10厘米左右。");
            } else {
                ToastUtils.show(getActivity(), autoFocusFlag);
            }
        }
    }

    /**
     * Attached to the preview by setInitZoom. A two-finger pinch or a one-finger vertical drag
     * moves the zoom seek bar and the camera zoom together, and every touch down keeps the bar
     * visible until the delayed hide after lifting.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener{
        float lastPinchDistance;
        float lastTouchY;
        float zoomOffset = 0;
        int pinchStep = 50;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches pass through while zoom is disabled, switched off, or the camera manager is
            // gone.
            if(!needZoom || cameraManager == null || zoomSeekBar== null || !zoomSeekBar.isEnabled()) {
                return false;
            }
            // Vertical drag distance per zoom step: three fifths of one seek-bar step's height. A
            // 700-pixel bar with 7 steps gives 700 / 7 * 3 / 5 = 60 pixels.
            int touchHeight = zoomSeekBar.getMeasuredHeight() / maxZoomCount * 3 / 5;
            int pointers = event.getPointerCount();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    LogUtils.e(TAG, "onTouch ACTION_DOWN");
                    seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                    seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                    // Pinch step is a seventh of the screen width, so 1080 pixels gives 154.
                    pinchStep = ScreenUtils.getScreenSize(getActivity()).x / 7;
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.e(TAG, "onTouch ACTION_UP");
                    seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                    break;
                // After masking, this matches any extra pointer going down; the pinch baseline is
                // measured between the first two pointers.
                case MotionEvent.ACTION_POINTER_1_DOWN:
                    lastPinchDistance = distanceBetweenPointers(event, 0, 1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointers == 2) {
                        float pinchDistance = distanceBetweenPointers(event, 0, 1);
                        // A spread from 200 to 400 pixels with a 154-pixel step passes the
                        // threshold and adds 200 / 154 ≈ 1.3, so progress 3 becomes 4 after
                        // truncation.
                        if (pinchDistance > (lastPinchDistance + pinchStep)) {
                            applyZoomDelta((pinchDistance - lastPinchDistance) / pinchStep);
                            lastPinchDistance = pinchDistance;
                        }
                        if (pinchDistance < (lastPinchDistance - pinchStep)) {
                            applyZoomDelta((pinchDistance - lastPinchDistance) / pinchStep);
                            lastPinchDistance = pinchDistance;
                        }
                    }else if(pointers == 1){
                        float currentY = event.getY();
                        if (Math.abs(currentY - lastTouchY) > touchHeight) {
                            // The sign is inverted so dragging up, which lowers Y, zooms in;
                            // dragging up 90 pixels with touchHeight 60 adds 1.5.
                            applyZoomDelta(-((currentY - lastTouchY) / touchHeight));
                            lastTouchY = currentY;
                        }
                    }
                    break;
                // Matches any non-final pointer lifting, and the count still includes the lifting
                // pointer. With three pointers the pinch baseline is re-measured on the two that
                // stay; with two, the remaining pointer's Y becomes the drag baseline.
                case MotionEvent.ACTION_POINTER_1_UP:
                    if (pointers == 3) {
                        switch (event.getActionIndex()) {
                            case 0:
                                lastPinchDistance = distanceBetweenPointers(event, 1, 2);
                                break;
                            case 1:
                                lastPinchDistance = distanceBetweenPointers(event, 0, 2);
                                break;
                            case 2:
                                lastPinchDistance = distanceBetweenPointers(event, 0, 1);
                                break;
                        }
                    }else if (pointers == 2) {
                        if(event.getActionIndex() == 0){
                            lastTouchY = event.getY(1);
                        }else{
                            lastTouchY = event.getY();
                        }
                    }
                    break;
            }
            // Consuming every event keeps the later MOVE and UP events coming to this listener.
            return true;
        }

        /**
         * Truncates the new progress to an int and clamps it to the bar's range. changeZoom is
         * called directly because a programmatic setProgress reports fromUser as false.
         */
        private void applyZoomDelta(float step) {
            LogUtils.i(TAG, "zoom:" + step);
            int zoom = (int)(zoomSeekBar.getProgress() + step);
            if (zoom < 0) {
                zoom = 0;
            }
            if (zoom > zoomSeekBar.getMax()) {
                zoom = zoomSeekBar.getMax();
            }
            LogUtils.i(TAG, "zoom newProgress" + zoom);
            zoomSeekBar.setProgress(zoom);
            changeZoom(zoom);
        }

        /**
         * Straight-line distance between the two pointers.
         */
        private float distanceBetweenPointers(MotionEvent event, int one, int two) {
            float x = event.getX(one) - event.getX(two);
            float y = event.getY(one) - event.getY(two);
            return (float) Math.sqrt(x * x + y * y);
        }
    }
}
