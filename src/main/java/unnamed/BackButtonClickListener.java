/*
 * Handles taps on the LoginOnekeyBrowserLayout back button. It first restores the layout's default
 * title, then steps back through the embedded browser's history. Only when that history is empty
 * does it call the activity's goBack.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginOnekeyBrowserLayout;

public class BackButtonClickListener implements View.OnClickListener {
    final LoginOnekeyBrowserLayout layout;

    public BackButtonClickListener(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the back button do nothing.
        if (v == LoginOnekeyBrowserLayout.getBackButton(this.layout)) {
            LoginOnekeyBrowserLayout.getTitleView(this.layout).setText(LoginOnekeyBrowserLayout.getDefaultTitle(this.layout));
            if (LoginOnekeyBrowserLayout.getBrowser(this.layout).canGoBack()) {
                LoginOnekeyBrowserLayout.getBrowser(this.layout).goBack();
            } else {
                LoginOnekeyBrowserLayout.getActivity(this.layout).goBack();
            }
        }
    }
}
