/*
 * Button listener for a dialog opened through the page's PositionRiskTipNetWorkClient. Each click
 * dismisses that dialog, so it must be non-null when the listener is built.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public class FristPageInnerDismissListener implements View.OnClickListener{
    final com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient frispageinner;
    final Dialog dialog;

    public FristPageInnerDismissListener(com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient client, Dialog shownDialog){
        frispageinner = client;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        dialog.dismiss();
    }
}
