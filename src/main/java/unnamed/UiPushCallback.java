/*
 * Receives the winning tip text from PushTipHelper and shows it through the current UI manager,
 * choosing the IPO remind dialog when the tip is custom and the winning dialog otherwise.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Callback that passes the winning tip text to the UI manager.
 */
class UiPushCallback implements PushTipHelper.WinningTipListener {

    final UiPushTimerTask timerTask;

    UiPushCallback(UiPushTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void onWinningTip(String content, boolean refreshFlag) {
        // Null content or a missing UI manager drops the tip without showing anything.
        if (content != null) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                // true maps to "2" and false to "1"; the same string goes to whichever dialog is
                // shown.
                String winningFlag = refreshFlag ? "2" : "1";
                if (PushTipHelper.isWinningTipCustom()) {
                    uiManager.showIpoRemindDialog(content, winningFlag);
                } else {
                    uiManager.showWinningDialog(content, "", winningFlag);
                }
            }
        }
    }
}
