/*
 * Final-field bundle of one image with its width and height, coordinate arrays with a count and a
 * dimension, and two interest points given as x and y pairs. Arrays are stored as given, so later
 * changes by the caller show through.
 */
package unnamed;

public class ScanFrame {
    public final byte[] imageData;
    public final int imageHeight;
    public final int imageWidth;
    public final int interestP1X;
    public final int interestP1Y;
    public final int interestP2X;
    public final int interestP2Y;
    public final int preDim;
    public final int preInCount;
    public final int[] preXCoords;
    public final int[] preYCoords;

    public ScanFrame(byte[] imageData, int imageWidth, int imageHeight, int[] preXCoords, int[] preYCoords, int interestP1X, int interestP1Y, int interestP2X, int interestP2Y, int preInCount, int preDim) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.preXCoords = preXCoords;
        this.preYCoords = preYCoords;
        this.interestP1X = interestP1X;
        this.interestP1Y = interestP1Y;
        this.interestP2X = interestP2X;
        this.interestP2Y = interestP2Y;
        this.preInCount = preInCount;
        this.preDim = preDim;
    }
}
