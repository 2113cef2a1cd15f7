/*
 * Submits an order when the bound view is clicked, passing apply together with the adapter taken
 * from it; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyClickListener implements View.OnClickListener {

    final WeituoStockApply apply;

    public ApplyClickListener(WeituoStockApply mApply) {
        this.apply = mApply;
    }

    @Override
    public void onClick(View v) {
        WeituoStockApply.submitOrder(this.apply, WeituoStockApply.getAdapter(this.apply));
    }
}
