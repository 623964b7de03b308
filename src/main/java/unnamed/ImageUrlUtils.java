package unnamed;

/**
 * Picture URLs of the image CDN carry their size as a "_WxH.jpg" suffix; this picks one of the
 * served sizes by its index.
 */
public class ImageUrlUtils {

    private static final int[] SIZES = {16, 24, 30, 40, 48, 60, 64, 70, 80, 90, 100, 120, 160, 170,
            180, 200, 240, 250, 270, 300, 310, 360, 400, 460, 480, 540, 600, 640};

    /** url with its size suffix (if any) replaced by the one of size index sizeIndex. */
    public static String getSizedImageUrl(String url, int sizeIndex) {
        if (url == null || sizeIndex < 0 || sizeIndex >= SIZES.length) {
            return url;
        }
        int size = SIZES[sizeIndex];
        return url.replaceFirst("_\\d+x\\d+\\.jpg$", "") + "_" + size + "x" + size + ".jpg";
    }

    public static String buildUrl(int sizeIndex, String url) {
        return getSizedImageUrl(url, sizeIndex);
    }
}
