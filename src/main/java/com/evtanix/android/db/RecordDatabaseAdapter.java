/*
 * Manages a separate runtime database, record.db, whose schema is created in code rather than
 * copied from an asset. RecordDBHelper creates five tables when the file is new. On any version
 * change it drops all five tables and recreates them, so stored rows are lost. openOrCreate must
 * run before query or execute, which run raw SQL on the shared mdb connection.
 */
package com.evtanix.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtanix.util.Log;

/**
 *          数据库名为 record.db
 *             #查询记录表名 hx_searchlog 字段包含_id，code，market，last_time
 *             #news记录表 hx_newslog 字段包含 _id，seq，part，time，flag
 *
 *  运行时数据库操作适配类
 * */
public class RecordDatabaseAdapter {

    /**
     * Changing this value triggers onUpgrade on the next open, which wipes and rebuilds every
     * table.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Set by openOrCreate and null until then; query checks for null, but execute does not.
     */
    private SQLiteDatabase mdb;
    private Context context;
    public static final String DATABASE_NAME = "record.db";
    private static final String DATABASE_CREATE_TABLE_SEARCH = "CREATE TABLE hx_searchlog ( "
            + " _id INTEGER PRIMARY KEY  AUTOINCREMENT, "
            + "  code TEXT NOT NULL , "
            + "  market INTEGER NOT NULL , "
            + " last_time INTEGER NOT NULL DEFAULT 0);";

    /**
     * market is TEXT in this table but INTEGER in hx_searchlog.
     */
    private static final String DATABASE_CREATE_TABLE_SEARCH_WL = "CREATE TABLE hx_search_nxz_log ( "
            + " _id INTEGER PRIMARY KEY  AUTOINCREMENT, "
            + "  code TEXT NOT NULL , "
            + "  market TEXT NOT NULL , "
            + " name TEXT NOT NULL , "
            + " spll TEXT NOT NULL , "
            + " last_time INTEGER NOT NULL DEFAULT 0);";

    private static final String DATABASE_CREATE_TABLE_NEWS = "CREATE TABLE hx_newslog"
            + "(_id INTEGER PRIMARY KEY  AUTOINCREMENT, "
            + "seq INTEGER, " + "part TEXT, " + "time TEXT, " + "flag INTEGER" + ")";
    private static final String DATABASE_CREATE_TABLE_LANGUAGE = "CREATE TABLE hx_languagelog"
            + "(_id INTEGER PRIMARY KEY  AUTOINCREMENT, "
            + "code TEXT NOT NULL, "
            + "pinyin TEXT NOT NULL ,"
            + "market INTEGER NOT NULL ,"
            + "simplename TEXT NOT NULL, "
            + "traditional TEXT NOT NULL, "
            + "english TEXT NOT NULL, "
            + "last_time INTEGER NOT NULL DEFAULT 0)";
    private static final String DATABASE_CREATE_TABLE_PRICE_STEP = "CREATE TABLE hx_pricesteplog"
            + "(_id INTEGER PRIMARY KEY  AUTOINCREMENT, " + "code TEXT NOT NULL, " + "stepType TEXT NOT NULL)";

    public static final int CODE_OK = 0;
    /**
     * CODE_ERROR is -1 here, while in DatabaseAdapter it is 1 and -1 is CODE_UNKNOWN_ERROR, so
     * callers must compare against this class's constants.
     */
    public static final int CODE_ERROR = -1;

    public class RecordDBHelper extends SQLiteOpenHelper {

        public RecordDBHelper( Context context ) {
            // A bare file name makes SQLiteOpenHelper place the file in the app's default
            // databases directory.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate( SQLiteDatabase db ) {
            createTable(db);
        }

        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
            // Drop must come first, because the CREATE TABLE statements have no IF NOT EXISTS and
            // fail on an existing table.
            dropTable(db);
            createTable(db);
        }

        private void createTable( SQLiteDatabase db ) {
            db.execSQL(DATABASE_CREATE_TABLE_SEARCH);// 普通搜索表
            db.execSQL(DATABASE_CREATE_TABLE_NEWS);
            db.execSQL(DATABASE_CREATE_TABLE_LANGUAGE);// 语言模式表
            db.execSQL(DATABASE_CREATE_TABLE_SEARCH_WL);// 穿越牛先知搜索表
            db.execSQL(DATABASE_CREATE_TABLE_PRICE_STEP);
        }

        /**
         * IF EXISTS lets each drop succeed even when the existing database lacks that table.
         */
        private void dropTable( SQLiteDatabase db ) {
            db.execSQL("DROP TABLE IF EXISTS hx_searchlog");
            db.execSQL("DROP TABLE IF EXISTS hx_newslog");
            db.execSQL("DROP TABLE IF EXISTS hx_languagelog");
            db.execSQL("DROP TABLE IF EXISTS hx_search_nxz_log");
            db.execSQL("DROP TABLE IF EXISTS hx_pricesteplog");
        }
    }

    public RecordDatabaseAdapter( Context context ) {
        this.context = context;
    }

    public void openOrCreate() {
        // getWritableDatabase runs onCreate or onUpgrade, as the stored version requires, before
        // returning the connection.
        mdb = new RecordDBHelper(context).getWritableDatabase();
    }

    public void close() {
        // Close errors are logged and swallowed; mdb keeps its reference afterwards.
        if (mdb != null) {
            try {
                mdb.close();
            } catch (SQLiteException e) {
                Log.printStackTrace(e);
            } catch (NullPointerException e) {
                Log.printStackTrace(e);
            }
        }
    }

    public Cursor query( String sql ) {
        if (mdb == null) {
            throw new NullPointerException("RecordDatabaseAdapter query() db==null sql="
                    + sql);
        } else {
            return mdb.rawQuery(sql, null);
        }
    }

    public int execute( String sql ) {
        int retCode;
        try {
            // Only disk I/O failures map to CODE_ERROR; other SQLiteExceptions propagate, and a
            // null mdb throws NullPointerException.
            mdb.execSQL(sql);
            retCode = CODE_OK;
        } catch (SQLiteDiskIOException e) {
            retCode = CODE_ERROR;
        }
        return retCode;
    }

    protected int update( String sql ) {
        // update and delete only delegate to execute, so they share its error mapping.
        return execute(sql);
    }

    protected int delete( String sql ) {
        return execute(sql);
    }

}
