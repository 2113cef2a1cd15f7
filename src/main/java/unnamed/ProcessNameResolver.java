/*
 * Scans the running app processes and returns the name of the first one whose importance is 100,
 * ActivityManager's foreground value, and whose non-public processState reads 2. Returns null when
 * none match or when reading the state fails.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Resolves foreground process name via ActivityManager reflection.
 */
class ProcessNameResolver extends AppListDatabase.PackageChecker {
    ProcessNameResolver() {
    }

    @Override
    protected String resolvePackageName(Context context) {
        String processName;
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses()) {
            if (processInfo.importance != 100) {
                // Non-foreground processes are skipped before any reflection is attempted.
                continue;
            }
            try {
                // processState is not public API, so it is read by reflection
                Integer processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState")
                        .getInt(processInfo);
                // Only a state equal to 2 selects this process; any other state moves on to the
                // next foreground process.
                if (processState == null || processState.intValue() != 2) {
                    continue;
                }
                processName = processInfo.processName;
            } catch (Exception e) {
                e.printStackTrace();
                processName = null;
            }
            return processName;
        }
        // Reached when no process is foreground or none of them has state 2.
        return null;
    }
}
