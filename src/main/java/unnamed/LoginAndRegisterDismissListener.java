package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.plat.android.LoginAndRegisterActivity;

/**
 * Dismiss listener that records a statistics event.
 */
public class LoginAndRegisterDismissListener implements DialogInterface.OnDismissListener {

    final LoginAndRegisterActivity activity;

    public LoginAndRegisterDismissListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Records event 2054 with 1, where the handler's dismiss listener passes 0.
        HexinCBASUtil.record(2054, 1);
    }
}
