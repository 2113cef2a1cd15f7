/*
 * Stores a date picked in a dialog as the flow funds end date, as display text and as a value, and
 * shows the text in the end date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqFlowFunds;

public class FlowFundsEndDateListener
    implements DatePickerDialog.OnDateSetListener
{

    final GuoJinRzrqFlowFunds funds;

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        GuoJinRzrqFlowFunds.setEndDateText(funds, GuoJinRzrqFlowFunds.buildDateText(funds, year, monthOfYear, dayOfMonth));
        GuoJinRzrqFlowFunds.setEndDateValue(funds, GuoJinRzrqFlowFunds.buildDateValue(funds, year, monthOfYear, dayOfMonth));
        // The view is set from the stored text, so it shows exactly what was saved. The month is
        // passed on zero-based, as the picker gives it.
        GuoJinRzrqFlowFunds.getEndDateView(funds).setText(GuoJinRzrqFlowFunds.getEndDateText(funds));
    }

    public FlowFundsEndDateListener(GuoJinRzrqFlowFunds guojinrzrqflowfunds)
    {
        super();
        funds = guojinrzrqflowfunds;
    }
}
