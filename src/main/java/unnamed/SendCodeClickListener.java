/*
 * Click listener on a MicroLoanPermissionOpenXXQR FieldAdapter field that, for the mobile field,
 * checks the number, sends a request through MiddlewareProxy and starts a one-second countdown
 * task on the tapped button. The countdown timer lives on the page, so a new click replaces the
 * previous one.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenXXQR;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Timer;

public class SendCodeClickListener implements View.OnClickListener {
    final MicroLoanPermissionOpenXXQR.FieldAdapter adapter;

    public SendCodeClickListener(MicroLoanPermissionOpenXXQR.FieldAdapter fieldadapter) {
        adapter = fieldadapter;
    }

    @Override
    public void onClick(View view) {
        // Acts only when the view's tag, which must be an Integer, equals the mobile field index
        // and the countdown value is exactly 60; other taps do nothing.
        if (((Integer) view.getTag()).intValue() == MicroLoanPermissionOpenXXQR.getMobileIndex(adapter.page) && MicroLoanPermissionOpenXXQR.getCountdownSeconds(adapter.page) == 60) {
            // The stored mobile value must be exactly 11 characters; null or, for example, 10
            // characters shows the resource message and returns before any request.
            if (MicroLoanPermissionOpenXXQR.getValues(adapter.page)[MicroLoanPermissionOpenXXQR.getMobileIndex(adapter.page)] == null
                    || MicroLoanPermissionOpenXXQR.getValues(adapter.page)[MicroLoanPermissionOpenXXQR.getMobileIndex(adapter.page)].length() != 11) {
                DialogUtils.showMessage(adapter.page.getContext(), adapter.page.getResources().getString(0x7f07085d));
                return;
            }
            // The request goes out before the timer starts and carries no request parameter.
            MiddlewareProxy.request(0xa29, 0x542b, MicroLoanPermissionOpenXXQR.fetchInstanceId(adapter.page), null, true, false);
            // Any earlier timer is cancelled first, so only one countdown ticks per page.
            if (MicroLoanPermissionOpenXXQR.getCountdownTimer(adapter.page) != null) {
                MicroLoanPermissionOpenXXQR.getCountdownTimer(adapter.page).cancel();
            }
            MicroLoanPermissionOpenXXQR.setCountdownTimer(adapter.page, new Timer("timer_xxqr"));
            MicroLoanPermissionOpenXXQR.FieldAdapter.CountdownTask countdowntask = adapter.new CountdownTask((Button) view);
            // Starts at once, then repeats every 1000 ms.
            MicroLoanPermissionOpenXXQR.getCountdownTimer(adapter.page).schedule(countdowntask, 0L, 1000L);
        }
    }
}
