/*
 * Converts whole byte arrays or streams to and from Base64 by piping data through
 * Base64OutputStream or Base64InputStream with a 1024-byte copy loop. The array forms wrap
 * in-memory streams. They turn any IOException, such as malformed input in decode, into a
 * RuntimeException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Util {
    public Base64Util() {
    }

    public static byte[] encode(byte[] data) {
        // A line length of 0 disables line breaks, giving one unbroken line.
        return encode(data, 0);
    }

    public static byte[] encode(byte[] data, int lineLength) {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            encode(input, output, lineLength);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                input.close();
            } catch (Throwable ignored) {
                ;
            }

            try {
                output.close();
            } catch (Throwable ignored) {
                ;
            }

        }

        // Reading after close still works, since closing a ByteArrayOutputStream has no effect.
        return output.toByteArray();
    }

    /**
     * An empty array decodes to an empty array; truncated or badly padded text throws.
     */
    public static byte[] decode(byte[] data) {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            decode(input, output);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                input.close();
            } catch (Throwable ignored) {
                ;
            }

            try {
                output.close();
            } catch (Throwable ignored) {
                ;
            }

        }

        return output.toByteArray();
    }

    public static void encode(InputStream in, OutputStream out, int lineLength) throws IOException {
        Base64OutputStream encoder = new Base64OutputStream(out, lineLength);
        // The encoder is not closed here, because its close would also close the caller's stream.
        copy(in, encoder);
        // flush the last, possibly incomplete group
        encoder.encodeBlock();
    }

    public static void decode(InputStream in, OutputStream out) throws IOException {
        InputStream decoder = new Base64InputStream(in);
        // Copies until the decoder returns -1; malformed text surfaces as an IOException from the
        // decoder.
        copy(decoder, out);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[1024];

        int read;
        while ((read = in.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }

    }
}
