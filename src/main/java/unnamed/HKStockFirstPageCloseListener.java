/*
 * Click handler for a dialog on HKStockFirstPage. It dismisses that dialog if it is non-null;
 * otherwise the click has no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKStockFirstPage;

public class HKStockFirstPageCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final HKStockFirstPage page;

    public HKStockFirstPageCloseListener(HKStockFirstPage hkstockfirstpage, Dialog dialog1)
    {
        page = hkstockfirstpage;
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
