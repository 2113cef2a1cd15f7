/*
 * Date picker callback that formats the chosen date through HKStockListPage.formatDate and shows
 * it in the end date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageEndDateListener
    implements DatePickerDialog.OnDateSetListener
{
    final HKStockListPage page;

    public HKStockListPageEndDateListener(HKStockListPage hkstocklistpage)
    {
        page = hkstocklistpage;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        // DatePickerDialog gives a zero-based month, and it is passed to formatDate unchanged.
        String date = HKStockListPage.formatDate(page, year, month, day);
        HKStockListPage.getEndDateView(page).setText(date);
    }
}
