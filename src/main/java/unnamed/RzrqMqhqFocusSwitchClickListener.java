/*
 * Dialog button listener of RzrqZxMqhq that moves input focus once the user answers; the value
 * given at construction decides which field receives focus.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqMqhqFocusSwitchClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxMqhq page;
    final int pendingFocus;

    public RzrqMqhqFocusSwitchClickListener(RzrqZxMqhq page1, int i)
    {
        page = page1;
        pendingFocus = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // 1 focuses the price input, 2 the amount input, and any other value leaves focus alone;
        // the page's own focus is cleared before the field asks for it.
        switch(pendingFocus)
        {
        case 1:
            page.clearFocus();
            RzrqZxMqhq.getPriceInput(page).requestFocus();
            break;

        case 2:
            page.clearFocus();
            RzrqZxMqhq.getAmountInput(page).requestFocus();
            break;

        default:
            break;
        }
    }
}
