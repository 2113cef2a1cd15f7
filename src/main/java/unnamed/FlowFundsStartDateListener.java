/*
 * Stores a date picked in a dialog as the flow funds start date, as display text and as a value,
 * and shows the text in the start date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqFlowFunds;

public class FlowFundsStartDateListener
    implements DatePickerDialog.OnDateSetListener
{

    final GuoJinRzrqFlowFunds funds;

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        GuoJinRzrqFlowFunds.setStartDateText(funds, GuoJinRzrqFlowFunds.buildDateText(funds, year, monthOfYear, dayOfMonth));
        GuoJinRzrqFlowFunds.setStartDateValue(funds, GuoJinRzrqFlowFunds.buildDateValue(funds, year, monthOfYear, dayOfMonth));
        // The view is set from the stored text, so it shows exactly what was saved. The month is
        // passed on zero-based, as the picker gives it.
        GuoJinRzrqFlowFunds.getStartDateView(funds).setText(GuoJinRzrqFlowFunds.getStartDateText(funds));
    }

    public FlowFundsStartDateListener(GuoJinRzrqFlowFunds guojinrzrqflowfunds)
    {
        super();
        funds = guojinrzrqflowfunds;
    }
}
