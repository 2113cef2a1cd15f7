/*
 * Shows the verify-code area of the login view and sets it up for the given type. Types 0, 1 and 2
 * each set an icon, a hint and the login's verify type. Any other type leaves the text, hint and
 * type unchanged. The stored icon is then applied to the icon view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class UpdateLoginTypeTask implements Runnable {
    private final WeituoLogin login;
    private final int type;

    public UpdateLoginTypeTask(WeituoLogin login, int type) {
        this.login = login;
        this.type = type;
    }

    @Override
    public void run() {
        android.widget.LinearLayout layout = (android.widget.LinearLayout) this.login.findViewById(2131561903);
        // The layout may be absent from the view tree; the verify-code field is shown either way.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        // The check below passes once this line has run.
        WeituoLogin.getVerifyCodeEdit(this.login).setVisibility(View.VISIBLE);
        if (WeituoLogin.getVerifyCodeEdit(this.login).getVisibility() == View.VISIBLE) {
            String hint = null;
            if (this.type == 0) {
                WeituoLogin.setVerifyIconRes(this.login, com.evtanix.android.theme.ThemeManager.getDrawableRes(this.login.getContext(), 2130838552));
                hint = this.login.getResources().getString(2131169099);
                WeituoLogin.setVerifyType(this.login, 0);
            } else if (this.type == 1) {
                WeituoLogin.setVerifyIconRes(this.login, com.evtanix.android.theme.ThemeManager.getDrawableRes(this.login.getContext(), 2130838554));
                hint = this.login.getResources().getString(2131169100);
                WeituoLogin.setVerifyType(this.login, 1);
            } else if (this.type == 2) {
                // Types 1 and 2 share this icon and differ only in their hint.
                WeituoLogin.setVerifyIconRes(this.login, com.evtanix.android.theme.ThemeManager.getDrawableRes(this.login.getContext(), 2130838554));
                hint = this.login.getResources().getString(2131168819);
                WeituoLogin.setVerifyType(this.login, 2);
            }
            if (hint != null) {
                // Clearing the text first stops a code typed for the previous type from covering
                // the new hint.
                WeituoLogin.getVerifyCodeEdit(this.login).setText("");
                WeituoLogin.getVerifyCodeEdit(this.login).setHint(hint);
            }
            // A stored value of -1 skips the image update. For an unknown type, this re-applies
            // whatever icon an earlier run stored.
            if (WeituoLogin.getVerifyIconRes(this.login) != -1) {
                WeituoLogin.getVerifyIconView(this.login).setImageResource(WeituoLogin.getVerifyIconRes(this.login));
            }
        }
    }
}
