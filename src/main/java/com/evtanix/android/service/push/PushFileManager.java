/*
 * Stores push-related strings (the push id list, the server session, address and port line, a
 * regid and a userid) as small text files and reads them back. Every write method queues a task on
 * the shared thread pool. That task makes sure the target folder exists through
 * checkCacheFileAvailable or checkSDFileAvailable, then replaces one file through writeFile.
 * Server info, regid and userid are written both to the app's internal cache folder and, when
 * external storage is usable, to a mirror folder. Read methods run on the caller's thread, try the
 * internal file first and, except for the push ids, fall back to the external copy. Because writes
 * are queued, a read made right after a write may still return the earlier content.
 */
package com.evtanix.android.service.push;

import android.content.Context;
import android.os.Environment;

import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于处理通讯服务器相关信息，如IP+Port、SessionID，注册成功的regid以及注册小米后分配的userid
 */
public class PushFileManager {

    /**
     * This constant and the push id folder constant hold the same name, so all four files share
     * one "push" folder under the internal cache directory.
     */
    private static final String PUSH_SERVER_CACHE_PATH = "push";

    private static final String PUSHIDS_CACHE_PATH = "push";

    /**
     * Set once at class load from the external cache directory and left null if that directory was
     * unavailable then; every external read and write checks it for null before use.
     */
    private static String PUSH_SERVER_SD_PATH;

    private static final String PUSHIDS_FILE_NAME = "pushids.txt";

    private static final String FILE_NAME = "pushServerinfo.txt";

    private static final String FILE_REGID_NAME = "xiaomiregid.txt";

    private static final String FILE_USERID_NAME = "xiaomiuserid.txt";

    static {
        if (HexinUtils.getExternalCacheDir() != null) {
            PUSH_SERVER_SD_PATH = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + "hexin/push";
        }
    }

    /**
     * Returns at once and writes later on a pool thread; nothing is written if the folder cannot
     * be created.
     */
    public void writePushIdsToCache(final Context context, final String pushids) {
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getCacheDir() + File.separator + PUSHIDS_CACHE_PATH);
                if (checkCacheFileAvailable(file)) {
                    writeFile(context.getCacheDir() + File.separator + PUSHIDS_CACHE_PATH, PUSHIDS_FILE_NAME, pushids);
                }
            }
        });
    }

    /**
     * Reads only the internal copy, because push ids are never mirrored to external storage;
     * returns null when the folder is unusable or the file cannot be read.
     */
    public String readPushIdsFromCache(final Context context) {
        String str = null;
        String filePath = context.getCacheDir() + File.separator + PUSHIDS_CACHE_PATH;
        File file = new File(filePath);
        if (checkCacheFileAvailable(file)) {
            str = readSringFromFile(filePath, PUSHIDS_FILE_NAME);
        }

        return str;
    }

    /**
     * 写服务器信息到缓存文件；内容格式为：
     * SessId=&lt;sessionId&gt;;Addr=&lt;ip&gt;;Port=&lt;port&gt;;
     */
    public void writeServerInfoToFile(final Context context, final String ip, final int port, final String sessionId) {
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer sbuffer = new StringBuffer();
                sbuffer.append("SessId=").append(sessionId).append(";");
                sbuffer.append("Addr=").append(ip).append(";");
                sbuffer.append("Port=").append(port).append(";");

                File file = new File(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH);
                if (checkCacheFileAvailable(file)) {
                    writeFile(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH, FILE_NAME, sbuffer.toString());
                }
                // The external mirror is written independently of the internal copy, so a failure
                // on one side does not stop the other.
                if (HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null) {
                    File sdfile = new File(PUSH_SERVER_SD_PATH);
                    if (checkSDFileAvailable(sdfile)) {
                        writeFile(PUSH_SERVER_SD_PATH, FILE_NAME, sbuffer.toString());
                    }
                }
            }
        });

    }

    /**
     * 储存regid到文件
     */
    public void writeXiaomiRegidToFile(final Context context, final String regid) {
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH);
                if (checkCacheFileAvailable(file)) {
                    writeFile(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH, FILE_REGID_NAME, regid);
                }
                if (HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null) {
                    File sdfile = new File(PUSH_SERVER_SD_PATH);
                    if (checkSDFileAvailable(sdfile)) {
                        writeFile(PUSH_SERVER_SD_PATH, FILE_REGID_NAME, regid);
                    }
                }
            }
        });
    }

    /**
     * 储存分配的userid到文件
     */
    public void writeXiaomiUseridToFile(final Context context, final String userid) {
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH);
                if (checkCacheFileAvailable(file)) {
                    writeFile(context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH, FILE_USERID_NAME, userid);
                }
                if (HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null) {
                    File sdfile = new File(PUSH_SERVER_SD_PATH);
                    if (checkSDFileAvailable(sdfile)) {
                        writeFile(PUSH_SERVER_SD_PATH, FILE_USERID_NAME, userid);
                    }
                }
            }
        });
    }

    /**
     * 读取保存在文件里的服务器信息，缓存目录没有时再读SD卡
     *
     * @return 内容格式为：
     * SessId=&lt;sessionId&gt;;Addr=&lt;ip&gt;;Port=&lt;port&gt;;
     */
    public String readServerInfoFromFile(Context context) {
        String str = null;
        String filePath = context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH;
        File file = new File(filePath);
        if (checkCacheFileAvailable(file)) {
            str = readSringFromFile(filePath, FILE_NAME);
        }
        // Falls back only when the internal read gave null, which happens when the folder was
        // unusable or the file was missing or unreadable; an existing empty internal file yields
        // "" and the external copy is then not consulted.
        if (str == null && HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null && checkSDFileAvailable(new File(PUSH_SERVER_SD_PATH))) {
            str = readSringFromFile(PUSH_SERVER_SD_PATH, FILE_NAME);
        }
        return str;
    }

    /**
     * 读取保存在文件里的regid
     */
    public String readXiaomiRegidFromFile(Context context) {
        String str = null;
        String filePath = context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH;
        File file = new File(filePath);
        if (checkCacheFileAvailable(file)) {
            str = readSringFromFile(filePath, FILE_REGID_NAME);
        }
        // Same internal-then-external rule as the server info, applied to the regid file.
        if (str == null && HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null && checkSDFileAvailable(new File(PUSH_SERVER_SD_PATH))) {
            str = readSringFromFile(PUSH_SERVER_SD_PATH, FILE_REGID_NAME);
        }
        return str;
    }

    /**
     * 读取保存在文件里的userid
     */
    public String readXiaomiUseridFromFile(Context context) {
        String str = null;
        String filePath = context.getCacheDir() + File.separator + PUSH_SERVER_CACHE_PATH;
        File file = new File(filePath);
        if (checkCacheFileAvailable(file)) {
            str = readSringFromFile(filePath, FILE_USERID_NAME);
        }
        // Same fallback rule again, for the userid file.
        if (str == null && HexinUtils.getExternalCacheDir() != null && PUSH_SERVER_SD_PATH != null && checkSDFileAvailable(new File(PUSH_SERVER_SD_PATH))) {
            str = readSringFromFile(PUSH_SERVER_SD_PATH, FILE_USERID_NAME);
        }
        return str;
    }

    /**
     * Reads the whole file with one read call into a buffer sized by available() and decodes it as
     * UTF-8; any IOException, including a missing file, is printed and turns into a null result.
     */
    private String readSringFromFile(String filePath, String fileName) {
        String str = null;
        InputStream is = null;
        try {
            is = new FileInputStream(filePath + File.separator + fileName);
            int len = is.available();
            byte[] data = new byte[len];
            is.read(data);

            str = new String(data, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileIOUtil.closeQuietly(is);
        }
        return str;
    }

    private void writeFile(String filePath, String fileName, String content) {
        OutputStream out = null;
        try {
            String pathString = filePath + File.separator + fileName;
            File file = new File(pathString);
            // Removing the old file first means the append-mode stream below starts from an empty
            // file, so each call replaces the content instead of adding to it.
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(pathString, true);
            // A null value produces an empty file; errors are printed and swallowed, so callers
            // cannot tell whether the write succeeded.
            if (content == null) {
                content = "";
            }
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileIOUtil.closeQuietly(out);
        }

    }

    /**
     * 检测缓存文件夹，不存在时创建
     *
     * @param file 文件夹
     * @return true表示存在或创建成功，否则为false
     */
    private boolean checkCacheFileAvailable(File file) {
        boolean flag = false;
        // A null argument gives false; an existing path counts as available without checking that
        // it is a directory, and otherwise the result is whether mkdirs created it.
        if (file != null) {
            try {
                if (!file.exists()) {
                    return file.mkdirs();
                } else {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return flag;
    }

    /**
     * 检测SD卡文件夹，SD卡已挂载且文件夹不存在时创建
     *
     * @param file 文件夹
     * @return true表示存在或创建成功，否则为false
     */
    private boolean checkSDFileAvailable(File file) {
        boolean flag = false;
        if (file != null) {
            try {
                // Any state other than mounted leaves flag false, so external reads and writes are
                // skipped when storage is absent or read-only; an exception also ends in false
                // through the initial flag.
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    if (!file.exists()) {
                        return file.mkdirs();
                    } else {
                        flag = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

}
