/*
 * Hides the soft keyboard when the transaction's list view is dragged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionTouchListener implements View.OnTouchListener {
    final HkUsTransaction transaction;

    public TransactionTouchListener(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Hide the keyboard as soon as the list is dragged
        if (view == HkUsTransaction.getListView(this.transaction) && MotionEvent.ACTION_MOVE == action && HkUsTransaction.getSoftKeyboard(this.transaction) != null) {
            HkUsTransaction.getSoftKeyboard(this.transaction).hideSoftKeyboard();
        }
        // Returning false leaves the touch event unconsumed, so the list still scrolls normally.
        return false;
    }
}
