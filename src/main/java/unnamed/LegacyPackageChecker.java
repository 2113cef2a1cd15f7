/*
 * Subclass of AppListDatabase.PackageChecker whose answer to resolvePackageName is the package of
 * the first running task's top activity.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Resolves the foreground package from the top running task, for systems before Lollipop.
 */
class LegacyPackageChecker extends AppListDatabase.PackageChecker {
    LegacyPackageChecker() {
    }

    @Override
    protected String resolvePackageName(Context context) {
        // One task is enough, because the first entry is the most recent task.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        // A missing or empty list, or a task without a top activity, gives null instead of an
        // exception.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
