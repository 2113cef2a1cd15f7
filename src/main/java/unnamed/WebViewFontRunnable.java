/*
 * Applies a font menu action and a font size to a web view, unless the controller's browser has
 * been removed. A value of -1 in either field leaves that part unchanged.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.webjs.WebViewFontController;
import com.evtanix.middleware.MiddlewareProxy;

public class WebViewFontRunnable implements Runnable {
    final WebViewFontController controller;
    final int menuAction;
    final int fontSize;
    final WebView view;

    public WebViewFontRunnable(WebViewFontController controller, int menuAction, int fontSize, WebView view) {
        this.controller = controller;
        this.menuAction = menuAction;
        this.fontSize = fontSize;
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.controller.browserRemoved) {
            if (this.menuAction != -1) {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                // Action 0 removes the title bar's right-hand view and action 1 adds the font
                // setting view; other values do nothing. A missing UI manager or title bar skips
                // the change.
                if (this.menuAction == 0) {
                    if (uiManager != null && uiManager.getTitleBar() != null) {
                        uiManager.getTitleBar().removeRight();
                    }
                } else if (this.menuAction == 1 && uiManager != null && uiManager.getTitleBar() != null) {
                    uiManager.getTitleBar().addSetFontView();
                }
            }
            // The size is applied only to Browser instances, and a plain WebView is left alone.
            if (this.fontSize != -1 && (this.view instanceof Browser)) {
                ((Browser) this.view).setFontSize(this.fontSize);
            }
        }
    }
}
