/*
 * Click handler on the landscape webview that opens the font setting dialog through
 * MiddlewareProxy.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LandscapeWebview;
import com.evtanix.middleware.MiddlewareProxy;

public class LandscapeFontSettingClickListener implements View.OnClickListener {

    final LandscapeWebview webview;

    public LandscapeFontSettingClickListener(LandscapeWebview webview) {
        this.webview = webview;
    }

    /**
     * The clicked view is not read, so any view wired to this listener opens the same dialog.
     */
    @Override
    public void onClick(View v) {
        // The dialog is created with the webview's own context.
        MiddlewareProxy.showFontSettingDialog(webview.getContext());
    }
}
