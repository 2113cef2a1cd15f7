/*
 * Maps every content-resolver call onto the one table named by EQLogoDBHelper.CONTACTS_TABLE,
 * using the caller's selection as given; the uri selects no rows and serves only for change
 * notification. The platform calls onCreate before any other method, and each of them reaches the
 * database through the helper it builds there. Writes notify observers so that cursors returned by
 * query, which watch the uri they were queried with, can reload.
 */
package com.evtanix.plat.android.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves the logos table of EQLogoDBHelper at CONTENT_URI. EQLogosManager reads the newest logo
 * version through it and notifies a row's uri after storing a logo.
 */
public class EQLogosProvider extends ContentProvider {

	public static final String AUTHORITY = "com.evtanix.plat.android.logos";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + EQLogoDBHelper.CONTACTS_TABLE);

	private EQLogoDBHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new EQLogoDBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(EQLogoDBHelper.CONTACTS_TABLE);
		// groupBy and having stay null, and neither the uri's path nor any row id in it is
		// applied, so callers filter only through selection.
		Cursor cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the queried uri, so a notifyChange on that uri marks it for reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.evtanix.logos";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(EQLogoDBHelper.CONTACTS_TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
		// notifies no one.
		if (rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(EQLogoDBHelper.CONTACTS_TABLE, selection, selectionArgs);
		// Notifies even when no row was deleted; update below does the same.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(EQLogoDBHelper.CONTACTS_TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
