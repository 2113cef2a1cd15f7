/*
 * Lazily created singleton callback: for action type 2089 it starts an activity named by its full
 * class name from the app frame's current activity. Other action types and callbacks do nothing.
 */
package unnamed;

import com.evtanix.app.AppEntryHolder;
import android.app.Activity;
import android.content.Intent;

public class ZxsckhNavigator extends NavigationCallbackBase {
    public static ZxsckhNavigator instance;

    /**
     * The first call creates the instance and later calls return it; the field is public, so it
     * can also be assigned directly.
     */
    public static ZxsckhNavigator getInstance() {
        if (instance == null) {
            instance = new ZxsckhNavigator();
        }
        return instance;
    }

    @Override
    public void onAction(int type) {
        if (type == 2089) {
            Activity activity = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
            Intent intent = new Intent();
            // The target is given as a class-name string resolved against the current activity's
            // package.
            intent.setClassName(activity, "com.zalravel.zxsckh.android.app.MainActivity");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCallback(String jsonParam, String callbackId) {
    }
}
