/*
 * Keeps a singleton that holds an SQLite list of package names and uses it to decide whether the
 * package in front is expected. A static block picks a PackageChecker for the running Android
 * release and builds the helper on the application context, so every method relies on that block
 * having run. scheduleCheck queues an AccountCheckTask, which calls checker.checkPackage, which
 * calls back into containsPackage. saveSystemApps fills the table from installed system apps, and
 * copyAssetDatabase seeds applist.db from assets when the file does not exist yet.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtanix.plat.android.HexinApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppListDatabase {

    private static AppListDatabase instance = new AppListDatabase();

    Context context;
    private AppListDbHelper dbHelper;
    PackageChecker checker;

    static {
        // Lollipop and later use ProcessNameResolver; earlier releases use LegacyPackageChecker.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            instance.checker = new ProcessNameResolver();
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            instance.checker = new LegacyPackageChecker();
        }

        // The context must be set before the helper is built, because the helper takes it.
        instance.context = HexinApplication.getInstance();
        instance.dbHelper = new AppListDbHelper(instance.context);
    }

    private AppListDatabase() {
    }

    public static AppListDatabase getInstance() {
        return instance;
    }

    public void scheduleCheck() {
        checkTask = new AccountCheckTask(this);
        // The 1000 ms delay means the check runs about a second after this call, on a pool thread.
        HexinThreadPool.getThreadPool().schedule(checkTask, 1000, TimeUnit.MILLISECONDS);
    }

    public boolean containsPackage(String pkName) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = instance.dbHelper.queryApps(db, pkName);
        // One or more returned rows count as a match, so duplicate entries still give true.
        boolean contains = cursor.getCount() >= 1;
        cursor.close();
        db.close();
        return contains;
    }

    public void saveSystemApps() {
        PackageManager pm = instance.context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns apps that were removed but kept their data.
        List<ApplicationInfo> aList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(aList, new ApplicationInfo.DisplayNameComparator(pm));
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every insert back.
        database.beginTransaction();
        try {
            for (ApplicationInfo ai : aList) {
                // 非系统应用，过滤掉
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                instance.dbHelper.addApp(database, ai.packageName);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public void copyAssetDatabase() {
        String filesDir = instance.context.getFilesDir().getAbsolutePath();
        // Builds the databases directory as a sibling of files, so "<base>/files" becomes
        // "<base>/databases/".
        String dbDir = filesDir.substring(0, filesDir.lastIndexOf("files")) +
                "databases" + File.separator;
        File dbDirFile = new File(dbDir);
        if (!dbDirFile.exists()) {
            dbDirFile.mkdir();
        }
        String dbString = "applist.db";
        File dbFile = new File(dbDir + dbString);
        // The copy runs only when the file is absent, so an existing database is never
        // overwritten.
        if (!dbFile.exists()) {
            InputStream is = null;
            BufferedOutputStream bfo = null;
            try {
                is = instance.context.getAssets().open(dbString);
                bfo = new BufferedOutputStream(new FileOutputStream(dbFile));
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; the data is copied in 1
                // KB chunks.
                while ((size = is.read(buffer)) > 0) {
                    bfo.write(buffer, 0, size);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (null != bfo) {
                        // Flushing before close writes any bytes still held in the buffer to the
                        // file.
                        bfo.flush();
                        bfo.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException ioe) {

                }
            }
        }
    }

    private Runnable checkTask;


    /**
     * Subclasses supply only how to find the name of the package in front; the pass rule lives in
     * checkPackage.
     */
    abstract static class PackageChecker {

        public boolean checkPackage(Context context) {
            String pkName = resolvePackageName(context);
            // A null name passes, and so does this app's own package; only any other name is
            // looked up in the database.
            return pkName == null || pkName.equals(context.getPackageName()) || getInstance().containsPackage(pkName);
        }

        protected abstract String resolvePackageName(Context context);

    }

}
