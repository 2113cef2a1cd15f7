/*
 * Records error reports as small XML files in app-private storage and sends them in the
 * background. saveCBASError builds a file name from a random number and the time, stores the given
 * text as extended info, and calls save. When the network is reachable and the file was written,
 * it starts a thread that posts the file through ExceptionHandler and deletes it once the post
 * succeeds. save writes values read from G as XML, bumps the file count, clears the exception text
 * fields, optionally copies the file into a backup folder and logs a one-line summary.
 */
package com.evtanix.exception.handler;

import android.content.Context;
import android.util.Xml;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.logcat.LogcatTools;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlSerializer;

/**
 * Exception捕获类
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final boolean isDebug = true;
    private static final String TAG = "DefaultExceptionHandler";

    private static final String ERROR_FILE_COPY_PATH = "errorcopy";

    // 提供一个当前系统默认UncaughtExceptionHandler的引用
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    Context context;

    /**
     * 保存application的context，保证activity可以回收
     * 
     * @param ctx
     * @param defaultHandler
     */
    public DefaultExceptionHandler(Context ctx,
            java.lang.Thread.UncaughtExceptionHandler defaultHandler) {
        super();
        // Only the application context is kept, so the handler does not hold on to an Activity.
        context = ctx.getApplicationContext();
        this.defaultExceptionHandler = defaultHandler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread
     * , java.lang.Throwable)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

    }

    /**
     * 以当前时间、版本号生成错误记录文件名 getFileName
     * 
     * @return String
     */
    public static String getFileName() {
        // nextInt(99999) yields 0 to 99998; for example, tmp 4821 at 14:05:09 gives G.APP_VERSION
        // followed by -4821-140509.stacktrace.
        int tmp = (new Random()).nextInt(99999);
        DateFormat dateFormat = new SimpleDateFormat("HHmmss");
        Date date = new Date();
        String file = G.APP_VERSION + "-" + Integer.toString(tmp) + "-" + dateFormat.format(date)
                + ".stacktrace";

        // 设置本地用户时间
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // As a side effect the full date and time is stored in G.TIME, which save writes into the
        // TIME element, so getFileName must run before save for the timestamp to match the name.
        G.TIME = simpledateformat.format(date);
        return file;
    }

    /**
     * 保存异常信息到本地cbas error日志文件
     * 
     * @param errorInfo
     */
    public static void saveCBASError(String errorInfo, Context ctx) {
        if (ctx == null) {
            return;
        }

        final Context context = ctx;
        final String filename = getFileName();
        // This is set before save because save writes G.EXTENDED_INFO into the file and then
        // clears it.
        G.EXTENDED_INFO = errorInfo;
        try {
            // Type 1 marks a CBAS error: save skips it once 100 or more files are counted, and
            // otherwise writes the literal CBAS_ERROR as its type.
            final boolean isSave = save(context, filename, 1);
            // Without a network the written file is left in place and no thread is started.
            if (HXNetworkManager.isAvaliable()) {
                Thread postInfo = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 子进程上传文件
                            if (isSave) {
                                Log.i("-----------------------------------------DefaultExceptionHandler",
                                        "进入子进程上传文件");
                                if (ExceptionHandler.postExceptionInfo(context, filename)) {
                                    Log.i("-----------------------------------------DefaultExceptionHandler",
                                            "子进程上传文件成功");
                                    // 删除上传成功文件
                                    ExceptionHandler.deleteExceptionFile(filename);
                                }
                            }

                        } catch (Throwable e) {
                            // 上传失败
                            Log.i("-----------------------------------------DefaultExceptionHandler",
                                    "子进程上传失败");
                            Log.e("class = DefaultExceptionHandler", e.toString());
                        }
                    }
                };
                // The post runs on its own thread so the caller does not wait on the network; any
                // failure inside is logged and the file stays on disk.
                postInfo.start();
            }

        } catch (Throwable ee) {
            // Errors from save, such as a failed file open, are logged and swallowed here, so this
            // method does not throw.
            Log.e("class = DefaultExceptionHandler", ee.toString());
        }
    }

    /**
     * 将上传的异常文件做备份
     * 
     * @param filename
     * @throws Throwable
     */
    public static void saveErrorCopyFile(String filename) throws Throwable {
        // The backup folder sits under G.FILES_PATH next to the report, and the copy keeps the
        // same file name; mkdir creates only the last folder level.
        File copyDir = new File(G.FILES_PATH + File.separator + ERROR_FILE_COPY_PATH
                + File.separator);
        File orignialFile = new File(G.FILES_PATH + File.separator + filename);
        if (orignialFile.exists()) {
            if (!copyDir.exists()) {
                copyDir.mkdir();
            }
            File copyFile = new File(copyDir, filename);
            if (orignialFile.exists()) {
                copyFile.createNewFile();
                FileOutputStream outStream = new FileOutputStream(copyFile);

                FileInputStream inputStream = new FileInputStream(orignialFile);
                // Copies in 1024-byte chunks until read returns -1 at end of file; for example, a
                // 2500-byte report takes reads of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                inputStream.close();
            }
        }
    }

    /**
     * 保存异常信息到本地文件。此方法允许失败 save
     * 
     * @param ctx
     * @param filename
     * @throws Throwable
     */
    public static boolean save(Context ctx, String filename, int exceptionType) throws Throwable {
        // 最多100个文件, 大于100个的cbas error不做记录
        if (ExceptionHandler.getExceptionFilesNum() >= 100
                && exceptionType == 1) {
            return false;
        }
        // The source id is loaded from configuration only when it is missing or blank, and a null
        // config value becomes an empty string.
        if (G.SOURCEID == null || G.SOURCEID.trim().length() <= 0) {
            G.SOURCEID = new HangqingConfigManager(ctx).getConfig("sourceid");
            G.SOURCEID = G.SOURCEID == null ? "" : G.SOURCEID;
        }
        // openFileOutput with MODE_PRIVATE creates or replaces the file in the app's private files
        // folder; the finally block closes this stream even if serialising fails.
        FileOutputStream fout = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
        OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");

        // write Xml
        XmlSerializer serial = Xml.newSerializer();
        serial.setOutput(writer);
        serial.startDocument("UTF-8", true);

        serial.startTag(null, "Exception");

        serial.startTag(null, "USERNAME");
        serial.text(G.USERNAME);
        serial.endTag(null, "USERNAME");

        serial.startTag(null, "APP_VERSION");
        serial.text(G.APP_VERSION);
        serial.endTag(null, "APP_VERSION");

        serial.startTag(null, "SVN_VERSION");
        serial.text(G.SVN_VERSION);
        serial.endTag(null, "SVN_VERSION");

        serial.startTag(null, "PHONE");
        serial.text(G.PHONE_MODEL);
        serial.endTag(null, "PHONE");

        serial.startTag(null, "ANDROID_VERSION");
        serial.text(G.ANDROID_VERSION);
        serial.endTag(null, "ANDROID_VERSION");

        serial.startTag(null, "EXCEPTION_TYPE");
        if (exceptionType == 1) {
            serial.text("CBAS_ERROR");

        } else {
            serial.text(G.EXCEPTION_TYPE);

        }
        serial.endTag(null, "EXCEPTION_TYPE");

        serial.startTag(null, "EXCEPTION_INFO");
        serial.text(G.EXCEPTION_INFO);
        serial.endTag(null, "EXCEPTION_INFO");

        serial.startTag(null, "TIME");
        serial.text(G.TIME);
        serial.endTag(null, "TIME");

        serial.startTag(null, "APP_PHASE");
        serial.text(G.APP_PHASE);
        serial.endTag(null, "APP_PHASE");

        serial.startTag(null, "SOURCEID");
        serial.text(G.SOURCEID);
        serial.endTag(null, "SOURCEID");

        serial.startTag(null, "EXTENDED_INFO");
        serial.text(G.EXTENDED_INFO);
        serial.endTag(null, "EXTENDED_INFO");

        serial.endTag(null, "Exception");

        serial.endDocument();
        writer.flush();
        writer.close();

        } finally {
            fout.close();
        }
        // 文件成功写入后，增加异常文件的数量
        ExceptionHandler.addExceptionFilesNum();

        // The exception text is kept for the log line below before the fields are cleared, so the
        // next report does not reuse this one's EXCEPTION_INFO or EXTENDED_INFO.
        String exceptionInfo = G.EXCEPTION_INFO;
        G.EXTENDED_INFO = "";
        G.EXCEPTION_INFO = "";
        // Only type 0 reports are backed up, and only when Log.BACKUP_EXCEPTION_FILE is set.
        if (Log.BACKUP_EXCEPTION_FILE && exceptionType == 0) {
            saveErrorCopyFile(filename);

        }

        LogcatTools.getLogcatTools().recordMsg('e', "sendlog",
                G.USERNAME + "," + G.APP_VERSION + "," + G.SVN_VERSION + ","
                + G.PHONE_MODEL + "," + G.ANDROID_VERSION + "," + exceptionInfo + "," + G.TIME
                + "," + G.APP_PHASE);
        return true;
    }
}
