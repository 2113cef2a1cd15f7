/*
 * Creates and owns the SQLite database file.db that stores the update file list and a single
 * version/protocol record. onCreate builds both tables and seeds the version row; an upgrade of
 * the schema version discards everything and rebuilds.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FilelistDBHelper extends SQLiteOpenHelper implements BaseColumns {
	public static final String DATABASE_NAME = "file.db";
	public static final int DATABASE_VERSION = 1;

	public static final String VERSION_TABLE = "version";
	public static final String FILELIST_TABLE = "filelist";

	public static final String FILENAME = "filename";
	public static final String FILEPATH = "path";
	public static final String TYPE = "type";
	public static final String OPTION = "option";
	public static final String PURPOSE = "purpose";
	public static final String URL = "url";
	public static final String TIP = "tip";
	public static final String STATE = "state";
	public static final String APP_VER = "appversion";

	public static final String VERSION = "version";
	public static final String PROTOCOL = "protocol";

	public FilelistDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * One row per update file, holding the fields of a parsed file entry plus its local path and a
	 * download state; _ID comes from BaseColumns.
	 */
	private static final String DATABASE_CREATE_TABLE = "CREATE TABLE " +
			FILELIST_TABLE
			+ " ("
			+ _ID
			+ " integer primary key autoincrement,"
			+ FILENAME
			+ " text,"
			+ FILEPATH
			+ " text,"
			+ TYPE
			+ " text,"
			+ OPTION
			+ " text,"
			+ PURPOSE
			+ " text,"
			+ URL
			+ " text,"
			+ TIP
			+ " text,"
			+ STATE
			+ " text,"
			+ APP_VER
			+ " text)";
	private static final String DATABASE_CREATE_TABLE_INFO = "CREATE TABLE " +
			VERSION_TABLE
			+ " ("
			+ _ID
			+ " integer primary key autoincrement,"
			+ VERSION
			+ " text,"
			+ PROTOCOL
			+ " text)";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_TABLE);
		db.execSQL(DATABASE_CREATE_TABLE_INFO);
		// Seeds the single version row with version 0 and protocol 1, so reads always find a row
		// in a new database.
		db.execSQL("INSERT INTO " + VERSION_TABLE + "(" + VERSION + "," + PROTOCOL
				+ ") VALUES( 0,1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all stored download records rather than migrating them, then recreates the tables
		// and the seed row.
		db.execSQL("DROP TABLE IF EXISTS " + FILELIST_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VERSION_TABLE);
		onCreate(db);
	}
}
