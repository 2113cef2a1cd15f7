/*
 * Writes little-endian numbers to a wrapped stream: each number is split into bytes, low byte
 * first, and floats and doubles go out as their int and long bit patterns. Every byte passes
 * through one of the two counting write overloads, so size reports how many bytes were written,
 * even when the wrapped stream is not a buffer. writeUTF and writeChars reuse the same short
 * layout for lengths and chars.
 */
package com.evtanix.util.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the numbers of the packets sent to the servers: little-endian, low byte first, as
 * HXDataInputStream reads them.
 */
public class HXDataOutputStream extends FilterOutputStream implements DataOutput {

    /**
     * Running byte count: it grows in write(int) and in write(byte[], int, int) only, so nothing
     * is counted twice.
     */
    private int written;

    public HXDataOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        written++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Goes through the three-argument overload so the bytes are counted once, there.
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Writes straight to the wrapped stream; FilterOutputStream's own version writes byte by
        // byte through write(int), which would count every byte twice.
        out.write(b, off, len);
        written += len;
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        write(v ? 1 : 0);
    }

    @Override
    public void writeByte(int v) throws IOException {
        write(v & 0xFF);
    }

    @Override
    public void writeShort(int v) throws IOException {
        write(v & 0xFF);
        // Low byte first: 0x1234 writes 0x34 and then 0x12; bits above 16 are dropped.
        write((v >> 8) & 0xFF);
    }

    @Override
    public void writeChar(int v) throws IOException {
        writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        write(v & 0xFF);
        write((v >> 8) & 0xFF);
        write((v >> 16) & 0xFF);
        write((v >> 24) & 0xFF);
    }

    @Override
    public void writeLong(long v) throws IOException {
        writeInt((int) v);
        // Low half first, then the high half, the order HXDataInputStream.readLong expects.
        writeInt((int) (v >> 32));
    }

    @Override
    public void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    @Override
    public void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    @Override
    public void writeBytes(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Only the low 8 bits of each char are kept, so chars above 0xFF lose their high byte.
            write(s.charAt(i) & 0xFF);
        }
    }

    /**
     * Each char as a little-endian short.
     */
    @Override
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            writeShort(s.charAt(i));
        }
    }

    /**
     * Modified UTF-8 after its length as a little-endian short.
     */
    @Override
    public void writeUTF(String s) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // DataOutputStream puts a 2-byte big-endian length in front of the data and throws
        // UTFDataFormatException when the encoded text exceeds 65535 bytes.
        new DataOutputStream(bos).writeUTF(s);
        byte[] buf = bos.toByteArray();
        // The big-endian length in the first two bytes is skipped and rewritten little-endian;
        // "ab" gives 02 00 61 62.
        writeShort(buf.length - 2);
        write(buf, 2, buf.length - 2);
    }

    /** the number of bytes written so far */
    public final int size() {
        return written;
    }
}
