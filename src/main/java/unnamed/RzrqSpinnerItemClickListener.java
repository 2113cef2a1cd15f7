/*
 * Handles a choice in the spinner popup. It dismisses the popup, copies the chosen stock item's
 * name (only when the name view is shown) and its amount into the transaction's views, and may
 * re-run the price task.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqSpinnerItemClickListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final RzrqTransaction transaction;

    public RzrqSpinnerItemClickListener(RzrqTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int eventCode) {
        RzrqTransaction.getPopupWindow(this.transaction).dismiss();
        if (RzrqTransaction.isShowTcglName(this.transaction)) {
            // position indexes getStockItems directly, so the list must match the rows shown in
            // the popup.
            RzrqTransaction.getTcglNameView(this.transaction).setText(RzrqTransaction.getStockItems(this.transaction).get(position).name);
        }
        RzrqTransaction.getTcglPriceView(this.transaction).setText(RzrqTransaction.getStockItems(this.transaction).get(position).amount);
        // The price task is re-requested only if the stock code has six characters, a task exists
        // and the price is non-empty. Code 600000 with price 10.5 triggers it; code 60000 does
        // not.
        if (RzrqTransaction.getStockCodeInput(this.transaction).getText().toString().length() == 6 && RzrqTransaction.getPriceTask(this.transaction) != null && RzrqTransaction.getPriceInput(this.transaction).getText().toString().length() > 0) {
            RzrqTransaction.getPriceTask(this.transaction).request();
        }
    }
}
