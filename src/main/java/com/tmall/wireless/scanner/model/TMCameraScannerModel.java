/*
 * Drives a camera scanning screen. init() builds the AR config, the frame dispatcher and the
 * camera preview, then inflates the layout, picks a mode from the launching intent's data, and
 * installs a code-scan fragment, an AR fragment, or both behind switchable tabs. The camera opens
 * on its own HandlerThread only once the screen is resumed, a surface exists and the preview is
 * not yet open. onResume and surfaceCreated both attempt it, so whichever comes last succeeds.
 * Success and failure are handed back on the UI thread. On destroy, a cached scan result may be
 * broadcast within the app's own package.
 */
package com.tmall.wireless.scanner.model;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.module.TMModel;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.util.TMStaUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArScanConfig;
import unnamed.ArScanFragment;
import unnamed.CameraPreview;
import unnamed.DispatchInfo;
import unnamed.InitAnimationController;
import unnamed.JsonCache;
import unnamed.AppLog;
import unnamed.NamedTask;
import unnamed.NavigationHelper;
import unnamed.PreviewFrameDispatcher;
import unnamed.ScanContext;
import unnamed.ScanFragment;
import unnamed.ScannerView;
import unnamed.TaskScheduler;

public class TMCameraScannerModel extends TMModel implements SurfaceHolder.Callback {
    //MODELs
    private static final String TAG = "TMCameraScannerModel";

    private static final long serialVersionUID = -7584420046540047222L;

    /**
     * Modes from getMode. The two SELECTED modes build both fragments and show tabs, with the
     * named one active first. The ONLY modes build just one fragment and show no tabs.
     */
    private static final int MODE_CODE_SELECTED = 0;
    private static final int MODE_AR_SELECTED = 1;
    private static final int MODE_AR_ONLY = 2;
    private static final int MODE_CODE_ONLY = 3;

    private ScanContext mScanHost;
    public ScanFragment mScanCodeFragment;
    public ArScanFragment mScanARFragment;
    /**
     * Gets preview frames through setPreviewCallback, but is enabled only 300 ms after a
     * successful camera start.
     */
    public PreviewFrameDispatcher mScanFlowController;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; while null, canStartCamera refuses to
     * open the camera.
     */
    public SurfaceHolder mValidSurfaceHolder;
    //VIEWs
    private ScannerView mScannerView;
    private InitAnimationController mSplashUI;

    private ArScanConfig mARScanConfig;
    private CameraPreview mCameraPreview;
    /**
     * True between onResume and onPause, and read on the camera thread by canStartCamera.
     */
    private boolean mResumed;
    /**
     * Created lazily by the first tryStartCamera and quit in onDestroy; mCameraHandler posts to
     * its looper.
     */
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;
    /**
     * onResume and onPause touch the camera only once init() has run.
     */
    private boolean mInited = false;
    /**
     * Set only when the intent matches the "scan" page; if non-empty, onDestroy sends the result
     * broadcast.
     */
    private String broadcastAction;

    /**
     * initLogic must run first: getMode reads mARScanConfig, and initFragments passes
     * mScanFlowController and mCameraPreview into ScanContext.
     */
    public void init() {
        mInited = true;
        initLogic();
        initViews();
    }

    private boolean isNeedScanResult=false;//扫码拦截，只返回原始结果，不做任何处理

    public TMCameraScannerModel(TMActivity tmactivity) {
        super(tmactivity);
    }

    private void initViews() {
        ViewGroup contentView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.tm_scanner_root_layout, null);
        activity.setContentView(contentView);
        mScannerView = new ScannerView(activity, contentView);
        // Registering this object as the surface callback lets surfaceCreated trigger the camera
        // start.
        mScannerView.addSurfaceCallback(this);
        mScannerView.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performBack();
            }
        });
        // Must follow the creation of mScannerView, because ScanContext and the tabs both use it.
        initFragments();

        mSplashUI = new InitAnimationController(contentView);
        mSplashUI.show();
    }

    private void initFragments() {
        // One ScanContext is shared by both fragments, so they see the same view, dispatcher and
        // preview.
        mScanHost = new ScanContext(activity, mScannerView, mScanFlowController, mCameraPreview);
        final int containerViewId = R.id.tm_scanner_business_fragment;
        int mode = getMode();
        if(mode != MODE_AR_ONLY) {
            mScanCodeFragment = new ScanFragment();
            mScanCodeFragment.init(activity, mScanHost,isNeedScanResult);
        }

        if (mode != MODE_CODE_ONLY) {
            mScanARFragment = new ArScanFragment();
            mScanARFragment.init(activity, mScanHost, mARScanConfig);

            // An ARMock query parameter is parsed as JSON and handed to the AR fragment as a
            // pending result. Malformed JSON is ignored, and the fragment starts without one.
            String mockARResult = activity.getIntent().getData() == null ? null : activity.getIntent().getData().getQueryParameter("ARMock");
            if(!TextUtils.isEmpty(mockARResult)) {
                try {
                    mScanARFragment.setPendingResult(DispatchInfo.fromJson(new JSONObject(mockARResult)));
                } catch (JSONException e) {
                    //ignore
                }
            }
        }

        // Each tab logs an event, swaps its fragment into the container, and runs
        // executePendingTransactions so the swap is applied before the runnable returns.
        if(mode == MODE_CODE_SELECTED || mode == MODE_AR_SELECTED) {
            mScannerView.addTab(R.drawable.icon_ma, R.string.tm_scanner_name, new Runnable() {
                @Override
                public void run() {
                    TMStaUtil.commitEvent("Scan-SwitchQRCode", null);
                    activity.getFragmentManager().beginTransaction().replace(containerViewId, mScanCodeFragment).commit();
                    activity.getFragmentManager().executePendingTransactions();
                }
            });

            mScannerView.addTab(R.drawable.icon_ar, R.string.tm_scanner_ar_name, new Runnable() {
                @Override
                public void run() {
                    TMStaUtil.commitEvent("Scan-SwitchARScan", null);
                    activity.getFragmentManager().beginTransaction().replace(containerViewId, mScanARFragment).commit();
                    activity.getFragmentManager().executePendingTransactions();
                }
            });

            // Index 0 is the code tab and 1 is the AR tab, matching the order of the addTab calls.
            mScannerView.selectTab(mode == MODE_CODE_SELECTED?0:1);
        }
        // The first fragment is committed here in every mode. For example, AR_SELECTED and AR_ONLY
        // both take the else branch and show the AR fragment.
        if(mode == MODE_CODE_SELECTED || mode == MODE_CODE_ONLY) {
            activity.getFragmentManager().beginTransaction().replace(containerViewId, mScanCodeFragment).commit();
        } else {
            activity.getFragmentManager().beginTransaction().replace(containerViewId, mScanARFragment).commit();
        }
    }

    /**
     * If AR is disabled the result is always CODE_ONLY, whatever the intent says. Otherwise an
     * empty or unrecognised "mode" value gives CODE_SELECTED, and "AROnly" gives MODE_AR_ONLY. The
     * String switch compares exactly, so "aronly" falls to the default.
     */
    private int getMode() {
        int mode = MODE_CODE_ONLY;
        if(mARScanConfig.isEnabled()) {
            String raw = activity.getIntent().getData() == null ? null : activity.getIntent().getData().getQueryParameter("mode");
            if(TextUtils.isEmpty(raw)) {
                mode = MODE_CODE_SELECTED;
            } else {
                switch(raw) {
                    case "CodeOnly":
                        mode = MODE_CODE_ONLY;
                        break;
                    case "AROnly":
                        mode = MODE_AR_ONLY;
                        break;
                    case "ARSelected":
                        mode = MODE_AR_SELECTED;
                        break;
                    default:
                        mode = MODE_CODE_SELECTED;
                }
            }
        }
        return mode;
    }

    /**
     * Does nothing in AR_ONLY mode, where no code fragment exists, or before init() has built the
     * fragments.
     */
    public void initSonic(){
        if (mScanCodeFragment!=null){
            mScanCodeFragment.startSonic();
        }
    }

    private void initLogic() {
        mARScanConfig = new ArScanConfig();
        mScanFlowController = new PreviewFrameDispatcher();
        if(NavigationHelper.matchesPage(activity.getIntent(),"scan")){
            // parseBoolean yields false for null and for anything other than "true" (ignoring
            // case), so raw-result mode is off unless it is explicitly requested.
            isNeedScanResult = Boolean.parseBoolean(NavigationHelper.getParam(activity.getIntent(), "param_only_need_raw_result"));
            broadcastAction = NavigationHelper.getParam(activity.getIntent(), "param_scan_result_broadcast_action");
        }
        mCameraPreview = new CameraPreview(activity);
    }

    public void performBack() {
        // The AR fragment gets the first chance at back. If releaseContent returns true, the press
        // is consumed and the activity stays open.
        if(mScanARFragment == null || !mScanARFragment.releaseContent()) {
            activity.finish();
        }
    }

    private synchronized void tryStartCamera() {
        // Synchronized so that onResume and surfaceCreated racing here cannot create two camera
        // threads.
        if(mCameraThread == null) {
            mCameraThread = new HandlerThread("ScanCamera");
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());
        }
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the task runs rather than when it is posted, since pause or
                // surface loss may happen in between. Duplicate posts find the preview already
                // open and do nothing.
                if(TMCameraScannerModel.this.canStartCamera()) {
                    try {
                        openCameraInternal(mValidSurfaceHolder);
                        // Results go back to the UI thread, because the callbacks touch views,
                        // dialogs and the activity.
                        TMCameraScannerModel.this.getTMActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                onStartCameraSuccess();
                            }
                        });
                    } catch (final Exception e) {
                        AppLog.error(TAG, "Start Camera Failed", e);
                        TMCameraScannerModel.this.getTMActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                onStartCameraError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    public boolean canStartCamera() {
        return mResumed && mValidSurfaceHolder != null && !mCameraPreview.isOpen();
    }

    public synchronized void onStartCameraSuccess() {
        if (mScannerView != null) {
            mScannerView.attachCamera(mCameraPreview);
        }
        mSplashUI.hide();
        // Frames reach the dispatcher only after this 300 ms delay following the camera start.
        TaskScheduler.postDelayed(new NamedTask("set anim status") {
            public void run() {
                mScanFlowController.enable();
            }
        }, 300);
    }

    public synchronized void onStartCameraError(Exception e) {
        // An IOException finishes the screen at once, and a RuntimeException shows the permission
        // dialog first. Any other exception type is only logged by the caller.
        if (e instanceof IOException) {
            activity.finish();
        } else if (e instanceof RuntimeException) {
            finishByPermissionFail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug(TAG, "onResume");
        mResumed = true;
        if(mInited) {
            tryStartCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before closing, so a start task still queued on the camera thread sees
        // canStartCamera false and skips.
        mResumed = false;
        if(mInited) {
            closeCamera();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(broadcastAction)){
            // The cached result is read, and its entry is then reset to null.
            JSONObject jsonObject = JsonCache.getInstance().getJson("sanner_result_key");
            JsonCache.getInstance().putJsonEntry("sanner_result_key", null);
            final Intent intent = new Intent(broadcastAction);
            // setPackage restricts delivery to receivers inside this app's package.
            intent.setPackage(activity.getApplicationContext().getPackageName());
            if (jsonObject != null){
                try {
                    // If scanCode is present but scanType is missing, the second getString throws,
                    // scanCode stays set, and the broadcast is still sent.
                    intent.putExtra("scanCode", jsonObject.getString("scanCode"));
                    intent.putExtra("scanType", jsonObject.getString("scanType"));
                } catch (JSONException e) {
                }
            }
            activity.sendBroadcast(intent);
        }

        // Only the thread is stopped here; the camera itself is closed in onPause.
        if(mCameraThread != null) {
            mCameraThread.quit();
            mCameraThread = null;
            mCameraHandler = null;
        }
        ArScanFragment.prepare(activity);
    }

    private synchronized void closeCamera() {
        if (mCameraPreview != null) {
            mCameraPreview.close();
        }
    }

    public synchronized void openCameraInternal(SurfaceHolder holder) throws IOException {
        // An already-open preview is left untouched. The frame callback is attached only after
        // startPreview succeeds.
        if (mCameraPreview != null && !mCameraPreview.isOpen()) {
            mCameraPreview.startPreview(holder);
            mCameraPreview.setPreviewCallback(mScanFlowController);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug(TAG, "surfaceCreated");
        mValidSurfaceHolder = holder;
        tryStartCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.debug(TAG, "surfaceDestroyed");
        // The camera is not closed here; onPause handles that, and canStartCamera now blocks
        // reopening until a new surface arrives.
        mValidSurfaceHolder = null;
    }


    private void finishByPermissionFail() {
        // No dialog is built for a missing or destroyed activity, since showing one there is not
        // possible.
        if (activity == null || activity.isDestroy()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View alertView = activity.getLayoutInflater().inflate(R.layout.tm_scanner_view_permission_alert, null);
        builder.setView(alertView);
        // The dialog cannot be cancelled, so the confirm text, which finishes the activity, is the
        // only way out.
        builder.setCancelable(false);
        TextView confirmText = (TextView)alertView.findViewById(R.id.tm_scanner_permission_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        builder.show();
    }
}
