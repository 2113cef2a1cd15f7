/*
 * Installs a prepared header model and header texts on the flow funds list, then redraws the rows
 * if an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqFlowFunds;

public class FlowFundsHeaderRunnable
    implements Runnable
{

    final GuoJinRzrqFlowFunds funds;
    final GuoJinRzrqFlowFunds.AndroidColumnDragableTableModel model;
    /**
     * The array is kept by reference as given, so changes made to it before run executes are what
     * the header shows.
     */
    final String values[];

    public void run()
    {
        funds.header.setModel(model);
        funds.header.setValues(values, GuoJinRzrqFlowFunds.getHeaderIds(funds));
        // The header gets its model and values before it is attached to the list.
        funds.listview.setListHeader(funds.header);
        if(funds.simpleListAdapter != null)
            funds.simpleListAdapter.notifyDataSetChanged();
    }

    public FlowFundsHeaderRunnable(GuoJinRzrqFlowFunds guojinrzrqflowfunds, GuoJinRzrqFlowFunds.AndroidColumnDragableTableModel headerModel, String headerValues[])
    {
        super();
        funds = guojinrzrqflowfunds;
        model = headerModel;
        values = headerValues;
    }
}
