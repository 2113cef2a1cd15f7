/*
 * Date picker callback that formats the chosen date through HKStockListPage.formatDate and writes
 * it into the start date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageStartDateListener
    implements DatePickerDialog.OnDateSetListener
{
    final HKStockListPage page;

    public HKStockListPageStartDateListener(HKStockListPage hkstocklistpage)
    {
        page = hkstocklistpage;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        // The month arrives zero-based from DatePickerDialog and goes to formatDate as is.
        String date = HKStockListPage.formatDate(page, year, month, day);
        HKStockListPage.getStartDateView(page).setText(date);
    }
}
