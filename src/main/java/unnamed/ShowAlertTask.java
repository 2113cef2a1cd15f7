/*
 * Runnable that builds and shows an alert for a JHLCkh owner, taking the title and message from
 * the owner and choosing button handlers from the task type and the owner's open state. Each
 * handler receives this task, so it can read the owner and type back.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.jhlc.JHLCkh;

public class ShowAlertTask implements Runnable {

    final JHLCkh owner;
    final int type;

    public ShowAlertTask(JHLCkh owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
        builder.setTitle(JHLCkh.getAlertTitle(this.owner));
        builder.setMessage(JHLCkh.getAlertMessage(this.owner));

        // Type 3062 with open state 0 pairs AlertConfirmListener with JhlckhAlertDismissListener;
        // with open state 1 it pairs AlertReturnListener with AlertCloseListener.
        if (this.type == 3062 && JHLCkh.getOpenState(this.owner) == 0) {
            builder.setPositiveButton(this.owner.getContext().getResources().getString(2131165209), new AlertConfirmListener(this))
                    .setNegativeButton(this.owner.getContext().getResources().getString(2131165208), new JhlckhAlertDismissListener(this));
        } else if (this.type == 3062 && JHLCkh.getOpenState(this.owner) == 1) {
            builder.setPositiveButton(this.owner.getContext().getResources().getString(2131165209), new AlertReturnListener(this))
                    .setNegativeButton(this.owner.getContext().getResources().getString(2131165208), new AlertCloseListener(this));
        } else {
            // Any other combination, including 3062 with an open state other than 0 or 1, shows a
            // single button handled by AlertDoneListener.
            builder.setPositiveButton(this.owner.getContext().getResources().getString(2131165209), new AlertDoneListener(this));
        }

        builder.create().show();
    }
}
