package com.zalravel.tzt.android.widget.struct;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's private data files: numbered slots ("tztfile" + number) opened for reading or
 * writing, and files read whole by name.
 */
public class TztFileBase {
	private InputStream mIn;
	private OutputStream mOut;

	public TztFileBase(Context context, int nSlot, boolean bWrite) throws IOException {
		String name = "tztfile" + nSlot;
		if (bWrite) {
			mOut = context.openFileOutput(name, Context.MODE_PRIVATE);
		} else {
			mIn = context.openFileInput(name);
		}
	}

	public byte[] readBytes() throws IOException {
		return mIn == null ? null : readAll(mIn);
	}

	public void wrireBytes(byte[] data) throws IOException {
		if (mOut != null && data != null) {
			mOut.write(data);
			mOut.flush();
		}
	}

	public void close() {
		try {
			if (mIn != null) {
				mIn.close();
			}
			if (mOut != null) {
				mOut.close();
			}
		} catch (IOException e) {
		}
		mIn = null;
		mOut = null;
	}

	/** A file of the app's files folder (or a full path), whole; null when it can't be read. */
	public static byte[] ReadFileToSys(Context context, String fileName) {
		if (fileName == null || fileName.length() <= 0) {
			return null;
		}
		File file = fileName.startsWith("/") ? new File(fileName) : new File(context.getFilesDir(), fileName);
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return readAll(is);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int read;
		while ((read = is.read(buf)) > 0) {
			bos.write(buf, 0, read);
		}
		return bos.toByteArray();
	}
}
