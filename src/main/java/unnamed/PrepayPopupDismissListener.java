/*
 * Runs when the spinner popup closes. It clears the expanded spinner view's data and sets the
 * screen's popup reference to null, so the screen no longer holds the closed popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

//pop窗口消失时，调用的listener
public class PrepayPopupDismissListener
    implements PopupWindow.OnDismissListener
{

    final RzrqPrepayAdd prepayAdd;

    public PrepayPopupDismissListener(RzrqPrepayAdd rzrqprepayadd)
    {
        prepayAdd = rzrqprepayadd;
    }

    @Override
    public void onDismiss()
    {
        RzrqPrepayAdd.getSpinnerExpandView(prepayAdd).clearData();
        RzrqPrepayAdd.setSpinnerPopup(prepayAdd, null);
    }
}
