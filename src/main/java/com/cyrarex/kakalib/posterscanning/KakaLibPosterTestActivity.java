/*
 * Test screen that shows a camera preview on a SurfaceView and, when the scan button is pressed,
 * takes a picture and passes its bytes and picture size to KakaLibPosterDecodeManager. The camera
 * opens only once the surface exists: onStart opens it at once when surfaceReady is already set,
 * and otherwise registers surfaceCallback, whose surfaceCreated opens it. The preview restarts
 * after a decode ends or when a result activity returns code 19, and onStop stops and closes the
 * camera.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tmall.wireless.scanner.R;

import java.io.IOException;

import unnamed.CameraManager;
import unnamed.KakaLibPosterDecodeManager;
import unnamed.ResourceUtils;

public class KakaLibPosterTestActivity extends FragmentActivity {

    private SurfaceView previewView;
    private CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onStart can open the camera straight
     * away when the surface survived a stop.
     */
    private boolean surfaceReady;
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
		public void surfaceCreated(SurfaceHolder holder) {
            if (!surfaceReady) {
                surfaceReady = true;
            }
            openCamera(holder);
        }

        @Override
		public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }

        @Override
		public void surfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
        }
    };
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "kakalib_poster_demo_activity", R.layout.kakalib_poster_demo_activity));
        previewView = (SurfaceView) this.findViewById(ResourceUtils.getId(this,"preview_view", R.id.preview_view));
        findViewById(ResourceUtils.getId(this, "buttonPosterScan", R.id.buttonPosterScan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taking a picture stops the preview, so the decode callback restarts it when
				// decoding ends.
				cameraManager.takePicture(null,null,new Camera.PictureCallback() {
					
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						KakaLibPosterDecodeManager.DecodeCallback decodeCallback = new KakaLibPosterDecodeManager.DecodeCallback() {
							
							@Override
							public void onDecodeFinished() {
								try {
									cameraManager.startPreview();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						final KakaLibPosterDecodeManager decodeManager;
						try {
							decodeManager = new KakaLibPosterDecodeManager(KakaLibPosterTestActivity.this, decodeCallback);
							// The decoder gets the configured picture size along with the image
							// bytes.
							decodeManager.decode(data,camera.getParameters().getPictureSize().width,camera.getParameters().getPictureSize().height);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
     
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 19 is the result code KakaLibPosterScanningResActivity sets for its return.
    	if (resultCode == 19){
			try {
				cameraManager.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
    	}
    }

	@Override
    public void onStart() {
        super.onStart();
        // A new manager is made on each start, after onStop has closed the previous one.
        cameraManager = new CameraManager(this.getApplicationContext());
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            // With no surface yet, the camera opens later from surfaceCreated.
            surfaceHolder.addCallback(surfaceCallback);
            // The push-buffer surface type is what older camera previews require.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCamera();
    }

    private void stopCamera() {
        // Only an open camera is stopped and closed, so repeated stops do nothing.
        if (cameraManager != null && cameraManager.isOpen()) {
        	cameraManager.stopPreview();
        	cameraManager.closeDriver();
        }
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Creates a manager if none exists yet.
        if (cameraManager == null) {
            cameraManager = new CameraManager(this);
        }
        // A camera that is already open is left as it is.
        if (!cameraManager.isOpen()) {
            try {
            	cameraManager.openDriver(surfaceHolder,false);
            } catch (IOException ioe) {
                Log.w("MainActivity", ioe);
            } catch (RuntimeException e) {
                Log.w("MainActivity", "Unexpected error initializing camera", e);
            }
            // The preview starts only if opening worked; open errors are logged and preview errors
            // are ignored.
            if (cameraManager.isOpen()) {
            	try {
					cameraManager.startPreview();
				} catch (Exception e) {
				}
            }
        }
    }
}
