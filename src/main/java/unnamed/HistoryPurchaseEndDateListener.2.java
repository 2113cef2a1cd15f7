package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseEndDateListener implements DatePickerDialog.OnDateSetListener  {
	final NewStockHistoryPurchase purchase;
	public HistoryPurchaseEndDateListener(NewStockHistoryPurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// End-date counterpart: the page formats the zero-based month date, and the result goes
		// into the end-date field.
		String text = NewStockHistoryPurchase.formatDate(purchase, year, monthOfYear, dayOfMonth);
		NewStockHistoryPurchase.getEndDateText(purchase).setText(text);
	}

}
