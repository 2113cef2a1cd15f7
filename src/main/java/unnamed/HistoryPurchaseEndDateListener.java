/*
 * Date-set listener that writes the chosen date into an end-date text field, for either
 * NewStockHistoryPurchaseThree or NewStockHistoryPurchase. Each constructor sets one target and
 * nulls the other, and onDateSet picks its path by whether purchase is null.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;
import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseEndDateListener implements DatePickerDialog.OnDateSetListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseEndDateListener(NewStockHistoryPurchaseThree three) {
        this.purchase = null;
        page = three;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        if (purchase != null) {
            onDateSetForNewStockHistoryPurchase(datePicker, year, month, day);
            return;
        }
        String dateStr = NewStockHistoryPurchaseThree.formatDate(page, year, month, day);
        NewStockHistoryPurchaseThree.getEndDateText(page).setText(dateStr);
    }

	final NewStockHistoryPurchase purchase;

	public HistoryPurchaseEndDateListener(NewStockHistoryPurchase purchase) {
		this.page = null;
		this.purchase = purchase;
	}

	/**
	 * Same steps as the page path, but with NewStockHistoryPurchase's formatter and end-date view.
	 */
	private void onDateSetForNewStockHistoryPurchase(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		String text = NewStockHistoryPurchase.formatDate(purchase, year, monthOfYear, dayOfMonth);
		NewStockHistoryPurchase.getEndDateText(purchase).setText(text);
	}
}
