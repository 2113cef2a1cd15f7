/*
 * Collects diagnostic logs on external cache storage and uploads them. Logcat dumps go through
 * saveLogToFile into a few size-capped, timestamp-named files under the log folder.
 * checkFileAvailable and getLatestFile choose, rotate and prune those files, and currFile
 * remembers the one in use. The debug, ANR and net recorders each append one caret-separated line
 * per call to a per-day text file from a pool thread. postFile and postKlineCache zip the log or
 * kline folder, send the zip by multipart POST through uploadFile and report the outcome with a
 * toast.
 */
package com.evtanix.logcat;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evtanix.android.view.HXToast;
import com.evtanix.plat.android.R;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class LogcatTools {

    private static final String TAG = "LogcatTools";
    /**
     * Singleton held by getLogcatTools; destroyInstance sets it back to null so the next call
     * builds a new instance.
     */
    private static LogcatTools logcatTools = null;
    /**
     * File that logcat dumps are appended to, kept across calls so checkFileAvailable can reuse it
     * while it exists and has room; getLatestFile replaces it otherwise.
     */
    private File currFile = null;

    private static final String LOG_PATH = "/hexin/log/";
    /**
     * How many dump files getLatestFile keeps in the log folder, counting a file it is about to
     * create.
     */
    private static final int MAX_FILE_COUNT = 3;
    private static final long KB_UNIT = 1024;
    /**
     * Per-file cap in bytes: 10 * 1024 * 1024 = 10485760 when Log.isLogOpen() is true at class
     * load, else 40 * 1024 = 40960.
     */
    private static final long MAX_FILE_SIZE = (Log.isLogOpen() ? (10 * 1024 * KB_UNIT) : (40 * KB_UNIT));
    /**
     * Free space needed before any dump is written, five file caps: 52428800 bytes or 204800
     * bytes.
     */
    private static final long MIN_SDCARD_SPACE = (MAX_FILE_SIZE * 5);
    public static final String DEBUG_LOG_FILE_PRIFIX = "debug_log_";
    public static final String ANR_LOG_FILE_PRIFIX = "arn_log_";
    private static final String ANR_PATH = "/hexin/anr/";

    public static final String NET_LOG_FILE_PRIFIX = "net_log_";
    public static final String SEND_LOG = "sendlog";

    /**
     * Static but created in the constructor, so each new instance after destroyInstance replaces
     * it with an empty buffer; recordMsg fills it and clearLogBuffer empties it.
     */
    private static StringBuffer logBuffer;

    private LogcatTools() {
        logBuffer = new StringBuffer();
    }

    /**
     * Lazily creates the single instance; synchronized on the class so two first callers cannot
     * each build one.
     */
    public synchronized static LogcatTools getLogcatTools() {

        if (logcatTools == null) {
            logcatTools = new LogcatTools();
        }
        return logcatTools;
    }

    /**
     * Only drops the static reference; instances callers still hold keep working and share
     * logBuffer until a new instance replaces it.
     */
    public synchronized static void destroyInstance() {
        if (logcatTools != null) {
            logcatTools = null;
        }
    }

    /**
     * 清除Logcat缓存
     */
    public void clearLogcat() {
        // Runtime.exec returns as soon as the process starts, so the buffer may not be cleared yet
        // when this method returns; failures are only printed.
        try {
            Runtime.getRuntime().exec("logcat -c");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Log folder under the external cache dir, ending in a slash so callers append file names
     * directly; null when no cache dir is available.
     */
    private String getSdcardpath() {
        if (HexinUtils.getExternalCacheDir() == null) {
            return null;
        }
        return HexinUtils.getExternalCacheDir().getAbsolutePath() + LOG_PATH;
    }

    /**
     * Same as getSdcardpath but for the kline cache folder.
     */
    private String getSdcardKlinepath() {
        if (HexinUtils.getExternalCacheDir() == null) {
            return null;
        }
        return HexinUtils.getExternalCacheDir().getAbsolutePath() + KLINE_PATH;
    }

    /**
     * Decides whether byteCount bytes can be appended to a dump file with this prefix, and leaves
     * that file in currFile. Storage must be mounted and have at least MIN_SDCARD_SPACE free;
     * getSdcardAvailableSpace returning -1 fails this too. A false result means the caller writes
     * nothing, and any exception also yields false.
     */
    private boolean checkFileAvailable(String name, long byteCount) {
        boolean b = false;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)
                    && getSdcardAvailableSpace() >= MIN_SDCARD_SPACE) {
                // The cached file is reused only while it exists and its remaining room,
                // MAX_FILE_SIZE minus its length, covers byteCount; otherwise a file is looked up
                // or created.
                if (currFile == null || !currFile.exists()
                        || (MAX_FILE_SIZE - currFile.length()) < byteCount) {
                    currFile = getLatestFile(name + "_", byteCount);
                    // Checked again because a fresh file can still be too small: with a 40960 cap,
                    // a 50000-byte dump gets a new empty file with 40960 bytes of room, so this
                    // stays false and the dump is dropped.
                    if (currFile != null && currFile.exists()
                            && (MAX_FILE_SIZE - currFile.length()) >= byteCount) {
                        b = true;
                    }
                } else {
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns the newest file named name plus a millisecond timestamp in the log folder, or a new
     * one when there is none or the newest lacks room for byteCount bytes, pruning the folder on
     * the way. Returns null only without an external cache dir; if creation fails the returned
     * File may not exist, which checkFileAvailable then detects.
     */
    private File getLatestFile(String name, long byteCount) {
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        File currentFile = null;
        long currTime = System.currentTimeMillis();
        String path = getSdcardpath();
        // Name for a new file: prefix, the underscore added by the caller, then the current time
        // in milliseconds.
        String newPathName = path + name + currTime;
        boolean needNewFile = false;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        //获取文件夹下所有文件
        File[] files = fileDir.listFiles();
        //判断文件夹中是否存在文件，不存在直接创建新文件
        if (files == null || files.length == 0) {
            needNewFile = true;
        } else {
            //遍历文件结果集，重新装载文件数
            int totalFileCount = files.length;
            ArrayList<String> fileKeyList = new ArrayList<String>();
            for (int i = 0; i < totalFileCount; i++) {
                String filename = files[i].getName();
                // Every entry that is not a regular file containing the prefix is deleted, so
                // after this loop the folder holds only dump files; this includes other files
                // written to the same folder, such as the daily debug and net logs.
                if (!files[i].isFile() || filename.indexOf(name) < 0
                        || name.length() > filename.length()) {
                    files[i].delete();
                    continue;
                }
                // Keeps only the timestamp suffix as the sort key.
                filename = filename.substring(name.length());
                fileKeyList.add(filename);
            }
            //判断文件个数，为0时直接创建新文件，否则排序文件后找出最新的文件
            totalFileCount = fileKeyList.size();
            if (totalFileCount == 0) {
                needNewFile = true;
            } else {
                // String sort; it matches time order while all timestamps have the same digit
                // count, so the last key is the newest file.
                Collections.sort(fileKeyList);
                String currentFileName = fileKeyList.get(totalFileCount - 1).toString();
                String currentFilePath = path + name + currentFileName;
                currentFile = new File(currentFilePath);
                //判断最新的文件内容是否过大，不够存储新的记录时，需要新建文件
                if ((MAX_FILE_SIZE - currentFile.length()) < byteCount) {
                    needNewFile = true;
                }
                //若文件数多于MAX_FILE_COUNT，则最早的文件要去除
                int removeTotalCount = totalFileCount - MAX_FILE_COUNT + (needNewFile ? 1 : 0);
                if (removeTotalCount > 0) {
                    //List已经增序排列，直接遍历文件个数，并且和文件名对比后删除
                    for (int j = 0; j < removeTotalCount; j++) {
                        String removeFile = path + name + fileKeyList.get(j).toString();
                        File oldFile = new File(removeFile);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                }
            }

        }

        // A failing createNewFile is only printed; the File object is still returned.
        if (needNewFile) {
            currentFile = new File(newPathName);
            try {
                currentFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return currentFile;
    }

    /**
     * Dumps the current logcat buffer once, optionally filtered to one tag, appends the output to
     * the rotating sendlog files and then clears logcat so the next dump starts fresh.
     */
    public void saveLogToFile(String tag) {
        Process process;
        try {
            List<String> command = new ArrayList<String>();

            command.add("logcat");
            // -d makes logcat print what it holds and exit, so the read loop below ends; -v time
            // prefixes each line with its time.
            command.add("-d");
            command.add("-v");
            command.add("time");
            // With -s, tag:V shows every level for that tag and silences all other tags; a null or
            // empty tag dumps everything.
            if (tag != null && tag.length() > 0) {
                command.add("-s");
                command.add(tag + ":V");
            }

            process = Runtime.getRuntime().exec(
                    command.toArray(new String[command.size()]));

            byte[] b = new byte[1024];
            InputStream in = process.getInputStream();
            // The whole dump is held in memory so its size is known for the room check.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int totalRead = 0;
            int byteRead;
            while ((byteRead = in.read(b)) != -1) {
                totalRead += byteRead;
                out.write(b, 0, byteRead);
            }
            android.util.Log.e(TAG, "********byteRead=" + totalRead + ","
                    + Arrays.toString(command.toArray()));
            // Written in one piece or not at all, depending on checkFileAvailable.
            saveBufferToFile(SEND_LOG, out.size(), out.toByteArray());
            if (in != null) {
                in.close();
            }
            if (process != null) {
                process.destroy();
            }
            // Reached only when no exception occurred earlier, so a failed dump leaves logcat
            // intact for the next try.
            clearLogcat();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends byteBuffer to currFile only when checkFileAvailable says readLen bytes fit; that
     * check must run first because it sets currFile. Otherwise the data is silently discarded.
     */
    private void saveBufferToFile(String name, int readLen, byte[] byteBuffer) {
        try {
            long byteCount = readLen;
            if (checkFileAvailable(name, byteCount)) {
                OutputStream output = new FileOutputStream(currFile, true);
                output.write(byteBuffer);
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearLogBuffer() {
        if (logBuffer != null) {
            logBuffer.setLength(0);
        }

    }

    /**
     * Free bytes on the cache dir's file system, or -1 without a cache dir. Block size and count
     * are stored in longs before multiplying, so the product does not overflow int.
     */
    public long getSdcardAvailableSpace() {
        if (HexinUtils.getExternalCacheDir() == null) {
            return -1;
        }
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        StatFs statFs = new StatFs(externalCacheDir.getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        long availableSpare = blocks * blockSize;
        return availableSpare;
    }

    /**
     * Zips the whole log folder into name.zip in its parent folder and uploads it to url on a pool
     * thread, with a toast for a missing or oversized zip, success or failure. Does nothing
     * without a cache dir.
     */
    public void postFile(final Context context, final String url, final String name) {
        if (HexinUtils.getExternalCacheDir() == null) {
            return;
        }
        final String sdcardpath = getSdcardpath();
        // Position of the first "/log" in the path; the prefix before it is the parent folder
        // where the zip goes, so the zip is not inside the folder being zipped.
        final int logIndex = sdcardpath.indexOf("/log");
        if (logIndex < 0) {
            return;
        }
        if (logBuffer.length() >= 0) {
            clearLogBuffer();
        }
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The path is computed again on the pool thread and cut at the index found above.
                String savePath = getSdcardpath().substring(0, logIndex);
                String filePath = savePath + "/" + name + ".zip";
                File file = new File(filePath);
                // The old zip is removed first so file.exists() below reflects only this run's
                // zip.
                if (file.exists()) {
                    file.delete();
                }
                HexinUtils.zip(getSdcardpath(), filePath);
                // Limit is 30% of three file caps: 3 * 40960 * 30 / 100 = 36864 bytes for the
                // small cap, or 9437184 bytes for the 10485760 cap. A missing or larger zip shows
                // the no-file message and is not sent.
                if (!file.exists() || file.length() > (3 * MAX_FILE_SIZE * 30 / 100)) {
                    HXToast.makeText(context, context.getResources().getString(R.string.sdcard_no_file),
                            4000, 4).show();
                } else {
                    // The zip is deleted only after a successful upload; after a failure it stays
                    // until the next call deletes it before zipping again.
                    boolean success = uploadFile(url, filePath);
                    if (success) {
                        file.delete();
                        HXToast.makeText(context, context.getResources().getString(R.string.post_file_success),
                                4000, 2).show();
                    } else {
                        HXToast.makeText(context, context.getResources().getString(R.string.post_file_fail),
                                4000, 4).show();
                    }
                }
            }
        });
    }

    /**
     * Sends filePath as one multipart/form-data part named "file" by POST and returns true only on
     * HTTP 200; any other code or any exception returns false. Both streams are closed in finally
     * in every case.
     */
    private boolean uploadFile(String postUrl, String filePath) {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        DataOutputStream ds = null;
        FileInputStream fStream = null;
        try {
            URL url = new URL(postUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // 允许连接提交信息
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // 不允许使用缓存
            httpURLConnection.setUseCaches(false);
            // 请求方式
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            ds = new DataOutputStream(httpURLConnection.getOutputStream());
            // Opening boundary, then the part header carrying only the file name after the last
            // slash, then the blank line that ends the part headers.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"file\"; filename=\""
                    + filePath.substring(filePath.lastIndexOf("/") + 1)
                    + "\"" + end);
            ds.writeBytes(end);

            fStream = new FileInputStream(filePath);
            // 设置每次写入1024bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // 从文件读取数据到缓冲区
            while ((length = fStream.read(buffer)) != -1) {
                // 将数据写入DataOutputStream中
                ds.write(buffer, 0, length);
            }
            fStream.close();
            // 写入结束边界
            ds.writeBytes(end);
            // Closing boundary with trailing hyphens ends the body; the CRLF written just before
            // it separates the file bytes from the boundary.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            ds.flush();

            // Reading the response code completes the request and waits for the server's answer.
            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileIOUtil.closeQuietly(fStream);
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Returns today's debug log text, or null when storage is unusable, the day's file is missing
     * or reading fails. The read runs on the thread pool, but submit.get() blocks the caller until
     * it finishes.
     */
    public String getDebugLogRecord() {
        // Returns early only when the cache dir is missing or storage is not mounted and, in
        // addition, storage is not emulated (asking needs API 11). Emulated storage therefore
        // passes even when not reported mounted, and the null check below still guards the cache
        // dir.
        if ((HexinUtils.getExternalCacheDir() == null || 
            !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            && (Build.VERSION.SDK_INT < 11 || !Environment.isExternalStorageEmulated())) {
            return null;
        }
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        String path = externalCacheDir.getAbsolutePath() + LOG_PATH;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        StringBuffer strBuffer = new StringBuffer();
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        // One file per day: debug_log_, the date as yyyy-MM-dd, then .txt; this is the same name
        // debugLogRecord writes to.
        String fileName = DEBUG_LOG_FILE_PRIFIX + formatDay.format(new Date()) + ".txt";
        final File file = new File(path, fileName);
        if (!file.exists()) {
            return null;
        }
        Future<String> submit = HexinThreadPool.getThreadPool().submit(new Callable<String>() {

            @Override
            public String call() throws Exception {
                BufferedInputStream bufferedInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bufferedInputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    // Bytes are decoded with the platform default charset.
                    return new String(byteArrayOutputStream.toByteArray());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                }
                return null;
            }
        });
        String string = null;
        try {
            // Blocks until the pool task ends; an interruption or a task failure is printed and
            // null is returned.
            string = submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * hexin log 调试用的log
     *
     * @param label 日志标签
     * @param msg   日志内容
     */
    public void debugLogRecord(final String label, final String msg) {
        // Same storage guard as getDebugLogRecord; when it fails the record is dropped silently.
        if ((HexinUtils.getExternalCacheDir() == null || 
            !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            && (Build.VERSION.SDK_INT < 11 || !Environment.isExternalStorageEmulated())) {
            return ;
        }
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        String path = externalCacheDir.getAbsolutePath() + LOG_PATH;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        StringBuffer strBuffer = new StringBuffer();
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
        String fileName = DEBUG_LOG_FILE_PRIFIX + formatDay.format(new Date()) + ".txt";
        final File file = new File(path, fileName);
        // Line format is label^time^msg, with time as yyyy-MM-dd hh:mm:ss.SSS taken on the calling
        // thread when the record is made, not when it is written.
        final String writeString = strBuffer.append(label).append("^").
                append(format.format(new Date())).append("^").append(msg).append("\n").toString();
        // The append runs on a pool thread with a fresh FileWriter per record, which creates the
        // file if absent and closes it each time; write errors are printed and close errors
        // ignored.
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);
                    fileWriter.append(writeString);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Same per-day append as debugLogRecord, but into the separate ANR folder with the ANR file
     * prefix.
     */
    public void anrRecord(final String label, final String msg) {
        if ((HexinUtils.getExternalCacheDir() == null || 
            !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            && (Build.VERSION.SDK_INT < 11 || !Environment.isExternalStorageEmulated())) {
            return ;
        }
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        String path = externalCacheDir.getAbsolutePath() + ANR_PATH;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        StringBuffer strBuffer = new StringBuffer();
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
        String fileName = ANR_LOG_FILE_PRIFIX + formatDay.format(new Date()) + ".txt";
        final File file = new File(path, fileName);
        final String writeString = strBuffer.append(label).append("^").
                append(format.format(new Date())).append("^").append(msg).append("\n").toString();
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);
                    fileWriter.append(writeString);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Per-day append like debugLogRecord for network records in the log folder, using the net file
     * prefix.
     */
    public void netRecord(final String label, final int requestCode, final int flag, final int requestId, final String msg) {
        if ((HexinUtils.getExternalCacheDir() == null || 
            !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            && (Build.VERSION.SDK_INT < 11 || !Environment.isExternalStorageEmulated())) {
            return ;
        }
        File externalCacheDir = HexinUtils.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        String path = externalCacheDir.getAbsolutePath() + LOG_PATH;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        StringBuffer strBuffer = new StringBuffer();
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
        String fileName = NET_LOG_FILE_PRIFIX + formatDay.format(new Date()) + ".txt";
        final File file = new File(path, fileName);
        // Fields in order: label^time^requestCode^flag^requestId^msg, with the numbers written in
        // decimal.
        final String writeString = strBuffer.append(label).append("^")
                .append(format.format(new Date())).append("^").append(requestCode).append("^")
                .append(flag).append("^").append(requestId).append("^")
                .append(msg).append("\n").toString();
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);
                    fileWriter.append(writeString);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Appends "MM-dd HH:mm:ss" plus level, colon, msg and a newline to logBuffer; tag is not
     * written. Once the buffer reaches KB_UNIT, 1024 chars, it is emptied entirely, so after each
     * call it holds fewer than 1024 chars.
     */
    public void recordMsg(char level, String tag, String msg) {
        StringBuffer strBuffer = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        String buff = strBuffer.append(format.format(new Date(System.currentTimeMillis())))
                .append(" ").append(level).append(":").append(msg).append("\n").toString();
        logBuffer.append(buff);
        if (logBuffer.length() >= KB_UNIT) {
            clearLogBuffer();
        }
    }

    /**
     * Upper bound in bytes on the kline zip postKlineCache will send: 1024 * 1500 = 1536000.
     */
    private static final long MAX_KLINE_FILE_SIZE = 1024 * 1500L;
    private static final String KLINE_PATH = "/hexin/kline2/";

    /**
     * Deletes each entry directly inside the kline folder; delete returns false for a non-empty
     * subfolder, and that is ignored. Without a cache dir the path is null, new File(null) throws,
     * and the catch shows the failure toast.
     */
    public void delKlineCache(final Context context) {
        try {
            String sdcardpath = getSdcardKlinepath();
            File klineFileDir = new File(sdcardpath);
            if (klineFileDir.isDirectory()) {
                File[] listFiles = klineFileDir.listFiles();
                for (File file : listFiles) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            HXToast.makeText(context, "出现异常，缓存删除失败！", 4000,
                    4).show();
        }
    }
    
    /**
     * Same zip-and-upload flow as postFile, applied to the kline folder; it writes name_kline2.zip
     * and applies the MAX_KLINE_FILE_SIZE limit.
     */
    public void postKlineCache(final Context context, final String url, final String name) {
        if (HexinUtils.getExternalCacheDir() == null) {
            return;
        }
        try{
            final String sdcardpath = getSdcardKlinepath();
            final int index = sdcardpath.indexOf("/kline2");
            if (index < 0) {
                return;
            }
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The index was found in the kline path but is applied to the log path; both
                    // start with the cache dir plus /hexin, so the cut lands at the same place and
                    // the zip goes into that hexin folder.
                    String savePath = getSdcardpath().substring(0, index);
                    String filePath = savePath + "/" + name + "_kline2.zip";
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    HexinUtils.zip(getSdcardKlinepath(), filePath);
                    if (!file.exists() || file.length() > MAX_KLINE_FILE_SIZE) {
                        HXToast.makeText(context, context.getResources().getString(R.string.sdcard_no_file),
                                4000, 4).show();
                    } else {
                        boolean success = uploadFile(url, filePath);
                        if (success) {
                            file.delete();
                            HXToast.makeText(context, context.getResources().getString(R.string.post_file_success),
                                    4000, 2).show();
                        } else {
                            HXToast.makeText(context, context.getResources().getString(R.string.post_file_fail),
                                    4000, 4).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown on the calling thread while scheduling; failures
            // inside the pool task are not caught here.
            HXToast.makeText(context, "出现异常，"+context.getResources().getString(R.string.post_file_fail),
                    4000, 4).show();
        }
    }
}
