/*
 * Click listener for a two-button dialog. It closes the owner's current dialog if one is set, and
 * it submits through StockOptionXQAuto only when built with confirmed set to true.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class ConditionalSubmitClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;
    final boolean confirmed;

    public ConditionalSubmitClickListener(StockOptionXQAuto owner, boolean confirmed) {
        this.owner = owner;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (confirmed) {
            StockOptionXQAuto.submit(owner);
        }
    }
}
