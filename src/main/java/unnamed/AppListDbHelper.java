/*
 * Keeps app names in a SQLite database with two single-column tables. onCreate builds both tables
 * unless a check finds each one already present. addApp inserts into the first table only, and
 * queryApps reads both tables together, with an optional name filter. Callers pass in the
 * SQLiteDatabase for every read and write, so opening and closing it is up to them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppListDbHelper extends SQLiteOpenHelper {
    /**
     * tableNames and tableSchemas are paired by index: entry i of one goes with entry i of the
     * other when CREATE TABLE is built, so both arrays must keep the same length and order.
     */
    private String[] tableNames = { "white_list", "white_list_1" };
    private String[] tableSchemas = {
            "(appname TEXT NOT NULL)",
            "(appname TEXT NOT NULL)"
    };

    public AppListDbHelper(Context context) {
        // The version is 1 and onUpgrade is empty, so raising the version would leave the existing
        // tables as they are.
        super(context, "applist.db", null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Creation is skipped when tablesExist reports every table present, which keeps CREATE
        // TABLE from failing on an existing name.
        if(tablesExist(database)) {
            return;
        }
        int i=0;
        while (true) {
            if(i>= tableNames.length) {
                break;
            }
            StringBuilder sql = new StringBuilder();
            // For index 0 this builds "CREATE TABLE white_list(appname TEXT NOT NULL)".
            sql.append("CREATE TABLE ")
                    .append(tableNames[i])
                    .append(tableSchemas[i]);
            database.execSQL(sql.toString());
            i++;
        }
    }

    /**
     * Returns false as soon as one table's count in sqlite_master is read and is not 1. A null
     * cursor or an empty result is skipped and treated as present, so the method also returns true
     * in those cases.
     */
    public boolean tablesExist(SQLiteDatabase database) {
        int i=0;
        for (String sql : tableNames) {
            StringBuilder sb = new StringBuilder();
            sb.append("select count(type) from ")
                    .append("sqlite_master where type='table' and name in ('")
                    .append(sql)
                    .append("')");

            Cursor cursor = database.rawQuery(sb.toString(), null);
            if(cursor == null) {
                continue;
            }
            try {
                boolean moveToFirst = cursor.moveToFirst();
                if(!moveToFirst) {
                    continue;
                }
                // i stays 0, so this reads the single count column of the query.
                int int1 = cursor.getInt(i);
                if(int1 == 1) {
                    continue;
                }
                return false;
            } finally {
                cursor.close();
            }
        }
        return true;
    }

    public void addApp(SQLiteDatabase database, String appName) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append("white_list");
        sb.append(" values (?)");
        // The name is bound as a parameter rather than concatenated into the SQL. String.valueOf
        // turns a null name into the text "null", so this insert never hands null to the NOT NULL
        // column.
        database.execSQL(sb.toString(), new Object[] { String.valueOf(appName) });
    }

    /**
     * With a non-null name, both halves get "WHERE appname = ?" and the same name is bound twice.
     * With null, every row of both tables comes back. UNION drops a name that appears in both
     * tables, and the caller owns the returned cursor.
     */
    public Cursor queryApps(SQLiteDatabase database, String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append("white_list");
        if(name != null) {
            sb.append(" WHERE appname = ?");
        }
        sb.append(" UNION SELECT * FROM ");
        sb.append("white_list_1");
        if(name != null) {
            sb.append(" WHERE appname = ?");
        }
        String[] selectionArgs = name != null ? new String[] { name, name } : null;
        return database.rawQuery(sb.toString(), selectionArgs);
    }
}
