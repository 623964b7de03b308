/*
 * Decides whether a camera frame differs from the one passed in just before it. detectMotion pulls
 * the first width*height bytes (the Y plane of a YUV420SP frame) into offset-removed luma values
 * and keeps them as the reference for the next call. When a reference exists, it wraps both frames
 * in LumaImage copies and hands them to BlockComparer. BlockComparer splits the image into a grid
 * of blocks, averages each block in both frames, and reports a change when any block's averages
 * differ by more than a threshold. The only state kept between calls is the previous frame's luma
 * array.
 */
package unnamed;

public class MotionDetector {
    /**
     * Luma of the frame from the previous call, replaced on every call, so each frame is compared
     * only with the one just before it.
     */
    private int[] lastLuma;

    /**
     * data must hold at least w*h bytes. Both the old and the new frame are wrapped with the
     * current w and h.
     */
    public boolean detectMotion(byte[] data, int w, int h) {
        boolean result = true;
        int[] luma = extractLuma(data, w, h);

        // The first frame has nothing to compare with, so it always counts as motion and becomes
        // the reference. A null frame sets the reference to null, so the next call counts as a
        // first frame again.
        if(lastLuma == null || luma == null) {
            lastLuma = luma;
            result = true;
        } else {
            int[] preLuma = lastLuma;
            // The reference moves on before the comparison runs, so the next call compares against
            // this frame whatever the result is.
            lastLuma = luma;
            LumaImage p = new LumaImage(preLuma, w, h);
            LumaImage c = new LumaImage(luma, w, h);
            // The grid is 10 by 10 blocks with a threshold of 10 luma levels. For 640x480 this
            // gives 64x48 blocks with no remainder; a change is reported when any block's average
            // moves by 11 or more.
            BlockComparer comparer = new BlockComparer(p, c, 10, 10, 10);
            result = comparer.hasChanged();
        }
        return result;
    }

    /**
     * Reads the first width*height bytes in row order. yp always equals j*width+i, so the two
     * loops are a single linear pass.
     */
    private int[] extractLuma(byte yuv420sp[], int width, int height){
        if(yuv420sp == null)
            return null;

        int size = width * height;
        int[] luma = new int[size];
        int Y, yp = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                // Masking
                Y = yuv420sp[yp] & 0xff;
                // Removes the offset of 16 and clamps at 0, so values range from 0 to 239. For
                // example, 255 becomes 239 and 10 becomes 0.
                Y = Y - 16;
                if (Y < 0)
                    Y = 0;
                luma[yp] = Y;

                yp++;
            }
        }
        return luma;
    }

    /**
     * A copy of one frame's luma with its size. mean is the truncated integer average of the first
     * width*height values.
     */
    static class LumaImage {
        public int[] pixels = null;
        public int width;
        public int height;
        private int mean;

        LumaImage(int[] data, int w, int h) {
            // Cloning the int array keeps later changes to the caller's array from reaching this
            // image.
            pixels = data.clone();
            width = w;
            height = h;
            mean = 0;
            int xy = 0;
            for(int y = 0; y < height; y++) {
                for(int x = 0; x < width; x++) {
                    mean += data[xy];
                    xy++;
                }
            }
            // A width or height of 0 makes this an integer division by zero, which throws
            // ArithmeticException.
            mean = mean / (width * height);
        }
    }

    /**
     * Compares two LumaImages block by block. The grid geometry is fixed in the constructor from
     * the first image's size.
     */
    static  class BlockComparer {
        private LumaImage first = null;
        private LumaImage second = null;
        private int boxColumns;
        private int boxRows;
        private int threshold;
        private int[][] diffs = null;
        private int boxWidth;
        private int boxHeight;
        private int remainderWidth;
        private int remainderHeight;
        private int rowStride;
        private int columnStride;

        /**
         * Box counts are capped at the image dimensions so each box is at least one pixel. A count
         * of 0 throws ArithmeticException at the divisions.
         */
        BlockComparer(LumaImage firstLuma, LumaImage secondLuma, int xBoxes, int yBoxes, int leniency) {
            first = firstLuma;
            second = secondLuma;
            boxColumns = xBoxes;
            if (boxColumns > firstLuma.width)
                boxColumns = firstLuma.width;
            boxRows = yBoxes;
            if (boxRows > firstLuma.height)
                boxRows = firstLuma.height;
            threshold = leniency;
            // The division is already integer, so Math.floor changes nothing. Width 645 with 10
            // columns gives boxWidth 64.
            boxWidth = (int) Math.floor(firstLuma.width/boxColumns);
            if (boxWidth <= 0)
                boxWidth = 1;
            boxHeight = (int) Math.floor(firstLuma.height/boxRows);
            if (boxHeight <= 0)
                boxHeight = 1;
            // Leftover pixels get one extra, narrower column. For example, 645 - 10*64 = 5, so
            // boxColumns becomes 11 and the last column is 5 pixels wide.
            remainderWidth = firstLuma.width-(boxColumns*boxWidth);
            if (remainderWidth > 0)
                boxColumns++;
            // Same rule for rows. Height 485 with 10 rows gives boxHeight 48, remainderHeight 5
            // and 11 rows.
            remainderHeight = firstLuma.height - (boxRows*boxHeight);
            if (remainderHeight > 0)
                boxRows++;
            // rowStride moves one image row down in the flat pixel array; columnStride moves one
            // block to the right.
            rowStride = firstLuma.width;
            columnStride = boxWidth;
        }

        /**
         * Throws NullPointerException if either image is null. Different sizes count as a change
         * without comparing any blocks, and diffs is not rebuilt in that case.
         */
        boolean hasChanged() {
            boolean result = false;
            int b1, b2, diff;

            if (first == null || second == null) {
                throw new NullPointerException();
            } else if (first.width != second.width || first.height != second.height) {
                return true;
            }

            diffs = new int[boxRows][boxColumns];
            result = false;
            // The loop does not stop at the first block over the threshold, so diffs holds the
            // difference for every block.
            for (int y = 0; y < boxRows; y++) {
                for (int x = 0; x < boxColumns; x++) {
                    b1 = averageBlock(first.pixels, x, y);
                    b2 = averageBlock(second.pixels, x, y);
                    diff = Math.abs(b1 - b2);
                    diffs[y][x] = diff;
                    if (diff > threshold)
                        result = true;
                }
            }
            return result;
        }


        /**
         * Returns the truncated integer mean of one block. The last row and column use the
         * remainder size when there is one.
         */
        private int averageBlock(int[] map, int xBox, int yBox) {
            if (map == null)
                throw new NullPointerException();
            int i = 0;
            int xPix, yPix, ix, iy;
            yPix = boxHeight;
            xPix = boxWidth;
            if (yBox == boxRows-1 && remainderHeight > 0)
                yPix = remainderHeight;
            if (xBox == boxColumns-1 && remainderWidth > 0)
                xPix = remainderWidth;
            // Full-size blocks come before the last row and column, so boxHeight*yBox gives the
            // correct start row for the narrower last blocks too. For example, with width 645,
            // block (10, 2) starts at 96*645 + 640 and spans columns 640..644.
            int rowOffset = ((boxHeight*yBox)*rowStride);
            int columnOffset = (xBox*columnStride);

            for (int y = 0; y < yPix; y++) {
                // Each step of y moves down one image row.
                iy = y*rowStride;
                for(int x = 0; x < xPix; x++) {
                    ix = x;
                    i += map[rowOffset+columnOffset+iy+ix];
                }
            }
            // Integer division truncates; a block summing to 1000 over 64 pixels averages 15.
            return (i/(xPix*yPix));
        }
    }

}
