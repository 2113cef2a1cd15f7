/*
 * Encodes bytes written to it as Base64 on a wrapped stream, packing up to three bytes into one
 * int and emitting four characters per full group. A partial group is emitted, padded with '=',
 * only when encodeBlock is called directly or on close. A positive line length inserts CRLF
 * between groups.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
    private OutputStream out = null;
    private int buffer = 0;
    private int bufferCount = 0;
    private int lineCount = 0;
    private int lineLength = 0;

    public Base64OutputStream(OutputStream out, int lineLength) {
        this.out = out;
        this.lineLength = lineLength;
    }

    public void write(int b) throws IOException {
        // The first, second and third byte of a group land at bits 16, 8 and 0, forming a 24-bit
        // value.
        this.buffer |= (b & 255) << 16 - this.bufferCount * 8;
        ++this.bufferCount;
        if (this.bufferCount == 3) {
            this.encodeBlock();
        }

    }

    public void close() throws IOException {
        this.encodeBlock();
        this.out.close();
    }

    protected void encodeBlock() throws IOException {
        if (this.bufferCount > 0) {
            // The break goes before a group, so output never ends with CRLF; lineCount grows by
            // four, so a length not divisible by four never matches and gives no breaks.
            if (this.lineLength > 0 && this.lineCount == this.lineLength) {
                this.out.write("\r\n".getBytes());
                this.lineCount = 0;
            }

            char first = Base64Constants.alphabet.charAt(this.buffer << 8 >>> 26);
            char second = Base64Constants.alphabet.charAt(this.buffer << 14 >>> 26);
            // E.g. a lone byte 77 gives first = 19 ('T') and second = 16 ('Q'), then two pads, for
            // "TQ==".
            char third = this.bufferCount < 2 ? Base64Constants.padding : Base64Constants.alphabet.charAt(this.buffer << 20 >>> 26);
            char fourth = this.bufferCount < 3 ? Base64Constants.padding : Base64Constants.alphabet.charAt(this.buffer << 26 >>> 26);
            this.out.write(first);
            this.out.write(second);
            this.out.write(third);
            this.out.write(fourth);
            this.lineCount += 4;
            this.bufferCount = 0;
            this.buffer = 0;
        }

    }
}
