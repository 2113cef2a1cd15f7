/*
 * Opens logo.db at version 5 with a single logos table holding a logo name, version, begin and end
 * dates and a blob. An upgrade drops the table and recreates it, discarding every stored row.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class LogoDbHelper extends SQLiteOpenHelper implements BaseColumns {

    public LogoDbHelper(Context paramContext) {
        super(paramContext, "logo.db", null,
                DATABASE_VERSON);
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // Creation runs in a transaction; if the CREATE fails, the exception is printed and
        // endTransaction rolls back without rethrowing.
        paramSQLiteDatabase.beginTransaction();
        try {
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE logos (_id integer primary key autoincrement,logoname text,logoversion integer,begindate date,enddate date,logocontext blob);");
            paramSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            paramSQLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
            int paramInt2) {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS logos");
        onCreate(paramSQLiteDatabase);
    }

    public static final int DATABASE_VERSON = 5;
}
