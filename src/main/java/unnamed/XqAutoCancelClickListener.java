/*
 * Cancel-button handler for the StockOptionXQAuto page: it closes the page's dialog when that
 * field is set, and does nothing else.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class XqAutoCancelClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;

    public XqAutoCancelClickListener(StockOptionXQAuto owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
