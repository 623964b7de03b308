/*
 * Converts camera frames and views into bitmaps and size-limited JPEG bytes. compressYuvToJpeg
 * takes a YUV frame through crop and encode, decode, optional downscale, rotation by
 * CameraOrientation and the quality loop of compressBitmap; yuvToRotatedBitmap decodes the full
 * frame through yuvToBitmap, rotated by DisplayOrientation, and scales it to a view. Both
 * orientations are static values read at call time. rotateBitmap recycles the bitmap it is given,
 * so callers must not use that bitmap afterwards. Failures inside the try blocks come back as null
 * instead of exceptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * 旋转图片
     * @param orientationDegree 旋转角度
     * @param bitmap 原位图
     * @return 新位图
     */
    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap) {
        // Stays null when createBitmap runs out of memory; the finally block recycles the source
        // in both cases, so the source must not be used afterwards.
        Bitmap returnBm = null;
        // createBitmap创建新的图片
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        try {
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        } finally {
            // 回收原图
            if (bitmap != null
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return returnBm;
    }

    /**
     * Returns the JPEG at the first quality that fits maxBytes; if even quality 0 is too large,
     * the quality-0 bytes are returned anyway. Example: maxBytes 50000 with sizes 80000 at 90 and
     * 45000 at 85 ends after the 85 pass. A null bitmap or an encoding exception gives null.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            baos = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // Each pass encodes at the current quality and only then lowers it by 5, so the
            // qualities tried are 90, 90, 85, 80 and so on down to 0.
            while (baos.size() > maxBytes && quality >= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 5;
            }
            result = baos.toByteArray();
        } catch (Exception ignored) { } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable ignored) { }
        }
        return result;
    }

    /**
     * 映射屏幕窗口到摄像头窗口
     * @param screenViewPort 在屏幕上的裁剪窗口(包含指示框)
     * @param screenWidth 屏幕像素宽度
     * @param screenHeight 屏幕像素高度
     * @param cameraWidth 摄像头分辨率宽度
     * @param cameraHeight 摄像头分辨率高度
     * @return 映射后的摄像头裁剪区域
     */
    public static Rect mapViewPort(Rect screenViewPort,
                                   int screenWidth, int screenHeight, int cameraWidth, int cameraHeight) {
        // First undoes the screen rotation so the rectangle is in the camera's landscape frame,
        // where the screen's height runs along the camera's width.
        Rect rotateScreenViewPort = new Rect(); // 逆旋转

        if (CameraOrientation.getOrientation() == 90) { // 90度
            rotateScreenViewPort.left = screenViewPort.top;
            rotateScreenViewPort.top = screenWidth - screenViewPort.right;
            rotateScreenViewPort.right = screenViewPort.bottom;
            rotateScreenViewPort.bottom = screenWidth - screenViewPort.left;
        } else { // 其他角度
            // Any orientation other than 90, including 0, takes this branch, which turns the other
            // way: left comes from screenHeight minus the bottom edge.
            rotateScreenViewPort.left = screenHeight - screenViewPort.bottom;
            rotateScreenViewPort.top = screenViewPort.left;
            rotateScreenViewPort.right = screenHeight - screenViewPort.top;
            rotateScreenViewPort.bottom = screenViewPort.right;
        }

        Rect cameraViewPort = new Rect(); // 映射到相机分辨率
        // Example at orientation 90 with a 1080x1920 screen, a 1280x720 camera and viewport
        // (140,660,940,1460): the rotated rect is (660,140,1460,940), both scales are about 0.667,
        // and truncation gives (440,93,973,626).
        float scaleX = (float)cameraWidth / screenHeight;
        float scaleY = (float)cameraHeight / screenWidth;
        cameraViewPort.left = (int)(rotateScreenViewPort.left * scaleX);
        cameraViewPort.top = (int)(rotateScreenViewPort.top * scaleY);
        cameraViewPort.right = (int)(rotateScreenViewPort.right * scaleX);
        cameraViewPort.bottom = (int)(rotateScreenViewPort.bottom * scaleY);

        return cameraViewPort;
    }

    /**
     * 压缩yuv相机数据为jpeg, 并把大小控制在maxBytes内
     * @param buffer yuv数据
     * @param format 格式，ImageFormat值
     * @param width 图片宽
     * @param height 图片高
     * @param cameraViewPort 裁剪窗口
     * @param maxBytes jpeg大小最大值
     * @param maxSideLen 最长边最大值, 不大于0时不缩放
     */
    public static byte[] compressYuvToJpeg(byte[] buffer, int format, int width, int height,
                                           Rect cameraViewPort, int maxBytes, int maxSideLen) {
        byte[] result = null;

        if (buffer == null) {
            return null;
        }

        // Only cameraViewPort is encoded, at quality 90, as an intermediate JPEG; the size limit
        // is applied later by compressBitmap.
        YuvImage image = new YuvImage(buffer, format, width, height, null);
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            int quality = 90;
            boolean success = image.compressToJpeg(cameraViewPort, quality, baos);
            if (!success) {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }

        Bitmap finalImage = null;
        try {
            finalImage = BitmapFactory.decodeByteArray(baos.toByteArray(),0, baos.size());

            // 先缩放大小
            if (maxSideLen > 0) {
                // Scales only when a side exceeds maxSideLen, keeping the aspect ratio; the
                // unscaled bitmap is recycled once the copy exists.
                if (finalImage.getWidth() > maxSideLen
                        || finalImage.getHeight() >maxSideLen){
                    Bitmap tmp = scaleBitmap(finalImage, maxSideLen);
                    if (! finalImage.isRecycled()) {
                        finalImage.recycle();
                    }
                    finalImage = tmp;
                }
            }
            // rotate
            int degree = CameraOrientation.getOrientation();
            if (degree != 0) {
                // rotateBitmap recycles the scaled bitmap and may return null on low memory;
                // compressBitmap then fails on the null and the result stays null.
                finalImage = rotateBitmap(degree, finalImage);
            }

            result = compressBitmap(finalImage, maxBytes);
        } catch (Throwable ignored) {
        } finally {
            try {
                // compressBitmap does not recycle its input, so the final bitmap, rotated or not,
                // is freed here after its bytes are taken.
                if (finalImage != null
                        && !finalImage.isRecycled()) {
                    finalImage.recycle();
                }
                baos.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Uses the smaller ratio so both sides fit. Example: 2000x1000 with maxSideLen 800 gives
     * ratios 0.4 and 0.8, scale 0.4, result 800x400. Filtering is off.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int maxSideLen) {
        float sWidth = maxSideLen * 1f / bitmap.getWidth();
        float sHeight = maxSideLen * 1f / bitmap.getHeight();
        float scale = Math.min(sWidth, sHeight);
        int dstWidth = (int)(bitmap.getWidth() * scale);
        int dstHeight = (int)(bitmap.getHeight() * scale);

        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
    }

    /**
     * 相机YUV数据转图片
     * @return 缩放到视图尺寸的位图
     */
    public static Bitmap yuvToRotatedBitmap(byte[] yuv, int width, int height, int viewWidth, int viewHeight) {
        Bitmap srcBitmap = yuvToBitmap(yuv, ImageFormat.NV21, width, height);
        if (srcBitmap == null) {
            return null;
        }
        // 按视图尺寸缩放, 帧宽高互换
        float scaleWidth = (float)viewWidth / height;
        float scaleHeight = (float)viewHeight / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The crop of height by width pixels matches the source only after yuvToBitmap has turned
        // it a quarter turn. Example: a 1280x720 frame shown in a 1080x1920 view scales by 1.5 on
        // both axes, giving 1080x1920.
        Bitmap newBm = Bitmap.createBitmap(srcBitmap, 0, 0, height, width, matrix, true);
        srcBitmap.recycle();
        return newBm;
    }


    public static Bitmap captureView(View view) {
        // Builds the drawing cache right away so getDrawingCache has a bitmap to copy; if it is
        // still null the result is null.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // a copy: turning the cache off recycles the cached bitmap
        Bitmap bitmap = view.getDrawingCache() == null ? null : view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * back supplies the bitmap config (ARGB_8888 when back is null). front is drawn second, so it
     * appears on top.
     */
    public static Bitmap mergeBitmaps(Bitmap back, Bitmap front, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, back != null ? back.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if( back != null) {
            // back is drawn at its own size from the top-left corner with no scaling; anything
            // outside width by height is clipped.
            canvas.drawBitmap(back, new Matrix(), null);
        }
        if (front != null) {
            canvas.drawBitmap(front, 0.0f,  0.0f, null);
        }
        return bitmap;
    }

    /**
     * Encodes the whole frame at quality 100 and decodes it at full resolution. It rotates by
     * DisplayOrientation.displayOrientation, not CameraOrientation.
     */
    public static Bitmap yuvToBitmap(byte[] yuv, int format, int width, int height) {
        YuvImage image = new YuvImage(yuv, format, width, height, null);
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            int quality = 100;
            boolean success = image.compressToJpeg(new Rect(0, 0, width, height), quality, baos);
            if (!success) {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }

        int degree = DisplayOrientation.displayOrientation;
        Bitmap finalImage;
        try {
            // 不缩小采样
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = 1;
            // If decoding fails and degree is nonzero, rotateBitmap throws on the null, the catch
            // returns null; with degree 0 the null from decodeByteArray is returned as is.
            finalImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), op);

            if (degree != 0) {
                finalImage = rotateBitmap(degree, finalImage);
            }
        } catch (Throwable ignored) {
            try {
                baos.close();
            } catch (Exception ignoredClose) {
            }
            return null;
        }
        try {
            baos.close();
        } catch (Exception ignored) {
        }
        return finalImage;
    }
}
