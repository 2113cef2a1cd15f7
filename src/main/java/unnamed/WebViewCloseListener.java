package unnamed;

import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Close button of the agreement dialog.
 * <p>
 * Dismisses the dialog and clears/destroys its WebView.
 */
public class WebViewCloseListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop.AgreementDialog owner;

    public WebViewCloseListener(SxzlXinanOpenAndStop.AgreementDialog outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before its WebView is cleared and destroyed. After destroy() the
        // WebView must not be touched again.
        owner.dismiss();
        // Clear and destroy the WebView to free memory
        SxzlXinanOpenAndStop.AgreementDialog.webViewOf(owner).clearCache(true);
        SxzlXinanOpenAndStop.AgreementDialog.webViewOf(owner).destroy();
    }
}
