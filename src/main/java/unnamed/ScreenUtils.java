package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Screen, app and clipboard helpers of the scan library.
 */
public class ScreenUtils {

    public static Point getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the store page of the stand-alone scanner app named by kakalib_kaka_package_name.
     */
    public static void openDownloadPage(Activity activity) {
        String packageName = activity.getString(ResourceUtils.getStringId(activity,
                "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name));
        openUrl(activity, "market://details?id=" + packageName);
    }

    public static void openUrl(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ScreenUtils", "no activity for " + url);
        }
    }

    /** Shows the text with its links, phone numbers and mail addresses highlighted. */
    public static void setHighlightText(Activity activity, TextView textView, String text) {
        textView.setText(text);
        Linkify.addLinks(textView, Linkify.ALL);
    }

    public static boolean copyToClipboard(Activity activity, String text) {
        return ScanCodeUtil.copyToClipboard(activity, text);
    }

    /**
     * Decodes an image file to at most width x height (sampled when fit is set) and, when
     * recompress is set, passes it once through the given format and quality. A missing or
     * unreadable file gives null.
     */
    public static Bitmap decodeBitmap(String path, Bitmap.CompressFormat format, int width, int height,
                                      boolean fit, int quality, boolean recompress) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = fit ? BitmapDecoder.decodeFile(file, width, height, true) : BitmapFactory.decodeFile(path);
        if (bitmap != null && recompress) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap.compress(format, quality, out)) {
                byte[] data = out.toByteArray();
                Bitmap again = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (again != null) {
                    bitmap = again;
                }
            }
        }
        return bitmap;
    }
}
