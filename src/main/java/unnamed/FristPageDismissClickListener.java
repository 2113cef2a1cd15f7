/*
 * Button listener that dismisses the dialog it was built with. When that dialog is null, a click
 * does nothing instead of throwing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

public class FristPageDismissClickListener implements View.OnClickListener
{
    final StockOptionFristPage fristpage;
    final Dialog dialog;

    public FristPageDismissClickListener(StockOptionFristPage page, Dialog shownDialog){
        fristpage = page;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        if (dialog != null)
            dialog.dismiss();
    }
}
