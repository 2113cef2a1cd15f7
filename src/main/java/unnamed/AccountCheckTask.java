/*
 * Checks on a pool thread which package is in front, and posts a warning toast to the main looper
 * when that check fails.
 */
package unnamed;

import android.os.Handler;

class AccountCheckTask implements Runnable {

    final AppListDatabase database;

    AccountCheckTask(AppListDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        if (!database.checker.checkPackage(database.context)) {
            // 前台界面既不属于本应用也不在应用列表中时提醒用户
            new Handler(database.context.getMainLooper()).post(new ToastWarningTask(this));
        }
    }

}
