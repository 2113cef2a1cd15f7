/*
 * Reads little-endian numbers from a wrapped stream: each multi-byte value is put together from
 * single bytes, low byte first. readUnsignedByte is the base for every number reader, so a stream
 * that ends mid-value throws EOFException rather than returning a partial number. Float and double
 * values are rebuilt from the int and long bit patterns. The readUTF methods read a byte count
 * first and decode only that many bytes.
 */
package com.evtanix.util.data;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the numbers of the servers' packets: little-endian, low byte first.
 */
public class HXDataInputStream extends FilterInputStream implements DataInput {

    public HXDataInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        // A single read may return fewer bytes than asked, so the loop continues until len bytes
        // are in b starting at off.
        int n = 0;
        while (n < len) {
            int count = in.read(b, off + n, len - n);
            if (count < 0) {
                throw new EOFException();
            }
            n += count;
        }
    }

    @Override
    public int skipBytes(int n) throws IOException {
        int total = 0;
        int cur;
        // Stops as soon as skip returns 0, so the result can be less than n at the end of the
        // stream; that is not an error.
        while (total < n && (cur = (int) in.skip(n - total)) > 0) {
            total += cur;
        }
        return total;
    }

    @Override
    public boolean readBoolean() throws IOException {
        return readUnsignedByte() != 0;
    }

    @Override
    public byte readByte() throws IOException {
        return (byte) readUnsignedByte();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    @Override
    public short readShort() throws IOException {
        return (short) readUnsignedShort();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        // Low byte first: bytes 0x34 then 0x12 give 0x1234.
        return (b1 << 8) | b0;
    }

    @Override
    public char readChar() throws IOException {
        return (char) readUnsignedShort();
    }

    @Override
    public int readInt() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        // For example, bytes 01 00 00 80 give 0x80000001, a negative int, because b3 fills the
        // sign bit.
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    public long readUnsignedInt() throws IOException {
        // The mask keeps the 32 bits as a positive long, so 0xFFFFFFFF reads as 4294967295, not
        // -1.
        return readInt() & 0xFFFFFFFFL;
    }

    @Override
    public long readLong() throws IOException {
        // Both halves are read unsigned, so a low half with its top bit set is not sign-extended
        // into the high 32 bits.
        long low = readUnsignedInt();
        long high = readUnsignedInt();
        return (high << 32) | low;
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    @Deprecated
    public String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        // Each byte becomes one char, so only single-byte text reads correctly; '\r' is dropped
        // and '\n' ends the line.
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        // Null only at the end of the stream with nothing read; a last line without '\n' is still
        // returned.
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /**
     * A UTF-8 string of len bytes.
     */
    public String readUTF(int len) throws IOException {
        // len must not be negative; a negative value throws when the array is created.
        byte[] buf = new byte[len];
        readFully(buf);
        return new String(buf, "UTF-8");
    }

    /**
     * A string of modified UTF-8 after its length as a little-endian short.
     */
    @Override
    public String readUTF() throws IOException {
        int len = readUnsignedShort();
        byte[] buf = new byte[len + 2];
        // The length is re-packed high byte first in front of the data, because
        // DataInputStream.readUTF expects a big-endian length.
        buf[0] = (byte) (len >> 8);
        buf[1] = (byte) len;
        readFully(buf, 2, len);
        return new DataInputStream(new java.io.ByteArrayInputStream(buf)).readUTF();
    }
}
