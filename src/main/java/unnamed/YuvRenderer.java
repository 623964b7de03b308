package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a frame uploaded as separate Y, U and V planes, fitted and centred in the view.
 */
public class YuvRenderer implements GLSurfaceView.Renderer {

	private GLSurfaceView glView;
	private boolean rotateVideo;
	private boolean needsLayout = true;
	private final Object lock = new Object();

	private int[] viewport;
	private int viewWidth;
	private int viewHeight;
	private int videoWidth;
	private int videoHeight;

	private ByteBuffer yBuffer;
	private ByteBuffer uBuffer;
	private ByteBuffer vBuffer;

	private YuvProgram yuvProgram;

	public YuvRenderer(GLSurfaceView surface, boolean videoRotate) {
		this.glView = surface;
		this.rotateVideo = videoRotate;

		yuvProgram = new YuvProgram();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// no-ops, done in onSurfaceChanged.
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (viewWidth != width || viewHeight != height) {
			needsLayout = true;
			viewWidth = width;
			viewHeight = height;
		}

		// Runs on every surface change, so the program is set up again for each new surface.
		yuvProgram.setup(rotateVideo);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (needsLayout || yBuffer == null) {
			// nothing to draw until a frame has been uploaded and the viewport laid out
			return;
		}

		synchronized (lock) {
			GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
			// The clear alpha is 0.5.
			GLES20.glClearColor(0, 0, 0, 0.5f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			yuvProgram.draw(yBuffer, uBuffer, vBuffer, videoWidth, videoHeight);
		}
	}

	/**
	 * Called off the GL thread. The lock keeps onDrawFrame from reading the size and buffers while
	 * they are being replaced or filled. The first call always allocates, since the video size
	 * starts at 0.
	 */
	public void uploadFrame(byte[] y, byte[] u, byte[] v, int videoW, int videoH) {
		synchronized (lock) {
			boolean videoSizeChanged = (videoWidth != videoW || videoHeight != videoH);
			if (needsLayout || videoSizeChanged) {
				videoWidth = videoW;
				videoHeight = videoH;
				computeViewport(viewWidth, viewHeight, videoW, videoH);
				needsLayout = false;
				if (videoSizeChanged) {
					allocateBuffers();
				}
			}

			// Position is reset so draw reads each plane from the start.
			yBuffer.put(y, 0, y.length).position(0);
			uBuffer.put(u, 0, u.length).position(0);
			vBuffer.put(v, 0, v.length).position(0);
		}
	}

	public void requestRender() {
		glView.requestRender();
	}

	private void allocateBuffers() {
		int ysize = videoWidth * videoHeight;
		int uvsize = ysize / 4;

		yBuffer = ByteBuffer.allocate(ysize);
		uBuffer = ByteBuffer.allocate(uvsize);
		vBuffer = ByteBuffer.allocate(uvsize);
	}

	/**
	 * Computed again on each layout or video size change. The scale uses the smaller ratio,
	 * so the video covers the view and overflow is cropped evenly. For example, view 1080x1920
	 * with rotated 640x480 video gives p = 640/1920, a 1440x1920 viewport at x = -180.
	 */
	private void computeViewport(int ww, int wh, int vw, int vh) {
		if (viewport == null) {
			viewport = new int[4];
		}
		if (rotateVideo) {
			int t = vw;
			vw = vh;
			vh = t;
		}

		// scale
		float p1 = vw * 1.0f / ww;
		float p2 = vh * 1.0f / wh;
		float p = Math.min(p1, p2);

		int tw =  (int)(vw / p);
		int th = (int) (vh / p);

		viewport[0] = (ww - tw) / 2;
		viewport[1] = (wh - th) / 2;
		viewport[2] = tw;
		viewport[3] = th;
	}
}
