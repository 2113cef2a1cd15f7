/*
 * Appends tracking-event records as tab-separated text lines to a per-day, per-user text file
 * under the app's external cache directory, but only while the static recording switch is on.
 * addBuryPointRecord builds the line and the file name on the calling thread; writeBurnPointFile
 * then hands the write to a shared thread pool. The pool task resolves the folder path, creates
 * the folder if needed and appends the line.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuryPointRecordManager {

    private static BuryPointRecordManager instance;
    /**
     * 记录记录的文件名称
     */
    private static String fileBurypointName;
    /**
     * 记录路径
     */
    private static String recordServerSdPath;

    private static final String APP_TYPE = "Android";

    private static final String BURYPOINT_PATH = "hexin/burypoint/";

    private static final String BURYPOINTTYPE = ".txt";

    /**
     * Starts off, so addBuryPointRecord writes nothing until setBuryPointRecordStatus(true) is
     * called; being static, the switch applies to every caller.
     */
    private static boolean turnBurypointRecord = false;

    private Context mContext;

    private BuryPointRecordManager(Context paramContext) {

        mContext = paramContext.getApplicationContext();
    }

    public static BuryPointRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new BuryPointRecordManager(context);
        }
        return instance;
    }

    public static Boolean getBuryPointRecordStatus() {
        return turnBurypointRecord;
    }

    public static void setBuryPointRecordStatus(Boolean turn) {
        turnBurypointRecord = turn;
    }


    /**
     * 记录埋点
     */
    public void addBuryPointRecord(String current_page, String event, int event_type) {
        if (turnBurypointRecord) {
            String user_id = MiddlewareProxy.getUserId();
            // An empty or null user id becomes the literal text "null", both in the record line
            // and in the file name.
            user_id = TextUtils.isEmpty(user_id) ? "null" : user_id;
            // The file name is the yyyyMMdd date, an underscore, then the user id, so records go
            // to a new file each day and to a separate file per user. It is kept in a static field
            // that is read when the write is queued, so each write uses the name set for its record.
            fileBurypointName = getActimeTime() + "_" + user_id + BURYPOINTTYPE;
            StringBuilder burypointBuilder = new StringBuilder();
            // Example: user id "", page null, event "click" and type 1 give the line
            // "null\tnull\tclick\t1\tAndroid\n", appended to the file named with the current
            // eight-digit date followed by "_null.txt".
            burypointBuilder.append(user_id)
                    .append('\t')
                    .append(TextUtils.isEmpty(current_page) ? "null" : current_page)
                    .append('\t')
                    .append(event)
                    .append('\t')
                    .append(event_type)
                    .append('\t')
                    .append(APP_TYPE)
                    .append('\n');
            writeBurnPointFile(mContext, burypointBuilder.toString());
        }
    }

    /**
     * 将埋点信息追加写入外部缓存目录下的hexin/burypoint/文件中
     */
    public void writeBurnPointFile(final Context context, final String buryPointRecord) {
        final String fileName = fileBurypointName;
        // The write runs asynchronously, so this method returns before the line reaches disk, and
        // any failure is only logged inside the task.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Without an external cache directory the record is dropped without notice.
                if (HexinUtils.getExternalCacheDir() != null) {
                    File sdcardfile = new File(getPushSdPath());
                    if (checkSDFileAvailable(sdcardfile)) {
                        writeFile(getPushSdPath(), fileName, buryPointRecord);
                    }
                }
            }
        });
    }

    private String getPushSdPath() {
        String sdpath = null;
        // Resolved once and cached in a static field, so every later write reuses that folder;
        // while the cache directory is unavailable, null is returned.
        if (recordServerSdPath == null && HexinUtils.getExternalCacheDir() != null) {
            recordServerSdPath = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + BURYPOINT_PATH;
        }
        sdpath = recordServerSdPath;
        return sdpath;
    }

    private boolean checkSDFileAvailable(File file) {
        try {
            // Returns true only when external storage is mounted and the folder exists or mkdirs
            // creates it; any exception is logged and counts as unavailable.
            if (file != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!file.exists()) {
                    return file.mkdirs();
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return false;
    }

    private void writeFile(String folderName, String fileName, String value) {
        String path = folderName + File.separator + fileName;
        OutputStream output = null;
        try {
            // Append mode, so each record is added to the end of that day's file.
            output = new FileOutputStream(path, true);
            if (value == null) {
                value = "";
            }
            output.write(value.getBytes());
            output.close();
        } catch (IOException e) {
            Log.printStackTrace(e);
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e1) {
                Log.printStackTrace(e1);
            }
        }
    }

    public static String getActimeTime() {
        Long currentTime = System.currentTimeMillis();
        // A new formatter is made on each call, so no formatter instance is shared between pool
        // threads; the date follows the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(currentTime);
        String dateString = simpleDateFormat.format(date).toString();
        return dateString;
    }
}
