/*
 * Runnable that hides LoginSP's error text and error icon with INVISIBLE, so both keep their
 * layout space and nothing around them shifts.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPHideIconsTask implements Runnable {
    final LoginSP sp;

    public LoginSPHideIconsTask(LoginSP sp) {
        this.sp = sp;
    }

    @Override
    public void run() {
        LoginSP.getErrorText(this.sp).setVisibility(View.INVISIBLE);
        LoginSP.getErrorIcon(this.sp).setVisibility(View.INVISIBLE);
    }
}
