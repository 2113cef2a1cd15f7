/*
 * Touch listener that closes the page dialog on any touch event, whether down, move or up. It
 * always returns true, so the touched view consumes every event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageTouchDismissListener implements View.OnTouchListener {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageTouchDismissListener(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(MyTradeFundCapticalPage.getDialog(this.page) != null) {
            MyTradeFundCapticalPage.getDialog(this.page).dismiss();
        }
        return true;
    }
    
    
}
