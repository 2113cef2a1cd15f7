/*
 * Base class of do-nothing defaults for navigation callbacks; subclasses override only the hooks
 * they need, and isSupported answers false unless overridden.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public abstract class NavigationCallbackBase {
    public void onCallback(String jsonParam, String callbackId) {
    }

    public boolean isSupported(String callbackId) {
        return false;
    }

    public void onAction(int type) {
    }

    public void onContextCreated(Context context) {
    }

    public void onAppCreated(Application application) {
    }
}
