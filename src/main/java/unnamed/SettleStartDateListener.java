/*
 * Date picker callback for the settled-contract query's start date. It saves a compact form as the
 * start date and a dashed form as its display text, then puts that text in the start date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.RzrqJcSettledContractQuery;

public class SettleStartDateListener implements DatePickerDialog.OnDateSetListener {
    final RzrqJcSettledContractQuery query;

    public SettleStartDateListener(RzrqJcSettledContractQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        RzrqJcSettledContractQuery.setStartDate(query, RzrqJcSettledContractQuery.formatCompactDateOf(query, year, monthOfYear, dayOfMonth));
        RzrqJcSettledContractQuery.setStartDateText(query, RzrqJcSettledContractQuery.formatDashedDateOf(query, year, monthOfYear, dayOfMonth));
        // The view is updated last, because it reads back the text set on the line before.
        RzrqJcSettledContractQuery.getStartDateView(query).setText(RzrqJcSettledContractQuery.getStartDateText(query));
    }
}
