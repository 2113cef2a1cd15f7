package com.evtanix.android.weituo.microloan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.InstanceIdManager;

/**
 * Base of the micro-loan borrow pages (MicroLoanForSingle, MicroLoanForUse, MicroLoanForQs): it
 * asks frame 2601 page 21510 for the loanable rows of a loan type (control 34566) and keeps each
 * row of the table reply, by column id. Subclasses choose the type: the single page by its page
 * mode, the use page by its loan-type buttons (which also name the type in loanType).
 */
public class MicroLoan extends LinearLayout implements Component, ComponentContainer, NetWorkClinet {

    /**
     * The loan type the use page's buttons chose ("erb_rzjy", "erb_rzkq").
     */
    public String loanType;

    /**
     * Rows of the last 21510 reply.
     */
    protected List<LoanRow> dataList = new ArrayList<LoanRow>();

    public MicroLoan(Context context) {
        super(context);
    }

    public MicroLoan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One row of the loanable list: its cells by column id.
     */
    public static class LoanRow {
        private final Map<Integer, String> values = new HashMap<Integer, String>();

        public String getValue(int id) {
            return values.get(id);
        }
    }

    /**
     * Drops the rows of the previous loan type before the next one is asked for.
     */
    public void resetPage() {
        dataList.clear();
    }

    protected int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * The list of every type (empty control value), as the single page's first mode asks.
     */
    @Override
    public void request() {
        MiddlewareProxy.request(2601, 21510, getInstanceId(),
                String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", ""));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            final StuffTableStruct table = (StuffTableStruct) data;
            List<LoanRow> rows = new ArrayList<LoanRow>();
            int[] ids = table.getTableHeadId();
            for (int row = 0; row < table.getRow(); row++) {
                LoanRow loanRow = new LoanRow();
                if (ids != null) {
                    for (int id : ids) {
                        String[] column = table.getData(id);
                        if (column != null && row < column.length) {
                            loanRow.values.put(id, column[row]);
                        }
                    }
                }
                rows.add(loanRow);
            }
            dataList = rows;
            post(new Runnable() {
                @Override
                public void run() {
                    loadRows(table);
                }
            });
        } else if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    handlePriceReply(ctrl);
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.createMessageDialog(getContext(), text.getContent(),
                            getResources().getString(com.evtanix.plat.android.R.string.button_ok)).show();
                }
            });
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /* ---- The loanable rows a borrow page lists one by one (MicroLoanForQs): the page gives the
     * adapter, the row layout and the binding; the base keeps each row's state by row index,
     * asks a checked row's price (2601/21520, answered by a "querycsje" control reply with the
     * stock 2102 and the price 3015, as in the sibling loan pages) or, with
     * "microloan_fee_seperate" at 10000, takes it from the row itself (columns 2124 and 2718),
     * and sums the checked rows into the total, repayment and fee lines with the term's rate and
     * days (columns 3909 and 2724 of the 21510 reply) over dayBase. ---- */

    /** Amount typed for a row. */
    public Map<Integer, Double> inputAmountMap = new HashMap<Integer, Double>();
    public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    /** A row's loanable price: its column 2124 or the 21520 answer. */
    public Map<Integer, Double> loanLimitMap = new HashMap<Integer, Double>();
    /** A row's pledge rate (column 2718). */
    public Map<Integer, Double> rateMap = new HashMap<Integer, Double>();
    /** What a row lends: the typed amount, up to what the row allows. */
    public Map<Integer, Double> loanAmountMap = new HashMap<Integer, Double>();
    /** What each checked row allows (0 for the others). */
    public List<Double> amountList = new ArrayList<Double>();
    /** The rows' stock codes (2102), asked with 21520. */
    protected List<String> priceReqKeys = new ArrayList<String>();
    /** Loan type of the list asked (control 34566 of request()). */
    public String typeCode = "";
    /** Market and product of the 21520 text (controls 36750/36751); no page sets them yet. */
    protected String priceReqExtra = "";
    protected String priceReqOption = "";
    public int feeMode;
    /** The account the rows are asked for. */
    protected Spinner spinner;
    /** The terms' rates ("x%") and days; selectedIndex is the term chosen. */
    public String[] dealUnits;
    public String[] days;
    public int selectedIndex;
    public double dayBase = 36500d;
    public TextView totalAmountText;
    public TextView payTotalText;
    public TextView feeText;
    protected TextView middleText;
    protected MListBaseAdapter adapter;
    private final DecimalFormat longFormat = new DecimalFormat("0.##");

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        feeMode = MiddlewareProxy.getFunctionManager().getFunctionValue(FunctionManager.MICROLOAN_FEE_SEPERATE, 0);
        spinner = (Spinner) findViewById(R.id.gdzh_spinner);
        middleText = (TextView) findViewById(R.id.textLoanAmount);
        totalAmountText = (TextView) findViewById(R.id.total_amount);
        payTotalText = (TextView) findViewById(R.id.pay_amount);
        feeText = (TextView) findViewById(R.id.record_fee);
        adapter = createAdapter();
        if (adapter != null) {
            ((ListView) findViewById(R.id.loanlist)).setAdapter(adapter);
        }
    }

    /**
     * The adapter of the page's list of rows; none by default.
     */
    protected MListBaseAdapter createAdapter() {
        return null;
    }

    protected int getItemLayoutId() {
        return 0;
    }

    /**
     * Binds one row into its views; the page that lists rows does it.
     */
    public void bindItem(ViewHolder holder, LoanRow info, int pos) {
    }

    /**
     * A new list: every row unchecked with no amount, the terms of the reply.
     */
    private void loadRows(StuffTableStruct table) {
        inputAmountMap.clear();
        checkedMap.clear();
        loanLimitMap.clear();
        rateMap.clear();
        loanAmountMap.clear();
        amountList.clear();
        priceReqKeys.clear();
        for (int i = 0; i < dataList.size(); i++) {
            inputAmountMap.put(i, 0d);
            checkedMap.put(i, false);
            loanAmountMap.put(i, 0d);
            amountList.add(0d);
            String code = dataList.get(i).getValue(2102);
            priceReqKeys.add(code == null ? "" : code);
        }
        if (table.getData(3909) != null && table.getData(2724) != null) {
            dealUnits = table.getData(3909);
            days = table.getData(2724);
            selectedIndex = 0;
        }
        if (adapter != null) {
            adapter.replaceAll(dataList);
        }
        setMiddleView();
    }

    private void handlePriceReply(StuffCtrlStruct ctrl) {
        if (!"querycsje".equals(ctrl.getCtrlContent(2219))) {
            return;
        }
        String code = ctrl.getCtrlContent(2102);
        String value = ctrl.getCtrlContent(3015);
        int pos = priceReqKeys.indexOf(code);
        if (code == null || value == null || pos < 0) {
            return;
        }
        try {
            loanLimitMap.put(pos, Double.parseDouble(value));
            String rate = pos < dataList.size() ? dataList.get(pos).getValue(2718) : null;
            if (rate != null) {
                rateMap.put(pos, Double.parseDouble(rate));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (Boolean.TRUE.equals(checkedMap.get(pos))) {
            amountList.set(pos, maxLoanOf(pos));
            setLoanAmount(pos);
            setMiddleView();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * What a row allows: its column 2306, else its shares (2121) x rate x price.
     */
    private double maxLoanOf(int pos) {
        LoanRow row = pos < dataList.size() ? dataList.get(pos) : null;
        if (row == null) {
            return 0d;
        }
        try {
            if (row.getValue(2306) != null) {
                return Double.parseDouble(row.getValue(2306));
            }
            if (row.getValue(2121) != null && loanLimitMap.get(pos) != null && rateMap.get(pos) != null) {
                return Double.parseDouble(row.getValue(2121)) * rateMap.get(pos) * loanLimitMap.get(pos);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0d;
    }

    public String formatLongValue(Double value) {
        return longFormat.format(value);
    }

    public String formatLongValue(String value) {
        try {
            return longFormat.format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A positive number.
     */
    public boolean isInputOk(String value) {
        if (value == null || !HexinUtils.isNumerical(value.trim())) {
            return false;
        }
        try {
            return Double.parseDouble(value.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The 21520 text of a row: stock, account, market and product.
     */
    public String createPriceReqText(String stockCode, Object account, String extra, String option) {
        return "ctrlcount=4\nctrlid_0=36676\nctrlvalue_0=" + stockCode
                + "\nctrlid_1=36749\nctrlvalue_1=" + (account == null ? "" : account.toString())
                + "\nctrlid_2=36750\nctrlvalue_2=" + extra
                + "\nctrlid_3=36751\nctrlvalue_3=" + option;
    }

    /**
     * Asks the server a row's price (fee mode 0).
     */
    public void requestFee(int pos) {
        MiddlewareProxy.request(2601, 21520, getInstanceId(), createPriceReqText(priceReqKeys.get(pos),
                spinner == null ? null : spinner.getSelectedItem(), priceReqExtra, priceReqOption));
    }

    /**
     * Takes a row's price and rate from the row itself (fee mode 10000) and lends on them.
     */
    public void setFeeNative(int pos) {
        LoanRow row = pos < dataList.size() ? dataList.get(pos) : null;
        if (row == null || row.getValue(2124) == null || row.getValue(2718) == null) {
            return;
        }
        try {
            loanLimitMap.put(pos, Double.parseDouble(row.getValue(2124)));
            rateMap.put(pos, Double.parseDouble(row.getValue(2718)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        amountList.set(pos, maxLoanOf(pos));
        setLoanAmount(pos);
        setMiddleView();
    }

    /**
     * A row lends the typed amount, up to what it allows once that is known.
     */
    public void setLoanAmount(int pos) {
        Double input = inputAmountMap.get(pos);
        double amount = input == null ? 0d : input;
        double max = pos < amountList.size() ? amountList.get(pos) : 0d;
        if (max > 0 && amount > max) {
            amount = max;
        }
        loanAmountMap.put(pos, amount);
    }

    /**
     * A row checked allows its most, unchecked nothing; the middle line shows the sum.
     */
    public void adjustMaxLoanMoney(CompoundButton buttonView, boolean isChecked) {
        int pos = (Integer) buttonView.getTag();
        if (pos < amountList.size()) {
            amountList.set(pos, isChecked ? maxLoanOf(pos) : 0d);
        }
        setMiddleView();
    }

    /**
     * The sum the checked rows allow.
     */
    public void setMiddleView() {
        double sum = 0d;
        for (Double amount : amountList) {
            sum += amount;
        }
        if (middleText != null) {
            middleText.setText(formatLongValue(sum));
        }
    }

    public void showRetMsgDialog(String msg, DialogInterface.OnClickListener click) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(msg).setPositiveButton(getResources().getString(R.string.button_ok), click).create().show();
    }
}
