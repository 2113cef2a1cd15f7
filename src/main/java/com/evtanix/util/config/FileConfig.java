/*
 * Reads and writes the app's files in three places: the private files dir (reads fall back to the
 * bundled asset of the same name), the cache dir, and folders under the app-specific external
 * files dir. Every public method goes through a few private helpers: openInput, openOutput,
 * readAll, writeAll and externalDir. Failures are logged and turned into null, false, -1 or no
 * action, so callers never see an IOException. readAll and writeAll close the stream they are
 * given. Callers of the open* methods must close the stream themselves. The external paths come
 * from the application object, so they are null until it exists or while the storage is not
 * mounted.
 */
package com.evtanix.util.config;

import android.content.Context;
import android.os.Environment;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The app's files: private files (with the bundled assets behind them), cache files, and the
 * K-line files kept on the external storage.
 */
public class FileConfig {
    /**
     * Log tag shared by every error message below.
     */
    private static final String TAG = "FileConfig";
    /**
     * Folder names under the external files root, joined to it by externalDir; for example
     * KLINE_DIR gives "<root>/kline/".
     */
    private static final String KLINE_DIR = "kline";
    private static final String KLINE_EASYREAD_DIR = "kline_easyread";
    private static final String NETMODEL_DIR = "netmodel";
    private static final String CHARSET = "UTF-8";

    /**
     * A private file of the app; when there is none, the asset of that name.
     */
    public static InputStream openFileInputStream(Context context, String fileName) {
        // A null context or name gives null rather than an exception, as in every public method
        // here.
        if (context == null || fileName == null) {
            return null;
        }
        // A name may hold a folder ("qs/12_host.xml"), so the file is looked up under the files dir.
        File file = new File(context.getFilesDir(), fileName);
        // Only an existing file is opened here; a missing one, or one that fails to open, falls
        // through to the assets.
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // FileNotFoundException is an IOException, so a file that exists but can't be
                // opened is logged and then the asset of that name is tried.
                Log.e(TAG, "openFileInputStream: " + fileName, e);
            }
        }
        return openAssetsFileInputStream(context, fileName);
    }

    public static InputStream openAssetsFileInputStream(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        try {
            // AssetManager.open throws IOException when there is no such asset; that is turned
            // into null with no log.
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public static OutputStream openFileOutputStream(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        try {
            // Context.openFileOutput accepts only a bare name and rejects one holding a separator,
            // so a name with a folder is opened as a File under the files dir, whose parents
            // openOutput creates.
            if (fileName.indexOf(File.separatorChar) >= 0) {
                return openOutput(new File(context.getFilesDir(), fileName));
            }
            // MODE_PRIVATE replaces any earlier content of the file.
            return context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(TAG, "openFileOutputStream: " + fileName, e);
            return null;
        }
    }

    /**
     * The bytes of a private file (or of the asset of that name), or null.
     */
    public static byte[] getFileBuffer(Context context, String fileName) {
        // A null stream gives null; an empty file gives a zero-length array, not null.
        return readAll(openFileInputStream(context, fileName));
    }

    public static void saveFileBuffer(Context context, byte[] buffer, String fileName) {
        // A null buffer writes nothing and leaves any existing file as it was.
        if (buffer == null) {
            return;
        }
        // If the stream can't be opened, writeAll returns at once and nothing is written or
        // reported.
        writeAll(openFileOutputStream(context, fileName), buffer);
    }

    /**
     * A file under the cache directory; fileName may hold sub directories.
     */
    public static InputStream openCacheFileInputStream(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        // openInput returns null for a missing file or a directory, so the caller gets null in
        // both cases.
        return openInput(new File(context.getCacheDir(), fileName));
    }

    public static OutputStream openCacheFileOutputStream(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        // Parent folders under the cache dir are created as needed, so "a/b/x.dat" works without
        // prior setup.
        return openOutput(new File(context.getCacheDir(), fileName));
    }

    public static boolean isCacheFileExist(Context context, String fileName) {
        // Also true when the path names a directory, unlike openCacheFileInputStream, which
        // refuses directories.
        return context != null && fileName != null && new File(context.getCacheDir(), fileName).exists();
    }

    /**
     * The text of a cache file, or null.
     */
    public static String getCacheData(String fileName, Context context) {
        // The bytes are read first and decoded as UTF-8 after, so a read error gives null rather
        // than a partial string.
        byte[] data = readAll(openCacheFileInputStream(context, fileName));
        if (data == null) {
            return null;
        }
        try {
            // The String(byte[], String) constructor declares UnsupportedEncodingException, an
            // IOException; that is what this catch handles.
            return new String(data, CHARSET);
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveCacheData(Context context, String fileName, String data) {
        if (data == null) {
            return;
        }
        try {
            // getBytes(String) may throw the same UnsupportedEncodingException; in that case
            // nothing is written.
            writeAll(openCacheFileOutputStream(context, fileName), data.getBytes(CHARSET));
        } catch (IOException e) {
            Log.e(TAG, "saveCacheData: " + fileName, e);
        }
    }

    public static void deleteCacheWithFileName(Context context, String fileName) {
        if (context == null || fileName == null) {
            return;
        }
        File file = new File(context.getCacheDir(), fileName);
        if (file.exists()) {
            // The result of delete is ignored, so a failed delete is silent.
            file.delete();
        }
    }

    /**
     * Deletes the file of a full path.
     */
    public static void deleteCacheFileWithName(String filePath) {
        // Unlike deleteCacheWithFileName, the path is taken as given and is not resolved against
        // the cache dir.
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The names of the files in the cache directory that end with fileName.
     */
    public static List<String> getTechCacheFileNames(Context context, String fileName) {
        List<String> names = new ArrayList<String>();
        if (context == null || fileName == null) {
            return names;
        }
        // Only the top level of the cache dir is listed, and plain names are returned, not paths.
        // For example, fileName "_k.dat" matches "600000_k.dat".
        String[] list = context.getCacheDir().list();
        // File.list returns null when the directory can't be read; the result is then an empty
        // list.
        if (list != null) {
            for (String name : list) {
                if (name.endsWith(fileName)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * The number of files in dir whose names start with prefix; -1 when dir can't be read.
     */
    public static int getFileCountInCacheDir(String prefix, File dir) {
        // -1 keeps "can't read" apart from 0, which means the dir was read and nothing matched.
        if (dir == null || prefix == null) {
            return -1;
        }
        String[] list = dir.list();
        if (list == null) {
            return -1;
        }
        int count = 0;
        for (String name : list) {
            // Directories whose names start with prefix are counted too, because dir.list returns
            // every entry.
            if (name.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes the count oldest files of dir whose names start with prefix.
     */
    public static boolean deleteOldCacheFile(File dir, String prefix, int count) {
        if (dir == null || prefix == null) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        List<File> matches = new ArrayList<File>();
        for (File file : files) {
            // Only plain files are candidates, so a sub directory with a matching name is never
            // deleted.
            if (file.isFile() && file.getName().startsWith(prefix)) {
                matches.add(file);
            }
        }
        File[] sorted = matches.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The sign of the long difference is compared instead of casting it to int, which
                // could overflow for times far apart and invert the order.
                long diff = a.lastModified() - b.lastModified();
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            }
        });
        boolean deleted = false;
        // Sorted oldest first, so the first count entries are the oldest. With 5 matches and count
        // 2, the two oldest go; with count 0 or less, nothing is deleted and false is returned.
        for (int i = 0; i < sorted.length && i < count; i++) {
            // True if at least one delete succeeded, even when others failed.
            deleted |= sorted[i].delete();
        }
        return deleted;
    }

    public static boolean checkSdcardAvailable() {
        // Both the mount state and a non-null app external dir must hold, the same checks
        // externalDir makes.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && getExternalRoot() != null;
    }

    /**
     * The K-line file directory on the external storage, ending with a separator, or null.
     */
    public static String getKlineSdcardpath() {
        return externalDir(KLINE_DIR);
    }

    public static String getKlineEasyReadSdCardPath() {
        return externalDir(KLINE_EASYREAD_DIR);
    }

    /**
     * Makes the directories of the external storage files.
     */
    public static void createMkdir() {
        // Creates all three external folders; a null entry means the storage is unavailable and is
        // skipped.
        String[] dirs = {getKlineSdcardpath(), getKlineEasyReadSdCardPath(), externalDir(NETMODEL_DIR)};
        for (String dir : dirs) {
            if (dir != null) {
                File file = new File(dir);
                // The result of mkdirs is ignored; openOutput creates missing parents again
                // anyway.
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
    }

    public static boolean isExistFileInSdcard(String fileName) {
        String dir = getKlineSdcardpath();
        // The name is resolved inside the K-line folder only; the easy-read and netmodel folders
        // are not searched.
        return dir != null && fileName != null && new File(dir, fileName).exists();
    }

    public static void deleteFileInSdcard(String fileName) {
        String dir = getKlineSdcardpath();
        if (dir != null && fileName != null) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static InputStream openSdcardFileInputStream(String fileName) {
        String dir = getKlineSdcardpath();
        if (dir == null || fileName == null) {
            return null;
        }
        // Returns null when the storage is unmounted, the name is null, or the file is missing.
        return openInput(new File(dir, fileName));
    }

    public static OutputStream openSdcardFileOutputStream(String fileName) {
        String dir = getKlineSdcardpath();
        if (dir == null || fileName == null) {
            return null;
        }
        // The K-line folder need not exist beforehand, because openOutput creates it.
        return openOutput(new File(dir, fileName));
    }

    /**
     * The indicator model file kept on the external storage, or null.
     */
    public static InputStream openNetModelFileInputStream(String fileName) {
        String dir = externalDir(NETMODEL_DIR);
        if (dir == null || fileName == null) {
            return null;
        }
        return openInput(new File(dir, fileName));
    }

    public static OutputStream openNetModelOutputStream(String fileName) {
        String dir = externalDir(NETMODEL_DIR);
        if (dir == null || fileName == null) {
            return null;
        }
        return openOutput(new File(dir, fileName));
    }

    private static File getExternalRoot() {
        // Goes through the application object, not a caller's context, so it returns null before
        // the application is set.
        Context context = HexinApplication.getHxApplication();
        return context != null ? context.getExternalFilesDir(null) : null;
    }

    private static String externalDir(String name) {
        // Checked on every call, so a path obtained earlier may point to storage that has since
        // been unmounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File root = getExternalRoot();
        if (root == null) {
            return null;
        }
        // The trailing separator lets callers append a name directly; here new File(dir, name) is
        // used, which works either way.
        return new File(root, name).getAbsolutePath() + File.separator;
    }

    private static InputStream openInput(File file) {
        // A directory is refused as well as a missing file, so new FileInputStream is only tried
        // on a plain file.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            Log.e(TAG, "openInput: " + file, e);
            return null;
        }
    }

    private static OutputStream openOutput(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it fails, the FileOutputStream below throws and
            // null is returned.
            parent.mkdirs();
        }
        try {
            // Truncates an existing file and creates a missing one.
            return new FileOutputStream(file);
        } catch (IOException e) {
            Log.e(TAG, "openOutput: " + file, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so the stream's length need not be known
            // in advance.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "readAll", e);
            return null;
        } finally {
            try {
                // Closed in every case, including a read error; an error while closing is ignored.
                in.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void writeAll(OutputStream out, byte[] data) {
        if (out == null) {
            return;
        }
        try {
            // The data must not be null; the only shown caller, saveFileBuffer, checks that before
            // calling.
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "writeAll", e);
        } finally {
            try {
                // Closed even after a failed write, so the caller never holds the stream
                // afterwards.
                out.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
