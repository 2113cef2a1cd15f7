/*
 * Many alias methods lead to a few cores: private-file streams, readAll and the UTF-8 conversions.
 * A text read goes openFileInput, readAll, toString; a text write goes getBytes, openFileOutput,
 * one write. Streams returned by the open methods belong to the caller, who must close them.
 */
package unnamed;

import com.evtanix.util.config.FileConfig;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's private files (under getFilesDir, opened in MODE_PRIVATE), its cache
 * files and its bundled assets. Callers that keep secrets encrypt the bytes themselves before
 * writing. Reads return null when the file is missing or unreadable; writes return false on
 * failure.
 */
public class CryptoUtils {

	private static final String TAG = "CryptoUtils";

	public static OutputStream openFileOutput(Context context, String fileName) {
		return FileConfig.openFileOutputStream(context, fileName);
	}

	public static InputStream openFileInput(Context context, String fileName) {
		// Null arguments return null before Context is called; the name must be a bare file name,
		// as Context.openFileInput rejects path separators with an IllegalArgumentException that
		// is not caught here.
		if (context == null || fileName == null) {
			return null;
		}
		try {
			return context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public static OutputStream openOutput(Context context, String fileName) {
		return openFileOutput(context, fileName);
	}

	public static InputStream openInput(Context context, String fileName) {
		return openFileInput(context, fileName);
	}

	public static boolean writeFile(Context context, byte[] data, String fileName) {
		OutputStream os = openFileOutput(context, fileName);
		if (os == null || data == null) {
			return false;
		}
		try {
			os.write(data);
			return true;
		} catch (IOException e) {
			LogUtils.logError(TAG, "writeFile " + fileName + " " + e.getMessage());
			return false;
		} finally {
			close(os);
		}
	}

	public static boolean writeFile(Context context, String fileName, String data) {
		// Short-circuit && keeps a null string from reaching getBytes, returning false without
		// opening any file.
		return data != null && writeFile(context, getBytes(data), fileName);
	}

	public static boolean writeToFile(Context context, String fileName, String data) {
		return writeFile(context, fileName, data);
	}

	public static byte[] readFile(Context context, String fileName) {
		InputStream is = openFileInput(context, fileName);
		return is != null ? readAll(is) : null;
	}

	public static byte[] readFileBytes(Context context, String fileName) {
		return readFile(context, fileName);
	}

	/**
	 * Same name as readFile(Context, String) with the parameters swapped: argument order alone
	 * picks a byte[] or String result, so swapping them at a call site changes the return type.
	 */
	public static String readFile(String fileName, Context context) {
		byte[] data = readFile(context, fileName);
		return data != null ? toString(data) : null;
	}

	public static String readFileContent(String fileName, Context context) {
		return readFile(fileName, context);
	}

	public static String readFromFile(String fileName, Context context) {
		return readFile(fileName, context);
	}

	public static boolean fileExists(Context context, String fileName) {
		return context != null && fileName != null && context.getFileStreamPath(fileName).exists();
	}

	public static boolean exists(String fileName) {
		return fileExists(HexinApplication.getInstance(), fileName);
	}

	public static boolean deleteFile(Context context, String fileName) {
		return context != null && fileName != null && context.deleteFile(fileName);
	}

	/**
	 * Opens a file under the cache directory; path starts with a separator.
	 */
	public static InputStream openCacheFile(Context context, String path) {
		if (context == null || path == null) {
			return null;
		}
		try {
			// The path is joined by plain string concatenation, so "img.png" without a leading
			// separator would open a file named cacheimg.png beside the cache directory.
			return new FileInputStream(context.getCacheDir() + path);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Opens a bundled asset, or gives null when it is missing.
	 */
	public static InputStream openAssetStream(Context context, String fileName) {
		return FileConfig.openAssetsFileInputStream(context, fileName);
	}

	public static InputStream openAssetFile(Context context, String fileName) {
		return openAssetStream(context, fileName);
	}

	public static InputStream openStream(Context context, String fileName) {
		return openAssetStream(context, fileName);
	}

	public static InputStream openInputStream(String fileName, Context context) {
		return openAssetStream(context, fileName);
	}

	/**
	 * The folder for pictures to share, in the external cache, ending with a separator; null
	 * without external storage.
	 */
	public static String getShareDir() {
		File cacheDir = HexinUtils.getExternalCacheDir();
		// For a cache directory /x/cache the result is /x/cache/share/, ready for a file name to
		// be appended.
		return cacheDir != null ? cacheDir.getAbsolutePath() + File.separator + "share" + File.separator : null;
	}

	private static byte[] readAll(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int len;
			// Copies up to 4096 bytes per read until read gives -1; a 10000-byte file needs at
			// least three reads (4096 + 4096 + 1808).
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			close(is);
		}
	}

	private static byte[] getBytes(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (IOException e) {
			return text.getBytes();
		}
	}

	private static String toString(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return new String(data);
		}
	}

	/**
	 * Swallowing a close failure keeps it from replacing the value the try block already returned.
	 */
	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
