package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;

public class HistoryPurchaseEndDateListener implements DatePickerDialog.OnDateSetListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseEndDateListener(NewStockHistoryPurchaseThree three) {
        page = three;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String dateStr = NewStockHistoryPurchaseThree.formatDateOf(page, year, month, day);
        NewStockHistoryPurchaseThree.getEndDateText(page).setText(dateStr);
    }
}
