/*
 * Shows a LoginSP error whose message carries detail. It fills a format string resource with
 * LoginSP.getErrorDetail through HexinUtils.formatString and puts the result in the error text. It
 * then shows the error icon with the shared error drawable.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;
import com.evtanix.util.HexinUtils;

public class LoginSPInnerFormattedTask implements Runnable {
    final LoginSP.LoginCallback callback;

    public LoginSPInnerFormattedTask(LoginSP.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginSP.getErrorText(this.callback.sp).setVisibility(View.VISIBLE);
        String format = HexinUtils.formatString(this.callback.sp.getContext().getResources().getString(2131168362), LoginSP.getErrorDetail(this.callback.sp));
        LoginSP.getErrorText(this.callback.sp).setText(format);
        LoginSP.getErrorIcon(this.callback.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorIcon(this.callback.sp).setImageResource(2130839296);
    }
}
