/*
 * Lets the item list inside the loan confirmation dialog scroll by telling the dialog's
 * middleLayout ScrollView not to intercept the touch stream. Returning false leaves the event for
 * the list to handle.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class LoanConfirmScrollTouchListener implements View.OnTouchListener
{
    final LoanConfirmRunnable loanConfirm;
    final Dialog dialog;
    
    LoanConfirmScrollTouchListener(final LoanConfirmRunnable loanConfirm, final Dialog dialog) {
        this.loanConfirm = loanConfirm;
        this.dialog = dialog;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        ((ScrollView)this.dialog.findViewById(R.id.middleLayout)).requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
