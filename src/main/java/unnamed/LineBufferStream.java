package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The buffer LineReader collects a line in when the line runs over its buffer: toString decodes
 * the bytes in the reader's charset and drops a CR right before the line end.
 */
class LineBufferStream extends ByteArrayOutputStream {
    final LineReader reader;

    LineBufferStream(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length = (count > 0 && buf[count - 1] == (byte) 13) ? count - 1 : count;
        try {
            return new String(buf, 0, length, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
