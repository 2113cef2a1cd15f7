/*
 * Lets a list inside the new pledge screen's dialog scroll by telling the dialog's middleLayout
 * ScrollView not to intercept the touch stream. Returning false leaves the event for the touched
 * view to handle.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewScrollTouchListener implements View.OnTouchListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    final Dialog dialog;
    
    public PledgeNewScrollTouchListener(final MicroLoanAddPledgeNew pledgeNew, final Dialog dialog) {
        this.pledgeNew = pledgeNew;
        this.dialog = dialog;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        ((ScrollView)this.dialog.findViewById(R.id.middleLayout)).requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
