/*
 * Keeps a one-table SQLite record, filelist, of an update file taken from a parsed file list: its
 * name, download path, type, purpose, app version and a download state. Every query or write opens
 * the database through the helper, stores the handle in the shared sql field and closes it in a
 * finally block, so no connection stays open between calls. After a download, onNotifyfinish sets
 * the row's state to "0" and, for type "exe", copies the file into a fixed subfolder of the
 * external cache dir and notifies the listener. upgradeApp later finds that copy and starts a view
 * intent for it. isUpdateFileDownLoadFinished must run before getDownLoadFileName, because it is
 * what fills the shared fileName field.
 */
package com.evtanix.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.evtanix.android.component.update.UpDateFileStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class AutoUpdateDBController {
    /**
     * Activity taken from the UI manager at construction; openFile starts the install intent on
     * it.
     */
    private Context mContext;

    /**
     * Opens the filelist database; close() sets it to null, after which the database methods catch
     * the resulting exception and return their defaults.
     */
    private FilelistDBHelper fdb = null;

    /**
     * Shared by all methods: each reassigns it and closes it in finally, so getFileDBSQL returns
     * null before any query and a closed handle after one finishes.
     */
    private SQLiteDatabase sql = null;

    /**
     * Set only by isUpdateFileDownLoadFinished and read by getDownLoadFileName; stays null until
     * that query finds a row with state "0".
     */
    private String fileName;

    public AutoUpdateDBController() {
        mContext = MiddlewareProxy.getUiManager().getActivity();
        fdb = new FilelistDBHelper(mContext);
    }

    public SQLiteDatabase getFileDBSQL() {
        return sql;
    }

    /**
     * 获取数据库filelist表中APPVersion值
     */
    public String getAPPVersionInFileDB() {
        String appVersion = null;
        try {
            sql = fdb.getWritableDatabase();
            Cursor c = sql.query("filelist", new String[]{"appversion"},
                    null, null, null, null, null);
            if (c != null) {
                // The result of moveToFirst is ignored here; the getCount check is what keeps an
                // empty table from being read, leaving the result null.
                c.moveToFirst();
                if (c.getCount() > 0) {
                    appVersion = c.getString(0);
                }
                c.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
        return appVersion;
    }

    /**
     * 将filelist.xml解析出来的数据插入数据库
     *
     * @param eqflis
     */
    public Vector<UpDateFileStruct> insertFileListAndGetNewFilelist(Vector<UpDateFileStruct> eqflis, String fileDownloadUrl) {
        try {
            sql = fdb.getWritableDatabase();
            UpDateFileStruct time = null;
            ContentValues values = null;
            values = new ContentValues();
            // Only the first element is stored; an empty vector makes get(0) throw, the exception
            // is caught and logged, and the vector comes back unchanged.
            time = eqflis.get(0);
            values.put("filename", time.getFilename());
            values.put("path", fileDownloadUrl);
            values.put("type", time.getType());
            values.put("option", time.getOption());
            values.put("purpose", time.getPurpose());
            values.put("url", time.getUrl());
            values.put("tip", time.getTip());
            // "1" marks a row whose file is not yet downloaded; onNotifyfinish changes it to "0",
            // which is the state isUpdateFileDownLoadFinished looks for.
            values.put("state", "1");
            values.put("appversion", time.getApp_ver());
            sql.insert("filelist", null, values);

            // The caller's vector is cleared and refilled with a single struct mirroring the
            // inserted row, so its path is now the download URL and its state "1"; if anything
            // above throws, the vector is returned as given.
            eqflis.removeAllElements();
            UpDateFileStruct newTime = new UpDateFileStruct();
            newTime.setFilename(time.getFilename());
            newTime.setPath(fileDownloadUrl);
            newTime.setType(time.getType());
            newTime.setOption(time.getOption());
            newTime.setPurpose(time.getPurpose());
            newTime.setUrl(time.getUrl());
            newTime.setTip(time.getTip());
            newTime.setState("1");
            newTime.setApp_ver(time.getApp_ver());
            eqflis.add(newTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
        return eqflis;
    }

    /**
     * 删除数据库中所有数据
     */
    public void deleteAllFileDate() {

        try {
            sql = fdb.getWritableDatabase();
            // A where clause of "1" matches every row, so the whole table is emptied; any failure
            // is swallowed without logging.
            sql.delete("filelist", "1", null);
        } catch (Exception e) {
        } finally {
            if (sql != null) {
                sql.close();
            }
        }

    }

    /**
     * 查询数据库更新文件是否下载完成，返回true为完成下载，否则未下载完成
     */
    public boolean isUpdateFileDownLoadFinished() {
        boolean isDownLoadFinished = false;
        try {
            sql = fdb.getWritableDatabase();
            String columns[] = {"filename", "state"};
            // Only the first row with state 0 is read and its name kept in fileName; an empty
            // table or one whose rows are all "1" gives false.
            Cursor c = sql.query("filelist", columns, "state" + " = 0",
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                fileName = c.getString(0);

                isDownLoadFinished = true;
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
        return isDownLoadFinished;
    }

    /**
     * 查询filelist表中的filename
     *
     * @return String
     */
    public String getFileNameInFileDB() {

        // Starts as the empty string, so an empty table or a failure returns that rather than
        // null.
        String filename = "";
        try {
            sql = fdb.getWritableDatabase();
            String[] columns = {"filename", "purpose"};
            Cursor c = sql.query("filelist", columns, null, null, null,
                    null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    filename = c.getString(0);
                }

            }

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
        return filename;
    }

    /**
     * 返回isUpdateFileDownLoadFinished查到的已下载文件名
     */
    public String getDownLoadFileName() {
        return fileName;
    }

    /**
     * 查询filelist表中的purpose
     */
    public String getPurposeInFileDB() {
        // Returns null for an empty table or on failure, otherwise the purpose of the first row
        // returned.
        String purpose = null;
        try {
            sql = fdb.getWritableDatabase();
            String columns[] = {"purpose"};
            Cursor c = sql.query("filelist", columns, "", null, null, null, null);
            if (c != null && c.moveToFirst()) {
                purpose = c.getString(0);
            }

            if (c != null) {
                c.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
        return purpose;
    }

    /**
     * 打开SD卡上的升级文件进行安装
     */
    public void upgradeApp() {
        String filename = null;
        File file = null;
        Cursor c = null;
        try {
            sql = fdb.getWritableDatabase();
            String columns[] = {
                    "filename", "path", "type",
                    "option", "purpose", "appversion"
            };
            // Matches rows whose type is exactly 'exe' and uses only the first one's name; the
            // intent starts only if copyFileToSDCard already put that file in the cache subfolder.
            c = sql.query("filelist", columns, "type" + " = " + "'exe'",
                    null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    filename = c.getString(0);
                }

                c.close();
            }
            if (filename != null) {
                file = getSDCardFile(filename);
                if (file != null && file.exists())
                {
                    openFile(file);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }

        }

    }

    /**
     * @throws android.content.ActivityNotFoundException
     */
    public void openFile(File f) {
        Intent intent = new Intent();
        String type = getMIMETYpe(f);
        // From Android N the intent grants read permission on its data URI to the receiving
        // activity; earlier versions get FLAG_ACTIVITY_NEW_TASK instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = FileUtils.getUriFromFile(HexinApplication.getHxApplication(), f);
        intent.setDataAndType(uri, type);
        // Throws ActivityNotFoundException if nothing handles the type; upgradeApp's general catch
        // logs it.
        mContext.startActivity(intent);

    }

    // 查找文件类型
    private String getMIMETYpe(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
                || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            // The package-archive type lets the system package installer open the file.
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }

    private File getSDCardFile(String fileName) {
        File sdCardFile = null;
        File flie = HexinUtils.getExternalCacheDir();
        // Returns null when the cache dir is unavailable or storage is MEDIA_REMOVED; otherwise it
        // builds the same path that copyFileToSDCard writes to.
        if (flie != null && !Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)) {
            sdCardFile = new File(flie.getPath() + File.separator + "10jqka" + File.separator + fileName);
        }
        return sdCardFile;
    }

    /**
     * 下载完成回调方法,当文件为升级包时拷贝到SD卡并通知监听者
     *
     * @param savePath
     */
    public void onNotifyfinish(String savePath, String saveFileName, FileListManager.OnFriendlyUpgradeListener listener, Vector<UpDateFileStruct> vector) {

        String type = null;
        File file = null;

        try {
            sql = fdb.getWritableDatabase();
            // The row is matched on the bare file name, not the full save path.
            file = new File(savePath + File.separator + saveFileName);
            Cursor c = sql.query("filelist",
                    new String[]{"filename", "type",
                            "option", "purpose",
                            "appversion"}, "filename" + " = ?",
                    new String[]{file.getName()}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    type = c.getString(1);
                    // Marks the matched row downloaded; a file with no row leaves type null, so
                    // nothing else happens.
                    updateFileState(file.getName(), "0");
                }

                c.close();
            }
            // For an update package the original is deleted only if the copy succeeded, but the
            // listener is told either way, with the original path and name.
            if ("exe".equalsIgnoreCase(type)) // 更新包
            {
                if (copyFileToSDCard(savePath, saveFileName)) {
                    file.delete();
                }
                if (listener != null) {
                    listener.onDownloadfinish(savePath, saveFileName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

    /**
     * 数据库更新文件下载结果状态
     *
     * @param mFileName
     * @param mState
     */
    public void updateFileState(String mFileName, String mState) {
        try {
            sql = fdb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", mState);
            // Changes every row with this file name; no match changes nothing.
            sql.update("filelist", values, "filename" + " = ?", new String[]{mFileName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

    /**
     * 将文件拷贝到SD卡的固定目录下
     *
     * @param savePath
     * @param saveFileName
     */
    public boolean copyFileToSDCard(String savePath, String saveFileName) {
        boolean result = false;
        File file = new File(savePath + File.separator + saveFileName);
        File flie = HexinUtils.getExternalCacheDir();
        // Same storage check as getSDCardFile; if it fails, nothing is copied and false is
        // returned.
        if (flie != null && !Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)) {
            File File = new File(flie.getPath() + java.io.File.separator + "10jqka");
            if (!File.exists()) {
                File.mkdirs();
            }
            File tmp = new File(flie.getPath() + File.separator + "10jqka" + File.separator + file.getName());
            InputStream is = null;
            OutputStream fos = null;
            try {
                is = new FileInputStream(file);
                fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[1024];
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = is.read(buffer)) > 0) {

                    fos.write(buffer, 0, len);
                }

                fos.flush();
                fos.close();
                is.close();
                // Reached only after every byte is written and both streams closed without error;
                // any exception leaves the result false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileIOUtil.closeQuietly(fos);
                FileIOUtil.closeQuietly(is);
            }
        }
        return result;
    }

    /**
     * Releases and nulls both handles; afterwards this instance cannot open the database again.
     */
    public void close() {
        if (sql != null) {
            sql.close();
        }

        if (fdb != null) {
            fdb.close();
        }
        sql = null;

        fdb = null;
    }

}
