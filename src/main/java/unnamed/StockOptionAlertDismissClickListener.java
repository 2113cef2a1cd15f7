/*
 * Click listener that dismisses the dialog it was given when its view is clicked, whatever view
 * was clicked and whatever the owner page is doing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class StockOptionAlertDismissClickListener implements View.OnClickListener {
    final StockOptionXQ owner;
    final Dialog dialog;

    public StockOptionAlertDismissClickListener(StockOptionXQ owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    // 关闭
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
