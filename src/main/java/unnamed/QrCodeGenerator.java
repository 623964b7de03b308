package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tmall.wireless.common.application.TMGlobals;
import com.tmall.wireless.ui.widget.TMToast;

public class QrCodeGenerator {

    /**
     * 根据传入的参数生成二维码图片
     *
     * @param content    二维码编码的文本内容
     * @param qrSize     二维码图片的尺寸
     * @param margin     二维码图片的留边
     * @return 二维码图片位图，参数无效时返回 null
     */
    public static Bitmap createQrBitmap(String content, int qrSize, int margin) {
        // Invalid input shows a toast and returns null instead of throwing.
        EncodeInput maEncodeInput = new QrInput(qrSize, margin, content, 4);
        Bitmap bitmap = null;
        if (!maEncodeInput.validate()) {
            // Called on a binder thread, which has no Looper: the toast goes to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TMToast.makeText(TMGlobals.getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            bitmap = MaEncoder.encode(maEncodeInput);
            AppLog.log("masdk", bitmap == null ? "bitmap=null" : "bitmap=" + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * 根据传入的参数生成二维码图片并保存为 PNG 文件
     *
     * @param content    二维码编码的文本内容
     * @param qrSize     二维码图片的尺寸
     * @param margin     二维码图片的留边
     * @return 二维码图片的存储路径，未能生成图片时返回空字符串.
     */
    public static String createQrImagePath(String content, int qrSize, int margin) {
        Bitmap bitmap = QrCodeGenerator.createQrBitmap(content, qrSize, margin);
        if (null == bitmap) {
            // An empty string, not null, signals that no bitmap was produced.
            return "";
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        return BitmapSaver.save(bitmap, TMGlobals.getApplication(), Bitmap.CompressFormat.PNG, 100, 1);
    }

}
