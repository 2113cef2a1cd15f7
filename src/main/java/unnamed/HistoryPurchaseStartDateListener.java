/*
 * Date-set listener that writes the chosen date into a start-date text field, for either
 * NewStockHistoryPurchaseThree or NewStockHistoryPurchase; the end-date listener does the same for
 * the end field. The constructor used decides which target is non-null, and onDateSet branches on
 * purchase.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;
import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseStartDateListener implements DatePickerDialog.OnDateSetListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseStartDateListener(NewStockHistoryPurchaseThree three) {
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
        NewStockHistoryPurchaseThree.getStartDateText(page).setText(dateStr);
    }

	final NewStockHistoryPurchase purchase;

	public HistoryPurchaseStartDateListener(NewStockHistoryPurchase purchase) {
		this.page = null;
		this.purchase = purchase;
	}

	/**
	 * This path is reached only when the listener was built with a NewStockHistoryPurchase, so
	 * page is null here and is never touched.
	 */
	private void onDateSetForNewStockHistoryPurchase(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		final String text = NewStockHistoryPurchase.formatDate(purchase, year, monthOfYear, dayOfMonth);
		NewStockHistoryPurchase.getStartDateText(purchase).setText(text);
	}
}
