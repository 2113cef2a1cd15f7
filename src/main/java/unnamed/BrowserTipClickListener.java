/*
 * Click listener that asks the page controller to show layout resource 2130903734, but only when
 * the layout's tip button is the clicked view; clicks from other views do nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class BrowserTipClickListener implements View.OnClickListener {
    final RegisterAndForgetpwdBrowserLayout layout;

    public BrowserTipClickListener(RegisterAndForgetpwdBrowserLayout rp) {
        this.layout = rp;
    }

    @Override
    public void onClick(View v) {
        if (v == RegisterAndForgetpwdBrowserLayout.getTipButton(this.layout)) {
            RegisterAndForgetpwdBrowserLayout.getPageController(this.layout).showLayout(2130903734, 0);
        }
    }
}
