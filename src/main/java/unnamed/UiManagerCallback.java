package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * Callback that routes IPO tip text to the UI manager's IPO tip display.
 */
public class UiManagerCallback implements PushTipHelper.IpoTipListener {

    final Hexin hexin;

    public UiManagerCallback(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void onIpoTip(String content) {
        // A null tip or a missing UI manager drops the tip silently, with no retry.
        if (content != null) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.showIpoTip(content);
            }
        }
    }
}
