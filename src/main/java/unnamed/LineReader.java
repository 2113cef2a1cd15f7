/*
 * Reads text lines from a byte stream through one fixed buffer and accepts only CacheUtil.CHARSET.
 * readLine first scans the buffered bytes for a line feed and returns the bytes before it,
 * dropping one carriage return right before the feed. When the buffer holds no line feed, it
 * copies the remainder into a growing stream and keeps refilling until a feed appears. readLine
 * and close both lock on the input stream, so calls from different threads do not interleave.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    final Charset charset;
    private byte[] buf;
    /**
     * Count of valid bytes in buf; it starts at 0 with readPos, which forces a fill on the first
     * readLine, and becomes -1 while a long line is refilled.
     */
    private int end;
    private final InputStream in;
    private int readPos;

    public LineReader(InputStream in, Charset charset) {
        this(in, DEFAULT_BUFFER_SIZE, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(CacheUtil.CHARSET)) {
            this.in = in;
            this.charset = charset;
            this.buf = new byte[capacity];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.in) {
            // A null buf marks a closed reader, so a second close returns without closing the
            // stream again.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (this.readPos >= this.end) {
                fillBuffer();
            }
            for (int i2 = this.readPos; i2 != this.end; i2++) {
                if (this.buf[i2] == (byte) 10) {
                    int i;
                    // Example: for bytes "ab\r\n" the feed is at index 3 and index 2 holds 13, so
                    // the line is the two bytes "ab" and readPos moves to 4.
                    if (i2 == this.readPos || this.buf[i2 - 1] != (byte) 13) {
                        i = i2;
                    } else {
                        i = i2 - 1;
                    }
                    String line = new String(this.buf, this.readPos, i - this.readPos, this.charset.name());
                    this.readPos = i2 + 1;
                    return line;
                }
            }
            // No line end in the buffer: collect bytes over further refills
            ByteArrayOutputStream out = new LineBufferStream(this, (this.end - this.readPos) + 80);
            while (true) {
                out.write(this.buf, this.readPos, this.end - this.readPos);
                // Setting end to -1 before refilling means an EOFException from fillBuffer leaves
                // hasReachedEof() returning true.
                this.end = -1;
                fillBuffer();
                for (int cut = this.readPos; cut != this.end; cut++) {
                    if (this.buf[cut] == (byte) 10) {
                        if (cut != this.readPos) {
                            out.write(this.buf, this.readPos, cut - this.readPos);
                        }
                        this.readPos = cut + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public boolean hasReachedEof() {
        return this.end == -1;
    }

    /**
     * Refills from index 0 and throws EOFException when the stream reports end of data, so
     * readLine ends with that exception rather than returning null.
     */
    private void fillBuffer() throws IOException {
        int result = this.in.read(this.buf, 0, this.buf.length);
        if (result != -1) {
            this.readPos = 0;
            this.end = result;
            return;
        }
        throw new EOFException();
    }
}
