/*
 * Click listener that reacts only to the layout's prompt view, asking the layout's activity to
 * show a fixed layout resource with argument 0; other views do nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginOnekeyBrowserLayout;

public class PromptClickListener implements View.OnClickListener {
    final LoginOnekeyBrowserLayout layout;

    public PromptClickListener(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v == LoginOnekeyBrowserLayout.getPromptView(this.layout)) {
            LoginOnekeyBrowserLayout.getActivity(this.layout).showLayout(2130903652, 0);
        }
    }
}
