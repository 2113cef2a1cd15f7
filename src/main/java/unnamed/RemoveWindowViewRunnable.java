/*
 * Counterpart to AddWindowViewRunnable: wraps one WindowManager.removeView call so it can be
 * posted and run later; the activity is stored but run does not read it.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.evtanix.plat.android.LandscapeActivity;

/**
 * Runnable that removes a view from the window manager.
 */
public class RemoveWindowViewRunnable implements Runnable {

    final LandscapeActivity activity;
    final WindowManager windowManager;
    final View view;

    public RemoveWindowViewRunnable(LandscapeActivity activity, WindowManager windowManager,
                                     View view) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void run() {
        // The view must be attached through this window manager; removing one that is not throws
        // IllegalArgumentException.
        windowManager.removeView(view);
    }
}
