package unnamed;

public class ScanConfig {
    public int targetWidth = 400;
    public int minIntervalMs = 2000;

    public int maxPixels = 15360;

    public String productId;
    public String tags;
    public float reliability;
    public boolean keepPreview;
    public boolean uploadPreview;
}
