/*
 * Raises the host's loginRequested flag and shows the host's login dialog. Its confirm button goes
 * to ReserveInfoConfirmClickListener along with the telphone_input_et field, and its dismissal
 * goes to WeituoLoginDismissListener, which lowers the flag again.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

public class ShowReserveInfoRunnable implements Runnable {
    final AbstractWeituoLogin host;

    public ShowReserveInfoRunnable(AbstractWeituoLogin h) {
        host = h;
    }

    @Override
    public void run() {
        host.loginRequested = true;
        Dialog dialog = AbstractWeituoLogin.createLoginDialog(host, host.getContext());
        TextView account = (TextView) dialog
                .findViewById(R.id.telphone_input_et);
        Button confirmBtn = (Button) dialog.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new ReserveInfoConfirmClickListener(this,
            account, dialog));
        dialog.setOnDismissListener(new WeituoLoginDismissListener(this));
        dialog.show();
    }
}
