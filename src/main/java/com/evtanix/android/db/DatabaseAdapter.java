/*
 * Opens a SQLite database whose file lives in the app's databases directory. The database is
 * seeded from a bundled asset when the file is missing, or when the opened database lacks any
 * table in TABLES. openOrCreat must run first: it derives dbRootPath, copies the asset through
 * copyDataFromAsset, opens the file through a SQLiteOpenHelper chosen by SDK level, verifies the
 * tables with checkTables and stores the connection in db. The query, execute, update and delete
 * methods then run raw SQL on that shared connection and map some SQLite failures to the integer
 * CODE_ constants, and close releases it.
 */
package com.evtanix.android.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Build;

import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.util.FileIOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseAdapter {

    /**
     * Connection set by openOrCreat and used by every query and execute method; it stays null
     * until openOrCreat opens a database, and close does not reset it.
     */
    private SQLiteDatabase db;
    /**
     * Directory path ending in a separator, derived in openOrCreat; both the asset copy and
     * HexinSQLiteOpenHelper read it, so it must be set before either runs.
     */
    String dbRootPath = null;
    private static final int DATABASE_VERSION = 1;
    /**
     * Asset whose bytes copyDataFromAsset writes to dbRootPath + name.
     */
    private static final String HEXIN_DB_FROM = "hexin.png";
    /**
     * File name that HexinSQLiteOpenHelper's wrapper context opens in place of the name it is
     * given.
     */
    private static final String ASSET_DB = "hexin.db";
    private Context context;
    /**
     * Tables checkTables requires; all must be present, because it compares the number found with
     * this array's length.
     */
    public static final String[] TABLES = {"hx_searchlog", "hx_stocklist", "hx_version", "hx_newslog"};

    /**
     * 执行成功，对结果没有影响的语句
     */
    public static final int CODE_OK = 0;
    public static final int CODE_UNKNOWN_ERROR = -1;
    /**
     * 传入的Sql语句有问题
     */
    public static final int CODE_ERROR = 1;
    /**
     * 数据库出现不一致
     */
    public static final int CODE_INTERNAL = 2;
    /**
     * 拒绝操作，数据库忙
     */
    public static final int CODE_BUSY = 3;
    /**
     * 数据库锁住，一个表操作 另一个也不能操作
     */
    public static final int CODE_LOCKED = 4;
    /**
     * 尝試寫入一個只讀數據
     */
    public static final int CODE_READONLY = 5;
    /**
     * 数据库输入输出错误，command产生的
     */
    public static final int CODE_IOERROR = 6;
    /**
     * 插入过多字段
     */
    public static final int CODE_FULL = 7;
    /**
     * 网络协议的错误，command产生的
     */
    public static final int CODE_PROTOCOL = 8;
    /**
     * 数据库为空表，当执行数据库结构返回时报出
     */
    public static final int CODE_EMPTY = 9;
    /**
     * 数据物理类型不匹配,insert语句中字段类型不同
     */
    public static final int CODE_MISMATCH = 10;
    /**
     * 文件被破坏或者不是一个数据库文件
     */
    public static final int CODE_NOTDB = 11;

    /**
     * 数据库名字
     */
    private String name;

    /**
     * AndroidDatabaseAdapter constructor
     *
     * @param name the name
     * @param ctx  the ctx
     */
    public DatabaseAdapter(Context ctx, String name) {
        // File name only; openOrCreat appends it to dbRootPath to form the full path.
        this.name = name;
        context = ctx;
    }

    /**
     * 打开或创建数据库；数据库文件不存在或必要的表不全时，从资源中复制数据库文件。
     *
     * @return 表检查通过返回 CODE_OK，否则返回 CODE_ERROR
     */
    public int openOrCreat() {
		String databaseFilename = context.getFilesDir().getAbsolutePath();
        // 1. 跳转到真实的数据存储位置
            int len = databaseFilename.lastIndexOf("files");
            // Replaces the last "files" segment with "databases", e.g. /data/data/app/files
            // becomes /data/data/app/databases/; a path without "files" makes lastIndexOf return
            // -1 and substring throw.
            dbRootPath = databaseFilename.substring(0, len) + "databases" + File.separator;
        // 2. 检查DB文件是否可用，复制到发现的数据存储位置
        if (!checkDB(dbRootPath)) {
            // Only a missing file triggers a copy here; an existing file with missing tables is
            // handled after opening, and the copy's return value is not checked, so a failed copy
            // surfaces later through the table check.
            copyDataFromAsset(dbRootPath);
        }

        SQLiteOpenHelper databaseHelper;
        // Above SDK 7 the absolute path is passed as the helper's database name; at 7 and below
        // the inner HexinSQLiteOpenHelper is used instead.
        if (Build.VERSION.SDK_INT > 7) {
            databaseHelper = new SQLiteOpenHelper(context, dbRootPath + name, null, DATABASE_VERSION) {
                // Empty callbacks: the schema comes only from the copied asset, so nothing is
                // created or migrated here.
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        } else {// 系统版本 SDK_INT <= 7 时单独处理
            databaseHelper = new HexinSQLiteOpenHelper(context);
        }
        // 3. 检查可写状态
        SQLiteDatabase dataBase = databaseHelper.getWritableDatabase();
        boolean checked = false;
        if (dataBase != null) {
            checked = checkTables(dataBase);
            // db is assigned before the check result is known, so it points at this connection
            // even when the check fails.
            db = dataBase;
        }

        int ret = CODE_OK;
        if (!checked) {
            // Gathers the name of every table actually present, comma-joined (e.g.
            // "hx_searchlog,hx_version"), for the error report.
            StringBuilder sbuilder = new StringBuilder();
            if (dataBase != null) {
                String sql = "select name from sqlite_master where type='table'";
                Cursor cursor = dataBase.rawQuery(sql, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        sbuilder.append(cursor.getString(0));
                        while (cursor.moveToNext()) {
                            sbuilder.append(',');
                            sbuilder.append(cursor.getString(0));
                        }
                    }
                    cursor.close();
                }
            }

        	if(dataBase != null) {
        		ExceptionHandler.postCBASErrorMsg("DB openOrCreat checked=" + false + ", sBuilder=" + sbuilder.toString() + "," + dataBase.getPath() + "," + dataBase.getVersion() + "," + dataBase.getPageSize());
        	} else {
        		ExceptionHandler.postCBASErrorMsg("DB openOrCreat checked=" + false + ",dataBase=null");
        	}
            // Closes the connection, overwrites the file with the asset again and reopens it.
            // CODE_ERROR still tells the caller that the opened database did not pass the check.
            if (dataBase != null) {
                dataBase.close();
            }
            // Runs even when dataBase is null, so the file is rewritten from the asset in either
            // case.
            copyDataFromAsset(dbRootPath);
            if (dataBase != null) {
                // Reopens through the same helper so db points at the freshly copied file.
                db = databaseHelper.getWritableDatabase();
            }
            ret = CODE_ERROR;
        }
        return ret;
    }

    /**
     * 检测指定目录下的数据库文件是否存在
     */
    private boolean checkDB(String databaseFilename) {
        // Checks only that the file exists, not that it can be opened or holds a database.
        File dbFile = new File(databaseFilename + name);
        return dbFile.exists();
    }

    /**
     * 关闭当前打开的数据库。
     *
     * @return 总是返回 CODE_OK
     */
    public int close() {
        // Errors from closing are printed and swallowed; db keeps its reference, so later calls
        // reach a closed connection.
        if (db != null) {
            try {
                db.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return CODE_OK;
    }

    /**
     *
     * 根据指定的sql语句返回cursor是游标，提供对一组数据读/写的随机访问
     *
     * @param sql
     *            the sql
     *
     * @return Cursor,sql执行结果
     */
    public Cursor query(String sql) {
        if (db == null) {
            throw new NullPointerException("AndroidDatabaseAdapter query() db==null sql=" + sql);
        } else {
            return db.rawQuery(sql, null);
        }
    }

    public Cursor queryWithSql(String sql) {
        // Unlike query, there is no null check here, so a null db gives a plain
        // NullPointerException without the SQL text.
        return db.rawQuery(sql, null);
    }

    /**
     * 执行sql语句
     *
     * @param querySQL
     */
    public int execute(String querySQL) {
        int retCode = CODE_OK;
        try {
            // Only disk I/O and read-only failures become CODE_ERROR; any other SQLiteException,
            // such as a syntax error, propagates to the caller.
            db.execSQL(querySQL);
            retCode = CODE_OK;
        } catch (SQLiteDiskIOException e1) {
            e1.printStackTrace();
            retCode = CODE_ERROR;
        } catch (SQLiteReadOnlyDatabaseException e) {
            e.printStackTrace();
            retCode = CODE_ERROR;
        }
        return retCode;
    }

    /**
     * 执行带参数的sql语句, the values bound to the ? of the statement.
     */
    public int execute(String sql, Object[] bindArgs) {
        int retCode = CODE_OK;
        try {
            // Same error mapping as execute(String); bindArgs fill the ? placeholders in order.
            db.execSQL(sql, bindArgs);
        } catch (SQLiteDiskIOException e1) {
            e1.printStackTrace();
            retCode = CODE_ERROR;
        } catch (SQLiteReadOnlyDatabaseException e) {
            e.printStackTrace();
            retCode = CODE_ERROR;
        }
        return retCode;
    }

    public Cursor query(String sql, String[] selectionArgs) {
        if (db == null) {
            throw new NullPointerException("AndroidDatabaseAdapter query() db==null sql=" + sql);
        }
        return db.rawQuery(sql, selectionArgs);
    }

    protected int update(String updateSQL) {
        // update and delete differ from execute only in name and visibility.
        return this.execute(updateSQL);
    }

    protected int delete(String updateSQL) {
        return this.execute(updateSQL);
    }

    /**
     * 检查数据文件中必要的表是否存在
     *
     * @return boolean
     */
    private boolean checkTables(SQLiteDatabase dataBase) {
        StringBuilder sbSql = new StringBuilder();
        // With the current TABLES this builds: select count(type) from sqlite_master where
        // type='table' and name in ('hx_searchlog', 'hx_stocklist', 'hx_version', 'hx_newslog'),
        // so one query counts the required tables that exist.
        sbSql.append("select count(type) from sqlite_master where type='table' and name in (");
        int length = TABLES.length;
        int end_index = length - 1;
        boolean equalFlag = false;
        for (int i = 0; i < length; i++) {
            sbSql.append("'");
            sbSql.append(TABLES[i]);
            // Every element but the last closes its quote and adds a comma; the last closes the
            // quote and the parenthesis.
            if (i < end_index) {
                sbSql.append("', ");
            } else {
                sbSql.append("')");
            }
        }
        int count = 0;
        final String SQL = sbSql.toString();
        Cursor c = null;
        try {
            c = dataBase.rawQuery(SQL, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
                c.close();
                c = null;
            }
            // With the current four TABLES, exactly 4 matches pass; 3 means one table is missing.
            // Table names are unique in sqlite_master, so the count cannot exceed the array
            // length.
            equalFlag = count == TABLES.length;
        } catch (NullPointerException npe) {
            // Rethrows with the database, cursor and counter values added to the message.
            throw new NullPointerException("AndroidDatabaseAdapter checkTables dataBase=" + dataBase + ",c=" + c + ", count=" + count + ", equalFlag=" + equalFlag);
        }

        return equalFlag;
    }

    private boolean copyDataFromAsset(String databaseFilename) {
        boolean ret = false;
        // A null or empty path returns false without touching any file.
        if (databaseFilename == null || databaseFilename.length() == 0) {
            return ret;
        }

        File dir = new File(databaseFilename);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist.
            dir.mkdir();
        }

        // step records progress for the error report: 0 means opening the asset failed, 1 means
        // the output file could not be created (the path is reported), 2 or 3 means reading or
        // writing failed (the last read length is reported).
        int step = 0;
        int length = 0;
        InputStream inputStream = null;
        BufferedOutputStream output = null;
        try {
            inputStream = context.getAssets().open(HEXIN_DB_FROM);
            step = 1;
            output = new BufferedOutputStream(new FileOutputStream(databaseFilename + name));
            step = 2;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks; a 2500-byte asset is written as 1024, 1024 and 452
            // bytes, then read returns -1 and the loop ends.
            while ((length = inputStream.read(buffer)) > 0) {
                step = 3;
                output.write(buffer, 0, length);
            }
            // Reached only when the whole asset was copied without an IOException.
            ret = true;
        } catch (IOException e) {
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("DB copyDataFromAsset error step=");
            sbuilder.append(step);
            sbuilder.append(",");
            switch (step) {
                case 0:
                    break;
                case 1:
                    sbuilder.append(databaseFilename + name);
                    break;
                default:
                    sbuilder.append("length=");
                    sbuilder.append(length);
                    break;
            }
            sbuilder.append(",");
            sbuilder.append(e.toString());
            ExceptionHandler.postCBASErrorMsg(sbuilder.toString());
            e.printStackTrace();
        } finally {
            // The output is closed, which flushes it, before the input. A failure here is only
            // printed.
            FileIOUtil.closeQuietly(output);
            FileIOUtil.closeQuietly(inputStream);
        }
        return ret;
    }

    /**
     * Helper used at SDK 7 and below. As an inner class it reads the outer dbRootPath during
     * construction, so openOrCreat must set that field first. Its wrapper context answers
     * openOrCreateDatabase by creating dbRootPath if needed and opening dbRootPath + "/" +
     * ASSET_DB read-write, creating the file when absent, whatever name is passed in.
     */
    public class HexinSQLiteOpenHelper extends SQLiteOpenHelper {
        public HexinSQLiteOpenHelper(Context context) {
            super(

                    new ContextWrapper(context) {
                        @Override
                        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                            File dir = new File(dbRootPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            SQLiteDatabase ret = SQLiteDatabase.openDatabase(dbRootPath + "/" + ASSET_DB, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
                            return ret;
                        }
                    },

                    dbRootPath + name, null, DATABASE_VERSION);
        }

        /**
         * Empty for the same reason as in the anonymous helper: the schema comes from the copied
         * asset.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
