package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseStartDateListener implements DatePickerDialog.OnDateSetListener {
	final NewStockHistoryPurchase purchase;
	public HistoryPurchaseStartDateListener(NewStockHistoryPurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// Formats the picked date through the page and writes it to the start-date field;
		// monthOfYear is zero-based, as DatePickerDialog delivers it.
		final String text = NewStockHistoryPurchase.formatDate(purchase, year, monthOfYear, dayOfMonth);
		NewStockHistoryPurchase.getStartDateText(purchase).setText(text);
	}

}
