/*
 * Receives the IPO tip text requested by UiRefreshTimerTask and shows it through the UI manager;
 * the timer task reference is kept but never read.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Callback that passes the IPO tip text to the UI manager.
 */
class UiRefreshCallback implements PushTipHelper.IpoTipListener {

    final UiRefreshTimerTask timerTask;

    UiRefreshCallback(UiRefreshTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void onIpoTip(String content) {
        // Nothing is shown when the text is null or no UI manager exists.
        if (content != null) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.showIpoTip(content);
            }
        }
    }
}
