/*
 * Opens the SQLite database of received push messages, which has a single push_message table. On
 * creation the table is built from a column list. Any version upgrade drops the table and
 * recreates it, so stored messages are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PushMessageDbHelper extends SQLiteOpenHelper
{

    PushMessageDbHelper(PushService pushservice, Context context, String s, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory, int i)
    {
        super(context, s, cursorfactory, i);
        owner = pushservice;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        createTable(sqlitedatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // The old and new version numbers are ignored; every upgrade is a full reset.
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS push_message");
        createTable(sqlitedatabase);
    }

    private void createTable(SQLiteDatabase sqlitedatabase)
    {
        // Each row pairs a column name with its SQL type; a change here reaches existing databases
        // only after an upgrade recreates the table.
        String as[][] = {
            {
                "_id", "INTEGER PRIMARY KEY AUTOINCREMENT"
            }, {
                "content", "TEXT"
            }, {
                "stockcode", "TEXT"
            }, {
                "seq", "TEXT"
            }, {
                "importance", "INTEGER"
            }, {
                "type", "INTEGER"
            }, {
                "flag", "INTEGER"
            }, {
                "time", "TEXT"
            }, {
                "pushid", "TEXT"
            }
        };
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("CREATE TABLE push_message (");
        // The flag suppresses the separator before the first column, giving CREATE TABLE
        // push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, ...).
        boolean flag = true;
        int i = 0;
        while(i < as.length) 
        {
            if(flag)
                flag = false;
            else
                stringbuilder.append(", ");
            stringbuilder.append(as[i][0]).append(" ").append(as[i][1]);
            i++;
        }
        stringbuilder.append(")");
        sqlitedatabase.execSQL(stringbuilder.toString());
    }

    final PushService owner;
}
