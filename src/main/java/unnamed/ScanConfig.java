/*
 * Settings read by the scanner's worker; defaults: side length 400, interval 2000 ms, JPEG limit
 * 15360 bytes.
 */
package unnamed;

public class ScanConfig {
    public int maxSideLength = 400;
    public int minIntervalMs = 2000;

    public int maxJpegBytes = 15360;

    public String productId;
    public String tags;
    public float reliability;
    public boolean keepPreview;
    public boolean uploadPreview;
}
