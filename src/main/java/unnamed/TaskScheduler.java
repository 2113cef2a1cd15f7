package unnamed;

import android.app.Activity;

/**
 * Stand-in for the push platform's error resolution (Hexin.accept hands it the "hms" result code
 * with request code 1000). No push service is present here, so there is nothing to resolve and it
 * reaches no network.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Activity activity, int resultCode, int requestCode) {
    }
}
