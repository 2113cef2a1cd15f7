/*
 * Stores logo images in SQLite: one table whose rows carry a name, an integer version, a validity
 * date range and the PNG bytes, created on first open and rebuilt empty when the schema version
 * changes.
 */
package com.evtanix.plat.android.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 管理广告信息数据库
 *
 */
public class EQLogoDBHelper extends SQLiteOpenHelper implements BaseColumns{
	/**
	 * 广告名称
	 */
	public static final String LOGONAME = "logoname";
	/**
	 * 广告版本
	 */
	public static final String LOGOVERSION = "logoversion";
	/**
	 * 广告内容
	 */
	public static final String LOGOCONTEXT = "logocontext";
	/**
	 * 广告有效起始日期
	 */
	public static final String BEGINDATA = "begindate";
	/**
	 * 广告有效结束日期
	 */
	public static final String ENDDATA = "enddate";
	
	public static final String CONTACTS_TABLE = "logos";
	public static final String DATABASE_NAME = "logo.db";
	public static final int DATABASE_VERSION = 5;
	
    /**
     * _ID comes from BaseColumns; EQLogosManager.readBitmap passes the date columns through
     * SQLite's date(), so they must hold text it accepts, such as yyyy-MM-dd.
     */
    private static final String DATABASE_CREATE =
        "CREATE TABLE " + CONTACTS_TABLE       + " (" +
        _ID                 + " integer primary key autoincrement," +
        LOGONAME            + " text,"     +
        LOGOVERSION         + " integer,"  +
        BEGINDATA           + " date,"     + 
        ENDDATA             + " date,"     +
        LOGOCONTEXT         + " blob);";
    
    

	
	/**
	 * 构造函数
	 * @param  cxt  
	 */
	public EQLogoDBHelper( Context cxt) {
		super(cxt, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// If CREATE fails, the transaction ends unmarked and rolls back; the exception is only
		// printed.
		db.beginTransaction();
		try{
			db.execSQL( DATABASE_CREATE );
			db.setTransactionSuccessful();
		}catch( SQLException e ){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored logo; rows return only through later downloads.
		db.execSQL( "DROP TABLE IF EXISTS " + CONTACTS_TABLE );
		onCreate( db );
	}

}
