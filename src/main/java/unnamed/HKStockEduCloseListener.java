/*
 * Click handler for a dialog on HKStockEduQueryPageNew. It dismisses the dialog when one was
 * supplied, and a null dialog turns the click into a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKStockEduQueryPageNew;

public class HKStockEduCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final HKStockEduQueryPageNew page;

    public HKStockEduCloseListener(HKStockEduQueryPageNew hkstockeduquerypagenew, Dialog dialog1)
    {
        page = hkstockeduquerypagenew;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
