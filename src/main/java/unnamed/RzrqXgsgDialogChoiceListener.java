/*
 * Dialog button listener that moves focus according to the choice fixed at construction. Choice 1
 * focuses the price input, 2 focuses the amount input, and any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgDialogChoiceListener implements DialogInterface.OnClickListener {
    final RzrqXgsg xgsg;
    final int choice;

    public RzrqXgsgDialogChoiceListener(RzrqXgsg xgsg, int choice) {
        this.xgsg = xgsg;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.choice) {
            case 1:
                // Clearing focus on the container first drops the current focus, so the following
                // requestFocus lands on the chosen input.
                this.xgsg.clearFocus();
                RzrqXgsg.getPriceInput(this.xgsg).requestFocus();
                return;
            case 2:
                this.xgsg.clearFocus();
                RzrqXgsg.getAmountInput(this.xgsg).requestFocus();
                return;
            default:
                return;
        }
    }
}
