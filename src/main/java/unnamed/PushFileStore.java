/*
 * Persists push identifiers and server details as small text files. Writes run on a shared thread
 * pool through the writer runnables, which call back into ensureDir, ensureExternalDir, writeFile
 * and getPushDir. Reads run on the caller's thread. Server info, registration id and user id go
 * both to the internal cache's push folder and to an external one. Reads try the internal copy
 * first and fall back to the external copy when the internal read yields null. Push ids are kept
 * only internally.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.os.Environment;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PushFileStore {

	/**
	 * Cached absolute path of the external push folder; it stays null while no external cache dir
	 * is available.
	 */
	private static String pushDir = null;

	static {
		// Computed at class load; the catch keeps a NullPointerException from failing class
		// initialisation.
		try {
			if (HexinUtils.getExternalCacheDir() != null) {
				pushDir = HexinUtils.getExternalCacheDir().getAbsolutePath()
						+ File.separator + "hexin/push";
			}
		} catch (NullPointerException e) {
			pushDir = null;
		}
	}

	final String getPushDir() {
		// Retries the lookup lazily, so a cache dir that becomes available after class load is
		// still picked up.
		if (pushDir == null && HexinUtils.getExternalCacheDir() != null) {
			pushDir = HexinUtils.getExternalCacheDir().getAbsolutePath()
					+ File.separator + "hexin/push";
		}
		return pushDir;
	}

	/**
	 * Takes the cache dir from the application instance rather than from a Context, so that
	 * instance must exist.
	 */
	public void savePushIds(String pushIds) {
		File appDir = HexinApplication.getInstance().getCacheDir();
		Runnable task = new PushIdsWriter(this, appDir, pushIds);
		HexinThreadPool.getThreadPool().execute(task);
	}

	public String readPushIds(Context context) {
		String result = null;
		String pushdir = context.getCacheDir() + File.separator + "push";
		// Only the internal copy is consulted; the result is null when the folder cannot be made
		// or the file cannot be read.
		if (ensureDir(new File(pushdir)))
			result = readFile(pushdir, "pushids.txt");
		return result;
	}

	public void saveServerInfo(Context context, String hostName, int port,
			String sessid) {
		Runnable task = new ServerInfoWriter(this, sessid, hostName, port,
				context);
		HexinThreadPool.getThreadPool().execute(task);
	}

	public void saveRegId(Context context, String regId) {
		Runnable task = new RegIdWriter(this, context, regId);
		HexinThreadPool.getThreadPool().execute(task);
	}

	public void saveUserId(Context context, String userId) {
		Runnable task = new UserIdWriter(this, context, userId);
		HexinThreadPool.getThreadPool().execute(task);
	}

	public String readServerInfo(Context context) {
		String result = null;
		String pushdir = context.getCacheDir() + File.separator + "push";
		if (ensureDir(new File(pushdir))) {
			result = readFile(pushdir, "pushServerinfo.txt");
		}

		// Falls back to external storage only when the internal read yielded null, for example
		// because the file does not exist yet.
		if (result == null && HexinUtils.getExternalCacheDir() != null) {
			if (ensureExternalDir(new File(this.getPushDir()))) {
				result = readFile(this.getPushDir(), "pushServerinfo.txt");
			}
		}
		return result;
	}

	public String readRegId(Context context) {
		String result = null;
		String pushdir = context.getCacheDir() + File.separator + "push";
		if (ensureDir(new File(pushdir))) {
			result = readFile(pushdir, "xiaomiregid.txt");
		}

		if (result == null && HexinUtils.getExternalCacheDir() != null) {
			if (ensureExternalDir(new File(this.getPushDir()))) {
				result = readFile(this.getPushDir(), "xiaomiregid.txt");
			}
		}
		return result;
	}

	public String readUserId(Context context) {
		String result = null;
		String pushdir = context.getCacheDir() + File.separator + "push";
		if (ensureDir(new File(pushdir))) {
			result = readFile(pushdir, "xiaomiuserid.txt");
		}

		if (result == null && HexinUtils.getExternalCacheDir() != null) {
			if (ensureExternalDir(new File(this.getPushDir()))) {
				result = readFile(this.getPushDir(), "xiaomiuserid.txt");
			}
		}
		return result;
	}

	/**
	 * Reads the whole file in one call, sized by available(), and decodes it as UTF-8; any
	 * IOException is printed and yields null.
	 */
	private String readFile(String path, String fileName) {
		String filePath = path + File.separator + fileName;
		String content = null;
		try {
			InputStream instream = new FileInputStream(filePath);
			try {
				byte[] bs = new byte[instream.available()];
				instream.read(bs);
				content = new String(bs, "utf-8");
			} finally {
				instream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	final void writeFile(String path, String fileName, String fileContent) {
		try {
			String filePath = path + File.separator + fileName;
			File f = new File(filePath);
			// The old file is deleted before it is opened in append mode, so the file ends up
			// holding only the new content.
			if (f.exists()) {
				f.delete();
			}
			OutputStream outputstream = new FileOutputStream(filePath, true);
			// A null value writes an empty file, which a later read returns as an empty string,
			// not null.
			if (fileContent == null) {
				fileContent = "";
			}
			byte[] buf = fileContent.getBytes();
			try {
				outputstream.write(buf);
			} finally {
				if (outputstream != null) {
					outputstream.close();
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so callers cannot tell whether the write happened.
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the folder exists or was created; a null argument or a failing mkdirs
	 * gives false.
	 */
	boolean ensureDir(File dirFile) {
		boolean result = false;
		try {
			if (dirFile != null) {
				if (!dirFile.exists()) {
					result = dirFile.mkdirs();
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	boolean ensureExternalDir(File dirFile) {
		boolean result = false;
		try {
			if (dirFile != null) {
				// The external folder is used only while storage is mounted; otherwise the result
				// is false and nothing is created.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					if (!dirFile.exists()) {
						result = dirFile.mkdirs();
					} else {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
