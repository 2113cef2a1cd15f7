/*
 * Buffers come from one process-wide queue: getBytes takes a queued buffer or allocates a fresh
 * one when the queue is empty, and releaseBytes puts a buffer back.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shared 64 KB buffers for copying streams; a released buffer is handed out again, and at most
 * 32 are kept.
 */
public final class ByteArrayPool {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MAX_POOLED = 32;
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private final Queue<byte[]> buffers = new ArrayDeque<byte[]>();

    private ByteArrayPool() {
    }

    public static ByteArrayPool get() {
        return INSTANCE;
    }

    public byte[] getBytes() {
        byte[] buffer;
        synchronized (buffers) {
            buffer = buffers.poll();
        }
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public void releaseBytes(byte[] bytes) {
        // Any other length is dropped, so every buffer handed out is 64 KB.
        if (bytes.length != BUFFER_SIZE) {
            return;
        }
        synchronized (buffers) {
            if (buffers.size() < MAX_POOLED) {
                buffers.offer(bytes);
            }
        }
    }
}
