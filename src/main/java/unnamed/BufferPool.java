/*
 * Hands out a fixed set of equally sized byte arrays. acquire takes the first free one, or returns
 * null once none remain; release appends an array back, and reset makes every array free again
 * whatever is still handed out.
 */
package unnamed;

import java.util.LinkedList;

public class BufferPool {
    private byte[][] buffers;
    private LinkedList<byte[]> freeBuffers;

    public BufferPool(int bufferSize, int count) {
        this.buffers = new byte[count][bufferSize];
        for (int i = 0; i < count; i++) {
            this.buffers[i] = new byte[bufferSize];
        }
        this.freeBuffers = new LinkedList<>();
        reset();
    }

    public byte[] acquire() {
        return this.freeBuffers.isEmpty() ? null : this.freeBuffers.removeFirst();
    }

    public void release(byte[] buffer) {
        this.freeBuffers.add(buffer);
    }

    public void reset() {
        this.freeBuffers.clear();
        int length = this.buffers.length;
        for (int i = 0; i < length; i++) {
            this.freeBuffers.add(this.buffers[i]);
        }
    }
}
