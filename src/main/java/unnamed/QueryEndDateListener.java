/*
 * Date picker callback that formats the picked year, month and day with the query page's
 * buildDateText and writes the result into its end-date field. The month is passed on exactly as
 * the picker gives it, zero-based.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqHyzqQuery;

public class QueryEndDateListener implements DatePickerDialog.OnDateSetListener {
   final RzrqHyzqQuery query;

   public QueryEndDateListener(RzrqHyzqQuery rzrqHyzqQuery) {
      this.query = rzrqHyzqQuery;
   }

   @Override
   public void onDateSet(DatePicker datePicker, int n, int n1, int n2) {
      String str = RzrqHyzqQuery.buildDateText(query, n, n1, n2);
      RzrqHyzqQuery.getEndDateEdit(query).setText(str);
   }
}
