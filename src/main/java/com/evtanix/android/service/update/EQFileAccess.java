package com.evtanix.android.service.update;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The download's data file, opened for writing at a given offset so a resumed fetch appends after
 * the bytes already written.
 */
public class EQFileAccess {

    private RandomAccessFile file;

    public EQFileAccess(String fileName, long pos) throws IOException {
        file = new RandomAccessFile(fileName, "rw");
        file.seek(pos);
    }

    /**
     * @return the number of bytes written, which is always length
     */
    public synchronized int write(byte[] b, int start, int length) throws IOException {
        file.write(b, start, length);
        return length;
    }

    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
