/*
 * Builds an extension form with two text views. The contract view opens a dialog listing every
 * contract number; the date view opens a dialog of usefulDates, but only when that list is not
 * empty. Each table reply rebuilds the contract list. setUsefulDate2List fills usefulDates with
 * dates later than the selected contract's repay date, so a contract should be selected first.
 * Option rows, cancel footers and text replies are handled by separate listener and task classes,
 * which reach the dialogs, selections and lists through the static getters and setters.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.YqsqDialogDismissListener;
import unnamed.YqsqDismissListener;
import unnamed.YqsqItemClickListener;
import unnamed.YqsqRetMsgTask;

/**
 * 延期申请：the contract is picked in a dialog of the current contracts (3110/21516, number in
 * column 2031 and repay date in 2703, as the contract pages read them), then a date in a dialog of
 * the dates later than the contract's repay date. The candidate dates and the extension request
 * are written nowhere in the code: the date source stays empty and requestData only shows the
 * choice, sending nothing, until they are known.
 */
public class WeituoMicroloanYqsq extends MLinearLayout implements View.OnClickListener {

    /**
     * Modes handed to OptionAdapter and read back through getMode to tell a contract list from a
     * date list.
     */
    private static final int MODE_CONTRACT = 100;
    private static final int MODE_DATE = 200;

    /**
     * Rebuilt on each table reply; the contract dialog lists it in this order.
     */
    private final List<Contract> contracts = new ArrayList<Contract>();
    /**
     * Filled only by setUsefulDate2List. The same list object is handed to the date dialog.
     */
    private final List<String> usefulDates = new ArrayList<String>();
    private String[] dateSource = new String[0];
    /**
     * Starts as a contract with empty fields, so repayDate is never null in comparisons. With ""
     * as the repay date, every non-empty date counts as later.
     */
    private Contract selectedContract = new Contract("", "");
    private String selectedDate = "";
    /**
     * Last dialogs shown, kept so listener classes can close them through the getters.
     */
    private Dialog contractDialog;
    private Dialog dateDialog;
    private TextView contractView;
    private TextView dateView;

    public WeituoMicroloanYqsq(Context context) {
        super(context);
    }

    public WeituoMicroloanYqsq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Dialog getContractDialog(WeituoMicroloanYqsq page) {
        return page.contractDialog;
    }

    public static Dialog getDateDialog(WeituoMicroloanYqsq page) {
        return page.dateDialog;
    }

    public static Contract getSelectedContract(WeituoMicroloanYqsq page) {
        return page.selectedContract;
    }

    public static Contract setSelectedContract(WeituoMicroloanYqsq page, Contract contract) {
        page.selectedContract = contract;
        return contract;
    }

    public static List<Contract> getContracts(WeituoMicroloanYqsq page) {
        return page.contracts;
    }

    public static String[] getDateSource(WeituoMicroloanYqsq page) {
        return page.dateSource;
    }

    public static List<String> getUsefulDates(WeituoMicroloanYqsq page) {
        return page.usefulDates;
    }

    public static String getSelectedDate(WeituoMicroloanYqsq page) {
        return page.selectedDate;
    }

    public static String setSelectedDate(WeituoMicroloanYqsq page, String date) {
        page.selectedDate = date;
        return date;
    }

    /**
     * Shows the chosen contract and date (a null date: none chosen yet).
     */
    public static void requestData(WeituoMicroloanYqsq page, Contract contract, String date, String extra) {
        // contract must not be null. A null date shows as blank.
        page.contractView.setText(contract.contractNo);
        page.dateView.setText(date == null ? "" : date);
    }

    /**
     * The dates of the source later than the selected contract's repay date.
     */
    public void setUsefulDate2List(String[] source) {
        // The old dates are cleared first, so a null source leaves the list empty.
        usefulDates.clear();
        if (source == null) {
            return;
        }
        for (String date : source) {
            // Compares by string order, e.g. repay date "B" with source {"A","C"} keeps only "C".
            // This orders dates correctly only when all share one fixed-width format.
            if (date != null && date.compareTo(selectedContract.repayDate) > 0) {
                usefulDates.add(date);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contractView = (TextView) findViewById(R.id.value);
        contractView.setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.value2);
        dateView.setOnClickListener(this);
    }

    @Override
    public void initRequest() {
        FRAME_ID = 3110;
        PAGE_ID = 21516;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        request();
    }

    @Override
    public void onClick(View view) {
        if (view == contractView) {
            // The contract dialog opens even with no contracts, showing only the cancel footer.
            List<String> numbers = new ArrayList<String>();
            for (Contract contract : contracts) {
                numbers.add(contract.contractNo);
            }
            contractDialog = showOptionDialog(MODE_CONTRACT, numbers);
        } else if (view == dateView && usefulDates.size() > 0) {
            // Opens only when there is at least one later date.
            dateDialog = showOptionDialog(MODE_DATE, usefulDates);
        }
    }

    private Dialog showOptionDialog(int mode, List<String> options) {
        ListView list = new ListView(getContext());
        list.setAdapter(new OptionAdapter(this, mode, options));
        TextView close = new TextView(getContext());
        close.setText(getResources().getString(R.string.button_cancel));
        // The cancel line is a footer, so the option positions match the indexes of the options
        // list.
        list.addFooterView(close);
        Dialog dialog = new AlertDialog.Builder(getContext()).setView(list).create();
        // The cancel listener is attached after create() because it needs the dialog.
        close.setOnClickListener(new YqsqDialogDismissListener(this, dialog));
        dialog.show();
        return dialog;
    }

    @Override
    public void handleTableDataReply(StuffTableStruct table) {
        // Rebuilds the contracts. The repay date is "" where column 2703 is missing or shorter
        // than column 2031.
        String[] numbers = table.getData(2031);
        String[] repayDates = table.getData(2703);
        contracts.clear();
        if (numbers != null) {
            for (int i = 0; i < numbers.length; i++) {
                contracts.add(new Contract(numbers[i], repayDates != null && i < repayDates.length ? repayDates[i] : ""));
            }
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        // A null text or null content is left unhandled (false).
        if (text == null || text.getContent() == null) {
            return false;
        }
        // The dialog is shown from a task posted to this view.
        post(new YqsqRetMsgTask(this, text));
        return true;
    }

    public void showRetMsgDialog(String msg, int requestid) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.remind)).setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.button_ok), new YqsqDismissListener(this))
                .create().show();
    }

    /**
     * A current contract: its number and repay date.
     */
    public static class Contract {
        public final String contractNo;
        public final String repayDate;

        public Contract(String contractNo, String repayDate) {
            // Nulls become "", so contractNo can be shown and repayDate compared without null
            // checks.
            this.contractNo = contractNo == null ? "" : contractNo;
            this.repayDate = repayDate == null ? "" : repayDate;
        }
    }

    /**
     * The options of a dialog: contract numbers (mode 100) or dates (mode 200).
     */
    public static class OptionAdapter extends BaseAdapter {
        /**
         * Public so row listeners, which receive this adapter, can reach the page.
         */
        public final WeituoMicroloanYqsq yqsq;
        private final int mode;
        private final List<String> options;

        public OptionAdapter(WeituoMicroloanYqsq yqsq, int mode, List<String> options) {
            this.yqsq = yqsq;
            this.mode = mode;
            this.options = options;
        }

        public static int getMode(OptionAdapter adapter) {
            return adapter.mode;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(yqsq.getContext());
            view.setText(options.get(position));
            // Each getView call attaches a new listener holding this adapter and the row's
            // position.
            view.setOnClickListener(new YqsqItemClickListener(this, position));
            return view;
        }
    }
}
