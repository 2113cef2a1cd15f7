package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Button handler for the dialog shown by HKStockListPageDialogTask. It dismisses that dialog,
 * which must be non-null.
 */
class HKStockListPageDialogButtonListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final HKStockListPageDialogTask task;

    HKStockListPageDialogButtonListener(HKStockListPageDialogTask hkstocklistpagedialogtask, Dialog dialog1)
    {
        task = hkstocklistpagedialogtask;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
