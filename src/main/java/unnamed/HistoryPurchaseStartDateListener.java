package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;

public class HistoryPurchaseStartDateListener implements DatePickerDialog.OnDateSetListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseStartDateListener(NewStockHistoryPurchaseThree three) {
        page = three;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String dateStr = NewStockHistoryPurchaseThree.formatDateOf(page, year, month, day);
        NewStockHistoryPurchaseThree.getStartDateText(page).setText(dateStr);
    }
}
