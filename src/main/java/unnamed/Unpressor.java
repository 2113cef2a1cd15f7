package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Unpacks zlib (deflate) compressed reply data. getUnpressedLength tells the size of the unpacked
 * data, so the caller can allocate the target before calling unpress.
 */
public class Unpressor {

    private static final int BUFFER_SIZE = 4096;

    private static Unpressor instance;

    private Unpressor() {
    }

    /**
     * Created lazily on the first call, with no locking.
     */
    public static Unpressor getInstance() {
        if (instance == null) {
            instance = new Unpressor();
        }
        return instance;
    }

    /**
     * @return the unpacked size of srcLen bytes from srcOff, 0 when they are not zlib data
     */
    public int getUnpressedLength(byte[] src, int srcOff, int srcLen) {
        byte[] unpressed = inflate(src, srcOff, srcLen);
        return unpressed == null ? 0 : unpressed.length;
    }

    /**
     * Unpacks srcLen bytes from srcOff into dst from dstOff; dst must hold getUnpressedLength bytes.
     *
     * @return the number of bytes written
     */
    public int unpress(byte[] src, int srcOff, byte[] dst, int dstOff, int srcLen) {
        byte[] unpressed = inflate(src, srcOff, srcLen);
        if (unpressed == null) {
            return 0;
        }
        int count = Math.min(unpressed.length, dst.length - dstOff);
        System.arraycopy(unpressed, 0, dst, dstOff, count);
        return count;
    }

    private byte[] inflate(byte[] src, int srcOff, int srcLen) {
        if (src == null || srcLen <= 0 || srcOff < 0 || srcOff + srcLen > src.length) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(src, srcOff, srcLen);
        ByteArrayOutputStream out = new ByteArrayOutputStream(srcLen * 2);
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
