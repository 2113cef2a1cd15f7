/*
 * Runnable that shows LoginSP's error text with a fixed string resource and the error icon with
 * the shared error drawable; LoginSPShowErrorIconTask runs the same steps.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPPasswordErrorTask implements Runnable {
    final LoginSP sp;

    public LoginSPPasswordErrorTask(LoginSP sp) {
        this.sp = sp;
    }

    @Override
    public void run() {
        // The text and icon are both shown.
        LoginSP.getErrorText(this.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorText(this.sp).setText(this.sp.getContext().getResources().getString(2131168359));
        LoginSP.getErrorIcon(this.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorIcon(this.sp).setImageResource(2130839296);
    }
}
