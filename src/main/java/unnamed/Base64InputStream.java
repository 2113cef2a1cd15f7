/*
 * Decodes Base64 text from a wrapped stream into bytes, one four-character group at a time. read()
 * serves bytes from a small buffer and calls fillBuffer only when that buffer is used up. The eof
 * flag stops further reads once the source ends or a padded final group has been decoded. The bulk
 * read is built on the single-byte read, so both share the same buffer and position.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
    private InputStream in = null;
    private int[] buffer;
    private int position = 0;
    private boolean eof = false;

    public Base64InputStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        byte end = -1;
        if (this.buffer == null || this.position == this.buffer.length) {
            if (this.eof) {
                return end;
            }

            this.fillBuffer();
            if (this.buffer.length == 0) {
                this.buffer = null;
                return end;
            }

            this.position = 0;
        }

        // Values are 0..255, stored as int, so a decoded 0xFF byte is never confused with the -1
        // end marker.
        int value = this.buffer[this.position++];
        return value;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }

        int i = 0;
        while (i < len) {
            int c = this.read();
            if (c == -1) {
                break;
            }
            b[off + i++] = (byte) c;
        }
        // Returns -1 only when no byte was copied; a short count means the stream ended
        // mid-request, e.g. len 10 with 4 bytes left returns 4.
        return i == 0 ? -1 : i;
    }

    // reads one group of four characters, skipping line breaks, and decodes it into up to three bytes
    private void fillBuffer() throws IOException {
        char[] chars = new char[4];

        int count = 0;
        while (count < 4) {
            int read = this.in.read();
            if (read == -1) {
                if (count == 0) {
                    this.buffer = new int[0];
                    this.eof = true;
                    return;
                }

                throw new IOException("Bad base64 stream");
            }

            char c = (char) read;
            if (Base64Constants.alphabet.indexOf(c) == -1 && c != Base64Constants.padding) {
                // Carriage return (13) and line feed (10) are skipped without counting toward the
                // group; any other character outside the alphabet is an error.
                if (c != 13 && c != 10) {
                    throw new IOException("Bad base64 stream");
                }
            } else {
                chars[count++] = c;
            }
        }

        boolean paddingSeen = false;

        // Padding may only end a group, so "TW=E" is rejected here.
        for (int i = 0; i < 4; ++i) {
            if (chars[i] == Base64Constants.padding) {
                if (!paddingSeen) {
                    paddingSeen = true;
                }
            } else if (paddingSeen) {
                throw new IOException("Bad base64 stream");
            }
        }

        byte length;
        if (chars[3] == Base64Constants.padding) {
            // A padded group must be the last one, so the source has to end right after it.
            if (this.in.read() != -1) {
                throw new IOException("Bad base64 stream");
            }

            this.eof = true;
            if (chars[2] == Base64Constants.padding) {
                length = 1;
            } else {
                length = 2;
            }
        } else {
            length = 3;
        }

        int bits = 0;

        for (int i = 0; i < 4; ++i) {
            if (chars[i] != Base64Constants.padding) {
                // Each character adds 6 bits at shift 18, 12, 6 and 0; e.g. "TWE=" gives 19<<18 |
                // 22<<12 | 4<<6, which the loop below splits into the two bytes 77 and 97.
                bits |= Base64Constants.alphabet.indexOf(chars[i]) << 18 - 6 * i;
            }
        }

        this.buffer = new int[length];

        for (int i = 0; i < length; ++i) {
            this.buffer[i] = bits >>> 8 * (2 - i) & 255;
        }

    }

    public void close() throws IOException {
        this.in.close();
    }
}
