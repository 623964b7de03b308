/*
 * Overlay view that drives cloud AR recognition. Every camera preview frame from the
 * TrackerManager's CameraHost is stored and passed to an ARScanner, along with a detection window
 * around the on-screen scan frame. startScan reads its settings from a Uri, then starts the
 * scanner and a main-thread timeout. Whichever comes first, a result or the timeout, stops
 * scanning, hides the frame and notifies the DetectListener. Call destory last, because it nulls
 * the views that hideFloat and the preview listener use.
 */
package com.tmall.android.arscan.windvane.arscan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import unnamed.ARScanner;
import unnamed.CameraHost;
import unnamed.DispatchInfo;
import unnamed.ImageUtils;
import unnamed.Resources;
import unnamed.ScanConfig;
import unnamed.TrackerManager;

public class ARScanView extends RelativeLayout {
	public ARScanner mARCloudDecoder;
	public DetectListener mDetectListener;
	/**
	 * Set by startScan and cleared by a timeout or stopScan, not by a result. Results are
	 * forwarded, and resume restarts the scanner, only while it is true.
	 */
	public boolean mInScanMode;
	/**
	 * Created lazily on the main looper and used only for the timeout task, so removing all its
	 * messages cancels the timeout.
	 */
	public Handler mHandler;

	public ImageView mScanRectView;
	private ImageView mRayView;
	/**
	 * Most recent raw preview frame, kept for buildScreenShot.
	 */
	public byte[] mLastPreviewData;
	/**
	 * Milliseconds; if the timeout parameter fails to parse, the value from the previous startScan
	 * is kept.
	 */
	private long mTimeout;
	private TranslateAnimation mRayAnimation;

	final float DEFAULT_FRAME_WIDTH_RELATIVE_TO_PREVIEW = 0.7f;// 手机屏幕宽度 * 0.7
																// 作为浮层宽度
	final float DEFAULT_FRAME_ASPECT_RATIO = 4.f / 3.f;
	public TrackerManager mARContext;

	public ARScanView(Context context, TrackerManager wvarContext) {
		super(context);
		mInScanMode = false;
		mARContext = wvarContext;
		initData();
	}

	/**
	 * Must run after the constructor has set mARContext, which supplies the camera host for the
	 * preview listener.
	 */
	private void initData() {
		Activity activity = (Activity) getContext();
		inflate(activity.getApplication(), Resources.LayoutIds.argo_scan, this);
		mScanRectView = ((ImageView) findViewById(Resources.ViewIds.argo_scan_rect));
		mRayView = ((ImageView) findViewById(Resources.ViewIds.argo_scan_ray));

		this.mARCloudDecoder = new ARScanner(getContext());
		this.mARContext.getCameraHost().addPreviewListener(new CameraHost.PreviewFrameListener() {
			@Override
			public void onPreviewFrame(byte[] data, int width, int height) {
				mLastPreviewData = data;

				int viewWidth = mScanRectView.getWidth();
				int viewHeight = mScanRectView.getHeight();

				Rect win = new Rect();
				win.left = ((ViewGroup) mScanRectView.getParent()).getLeft();
				win.top = ((ViewGroup) mScanRectView.getParent()).getTop();
				win.right = win.left + viewWidth;
				win.bottom = win.top + viewHeight;
				// 识别区域在扫描框四周各扩大 1/8
				int extendWidth = (int) (viewWidth * 0.25f);
				int extendHeight = (int) (viewHeight * 0.25f);
				// Grows the window by a quarter of the frame size, half on each side, measured
				// from the parent's position. Example: a 700x900 frame with its parent at
				// (100,200) gives extensions 175 and 225, halved to 87 and 112, so the window is
				// (13,88,887,1212).
				win.set(win.left - extendWidth/2, 
						win.top - extendHeight/2, 
						win.left + viewWidth + extendWidth/2, 
						win.top + viewHeight + extendHeight/2);
				// Moves the window into view-holder coordinates, the same space as the width and
				// height passed to onFrame.
				win.offset(-mARContext.getViewHolder().getLeft(), -mARContext.getViewHolder().getTop());

				mARCloudDecoder.onFrame(data, width, height, mARContext.getViewHolder()
						.getWidth(), mARContext.getViewHolder().getHeight(), win);
			}
		});
		// Hides the frame and stops the scanner before forwarding. The JSON is forwarded only in
		// scan mode and when non-null. Clearing the handler last stops the pending timeout from
		// also firing.
		this.mARCloudDecoder.setCallback(new ARScanner.ScanCallback() {
			@Override
			public void onResult(DispatchInfo result) {
				hideFloat();
				if (mARCloudDecoder != null) {
					mARCloudDecoder.stop();
				}
				if (mDetectListener != null && mInScanMode && result.sourceJson != null) {
					mDetectListener.onResult(result.sourceJson);
				}
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
				}
			}
		});
	}

	/**
	 * Leaves the timeout and mInScanMode untouched, so a pending timeout can still fire after
	 * close.
	 */
	public void close() {
		mARCloudDecoder.stop();
		hideFloat();
	}

	/**
	 * Frame width is screen width times the ratio, and height is width times the aspect ratio. For
	 * example, 1080 px at 0.7 and 4/3 gives 756x1008. At density 3, the ray is 24 px smaller in
	 * each dimension: 732x984.
	 */
	private void resetFrameSize(float frameWidthRelativeToPreview, float frameAspectRatio) {
		int w = (int) (getContext().getResources().getDisplayMetrics().widthPixels * frameWidthRelativeToPreview);
		int h = (int) (w * frameAspectRatio);
		RelativeLayout.LayoutParams scanrectParams = (RelativeLayout.LayoutParams) mScanRectView.getLayoutParams();
		scanrectParams.width = w;
		scanrectParams.height = h;
		mScanRectView.setLayoutParams(scanrectParams);

		RelativeLayout.LayoutParams rayParams = (RelativeLayout.LayoutParams) mRayView.getLayoutParams();
		rayParams.width = w - (int) (getContext().getResources().getDisplayMetrics().density * 8);
		rayParams.height = h - (int) (getContext().getResources().getDisplayMetrics().density * 8);
		mRayView.setLayoutParams(rayParams);
	}

	// 开始扫码
	public void startScan(Uri params) {
		// 设置浮层显示
		boolean hideFrame = params.getBooleanQueryParameter("hideFrame", false);
		if (hideFrame) {
			mRayView.setVisibility(View.GONE);
			mRayView.clearAnimation();
			mScanRectView.setVisibility(View.INVISIBLE);
		} else {
			mRayView.setVisibility(View.VISIBLE);
			mScanRectView.setVisibility(View.VISIBLE);

			// The ray moves vertically from one own height above its place to about 2.33 heights
			// below, every 2 s, with no end.
			mRayAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 2.3333335f);
			mRayAnimation.setDuration(2000);
			mRayAnimation.setRepeatCount(Animation.INFINITE);
			mRayView.startAnimation(mRayAnimation);
		}

		try {
			// Both values must parse and be positive, otherwise the defaults are used. A missing
			// parameter makes parseFloat throw, which also falls back to the defaults.
			float frameWidthRelativeToPreview = Float.parseFloat(params.getQueryParameter("frameWidthRelativeToPreview"));
			float frameAspectRatio = Float.parseFloat(params.getQueryParameter("frameAspectRatio"));
			if (frameWidthRelativeToPreview > 0 && frameAspectRatio > 0) {
				resetFrameSize(frameWidthRelativeToPreview, frameAspectRatio);
			} else {
				resetFrameSize(DEFAULT_FRAME_WIDTH_RELATIVE_TO_PREVIEW, DEFAULT_FRAME_ASPECT_RATIO);
			}
		} catch (Exception ex) {
			// 设置失败，仍然使用默认值
			resetFrameSize(DEFAULT_FRAME_WIDTH_RELATIVE_TO_PREVIEW, DEFAULT_FRAME_ASPECT_RATIO);
		}

		// 设置超时
		try {
			mTimeout = Long.parseLong(params.getQueryParameter("timeout"));
		} catch (Exception ex) {
		}
		// Only zero is replaced, so the first call without a usable timeout waits 20000 ms.
		if (mTimeout == 0) {
			mTimeout = 20000;
		}
		// reliability productId tags
		try {
			ScanConfig config = new ScanConfig();
			// 置信度
			try {
				// A missing or non-numeric reliability becomes 0.
				config.reliability = Float.parseFloat(params.getQueryParameter("reliability"));
			} catch (Throwable e) {
				config.reliability = 0.0f;
			}
			config.uploadPreview = true; // 设定返回剪裁图
			config.tags = params.getQueryParameter("tags");
			config.productId = params.getQueryParameter("productId");
			mARCloudDecoder.setConfig(config);
		} catch (Exception ex) {

		}

		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		// Removing first means repeated startScan calls leave only one timeout pending.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mInScanMode = false;
				mARCloudDecoder.stop();
				hideFloat();
				if (mDetectListener != null) {
					mDetectListener.onTimeout();
				}
			}
		}, mTimeout);

		mInScanMode = true;
		if (mARCloudDecoder != null) {
			mARCloudDecoder.start();
		}
	}

	// 停止扫码
	public void stopScan() {
		// Cancelling the handler means no onTimeout arrives after an explicit stop.
		hideFloat();
		if (mARCloudDecoder != null) {
			mARCloudDecoder.stop();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mInScanMode = false;
	}

	// 页面显示的时候恢复
	public void resume() {
		// The timeout is not re-posted here; it was left pending through pause and keeps counting.
		if (mInScanMode && mARCloudDecoder != null) {
			mARCloudDecoder.start();
		}
	}

	// 页面被隐藏的时候暂停
	public void pause() {
		// Checked before stopping, so onPause is reported only when the scanner was actually
		// running.
		if (mDetectListener != null && mARCloudDecoder.isRunning()) {
			mDetectListener.onPause();
		}
		if (mARCloudDecoder != null) {
			mARCloudDecoder.stop();
		}
		hideFloat();
	}

	// 清理内存的时候释放资源
	public void destory() {
		// close runs first, while the views still exist, before the scanner is destroyed and
		// references are dropped.
		close();
		if (mARCloudDecoder != null) {
			mARCloudDecoder.destroy();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mRayView = null;
		mScanRectView = null;
		mRayAnimation = null;
		mDetectListener = null;
	}

	public void setScanListener(DetectListener scanListener) {
		mDetectListener = scanListener;
	}

	// 隐藏浮层
	public void hideFloat() {
		// INVISIBLE, not GONE, keeps the scan frame's layout size, which the preview listener
		// reads to build the window.
		mScanRectView.setVisibility(View.INVISIBLE);
		if (mRayAnimation != null) {
			mRayAnimation.reset();
			mRayAnimation.cancel();
		}
		mRayView.clearAnimation();
		mRayView.setVisibility(View.GONE);
	}

	/**
	 * Returns null until a first frame arrives. Otherwise it converts the last frame using the
	 * camera's preview size and the view holder's size.
	 */
	public Bitmap buildScreenShot() {
		if (mLastPreviewData == null) {
			return null;
		}
		int previewWidth = mARContext.getCameraHost().getPreviewWidth();
		int previewHeight = mARContext.getCameraHost().getPreviewHeight();
		return ImageUtils.yuvToRotatedBitmap(mLastPreviewData, previewWidth, previewHeight, mARContext.getViewHolder()
				.getWidth(), mARContext.getViewHolder().getHeight());
	}

	/**
	 * onResult receives the scanner's sourceJson, onTimeout fires when no result arrives in time,
	 * and onPause fires when pause stops a running scanner.
	 */
	public interface DetectListener {
		void onTimeout();
		void onResult(JSONObject json);
		void onPause();
	}
}
