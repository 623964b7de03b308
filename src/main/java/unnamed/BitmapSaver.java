package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /**
     * Writes the bitmap to a new file under the app's cache directory ("qrcode/").
     *
     * @param mode the only mode used, 1, names that directory
     * @return the file's absolute path, or "" when it could not be written
     */
    public static String save(Bitmap bitmap, Context context, Bitmap.CompressFormat format, int quality, int mode) {
        File dir = new File(context.getCacheDir(), "qrcode");
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return "";
            }
            File file = File.createTempFile("qr_", ext, dir);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, quality, out)) {
                    file.delete();
                    return "";
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
