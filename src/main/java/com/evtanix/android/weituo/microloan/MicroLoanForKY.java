/*
 * Keeps each stock row's state in maps keyed by the row index that loadStocks assigns, so the list
 * adapter, the input listeners and the reply handler all share the same entries. receive posts
 * every reply to the view's queue before touching that state, then routes it by type: a table goes
 * to term or stock loading, a control to amount handling, and a text to post-loan cleanup. Typed
 * amounts and shares go through two debouncing helpers, each with its own instance id. Their
 * control replies come back into handleAmountReply with a flag saying whether the computed amount
 * also becomes the row's amount. After each change setMiddleView and adjustMaxLoanMoney recompute
 * the two summary lines, and the loan button snapshots the qualifying rows into items for the
 * detail dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinThreadPool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.MicroLoanItemCheckedChangeListener;
import unnamed.InputDialogClickListener;
import unnamed.InstanceIdManager;
import unnamed.ItemRequestTask;
import unnamed.ListRequestTask;
import unnamed.RefreshPriceTask;
import unnamed.SecondInputDialogClickListener;
import unnamed.ShowDetailDialogTask;
import unnamed.SpinnerSelectListener;
import unnamed.ZeroAmountTextWatcher;

/**
 * Pledge loan of the loanable amount (可用), on the base's 21510 request. A table reply with the
 * term columns (id 2200, code 2321, period 2724, rate 3909, as the sibling loan pages read their
 * 21510 reply) fills the term spinner and then asks the pledgeable stocks (3106/21511, control
 * 2175=1, as MicroLoanNew does); any other table reply is the stocks (code 2102, name 2103,
 * shares 2121). Checking a stock asks its computed amount
 * (2601/21520); typing an amount or a number of shares asks it for that input (2601/21526), both
 * sent under the control ids the loan request sends the same values with (36676 stock, 36748
 * term, 36719 shares, 36725 amount, 36751 flag, 36753 fund use), and answered, as in the sibling
 * pages, by a "querycsje" control reply carrying the stock (2102) and the amount (3015). The
 * amount line shows the sum the checked stocks allow, the total line the sum asked for; a row's
 * fee is amount x rate% x days / 36500. The loan button lists the stocks with an amount in the
 * detail dialog, whose confirm sends one of them (3107/21512).
 */
public class MicroLoanForKY extends MicroLoan implements View.OnClickListener {

    /**
     * Divisor of feeOf: 100 × 365, where the 100 turns a percent rate into a fraction.
     */
    private static final double FEE_DIVISOR = 36500d;

    /* Row state by row index. */
    public Map<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();
    /**
     * Amount per row. handleAmountReply writes it for a shares reply, and clearSubmitted sets it
     * to 0. The list shows null and 0 alike as blank.
     */
    public Map<Integer, Double> loanAmounts = new HashMap<Integer, Double>();
    /**
     * Shares to pledge per row, sent as control 36719 by ShareRequestHelper. clearSubmitted sets
     * it to null rather than 0.
     */
    public Map<Integer, Double> pledgeShares = new HashMap<Integer, Double>();
    /**
     * Fee per row. setMiddleView refreshes it only for rows that are checked and have an amount,
     * so an unchecked row keeps its last fee until a reset.
     */
    public Map<Integer, Double> fees = new HashMap<Integer, Double>();
    /**
     * Amount the server computed for each row. Only checked rows count toward the amount line in
     * adjustMaxLoanMoney.
     */
    public Map<Integer, Double> priceResults = new HashMap<Integer, Double>();
    /**
     * Codes are a Map keyed by row, while names and available shares are Lists. Index i means the
     * same stock in all three only because loadStocks fills them in one loop.
     */
    public Map<Integer, String> stockCodes = new HashMap<Integer, String>();
    private final List<String> stockNames = new ArrayList<String>();
    private final List<String> stockShares = new ArrayList<String>();

    /**
     * The loan flag sent with every request (control 36751); a page parameter of type 5 that is
     * a string sets it.
     */
    public String requestFlag = "";

    /**
     * Term columns of the term reply, index-aligned by spinner position: ids (2200, sent as
     * control 36748), rates in usedValues (3909, may carry a %), days in totalValues (2724), and
     * codes in optionCodes (2321).
     */
    private String[] termIds;
    private String[] usedValues;
    private String[] totalValues;
    private String[] optionCodes;
    /**
     * Spinner position used to index the four term arrays. getPeriodId checks it against termIds,
     * and feeOf checks it against usedValues.
     */
    private int selectedIndex = 0;
    /**
     * Fund-use id sent as control 36753; getFundUseID turns null into an empty string.
     */
    private String selectedCode;
    private Boolean inputByShares = Boolean.FALSE;
    /**
     * Sum of the checked rows' amounts, recomputed by setMiddleView and exposed through
     * getTotalAmount.
     */
    private Double totalAmount = 0d;

    private TextView amountView;
    private TextView totalView;
    private Spinner optionSpinner;
    private ListView listView;
    private LoanListAdapter listAdapter;
    private DetailAdapter detailAdapter;
    private final List<LoanItem> items = new ArrayList<LoanItem>();
    /**
     * 1-based place in items of the row chosen in the detail dialog, where 0 means none. It is set
     * back to 0 whenever items is rebuilt or the page is reset.
     */
    private int checkedPosition = 0;
    /**
     * 0-based place in items of the stock whose loan request was sent, or -1 when there is none.
     * clearSubmitted reads it when the answering text arrives and then sets it back to -1.
     */
    private int submittedPosition = -1;

    /**
     * Each helper is a separate network client with its own instance id. This keeps replies to
     * typed amounts and to typed shares apart from the page's own, and each reaches
     * handleAmountReply with its own flag.
     */
    private AmountRequestHelper amountHelper = new AmountRequestHelper(this);
    private ShareRequestHelper shareHelper = new ShareRequestHelper(this);

    public MicroLoanForKY(Context context) {
        super(context);
    }

    public MicroLoanForKY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        amountView = (TextView) findViewById(R.id.textLoanAmount);
        amountView.addTextChangedListener(new ZeroAmountTextWatcher(this));
        totalView = (TextView) findViewById(R.id.total_amount);
        optionSpinner = (Spinner) findViewById(R.id.product_spinner);
        optionSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        listView = (ListView) findViewById(R.id.listview);
        listAdapter = new LoanListAdapter(this);
        listView.setAdapter(listAdapter);
        detailAdapter = new DetailAdapter();
        // The page itself handles the loan button, through onClick.
        findViewById(R.id.loan_btn).setOnClickListener(this);
    }

    /* Accessors of the lifted listeners. */

    public static int getInstanceId(MicroLoanForKY ky) {
        return ky.getInstanceId();
    }

    public static String getPeriodId(MicroLoanForKY ky) {
        // Returns an empty string when no terms have loaded or the index is past them, so a
        // request can still be built before the term reply.
        return ky.termIds == null || ky.selectedIndex >= ky.termIds.length ? "" : ky.termIds[ky.selectedIndex];
    }

    public static int getCheckedPosition(MicroLoanForKY ky) {
        return ky.checkedPosition;
    }

    public static List<LoanItem> getItems(MicroLoanForKY ky) {
        return ky.items;
    }

    public static String[] getTermIds(MicroLoanForKY ky) {
        return ky.termIds;
    }

    public static String[] getUsedValues(MicroLoanForKY ky) {
        return ky.usedValues;
    }

    public static String[] getTotalValues(MicroLoanForKY ky) {
        return ky.totalValues;
    }

    public static String[] getOptionCodes(MicroLoanForKY ky) {
        return ky.optionCodes;
    }

    public static int getSelectedIndex(MicroLoanForKY ky) {
        return ky.selectedIndex;
    }

    public static int setSelectedIndex(MicroLoanForKY ky, int index) {
        ky.selectedIndex = index;
        return index;
    }

    public static String setSelectedCode(MicroLoanForKY ky, String code) {
        ky.selectedCode = code;
        return code;
    }

    public static Spinner getOptionSpinner(MicroLoanForKY ky) {
        return ky.optionSpinner;
    }

    public static int setSubmittedPosition(MicroLoanForKY ky, int position) {
        ky.submittedPosition = position;
        return position;
    }

    public static AmountRequestHelper getAmountHelper(MicroLoanForKY ky) {
        return ky.amountHelper;
    }

    public static ShareRequestHelper getShareHelper(MicroLoanForKY ky) {
        return ky.shareHelper;
    }

    public static Boolean setInputByShares(MicroLoanForKY ky, Boolean byShares) {
        ky.inputByShares = byShares;
        return byShares;
    }

    public static TextView getTotalView(MicroLoanForKY ky) {
        return ky.totalView;
    }

    public static Double getTotalAmount(MicroLoanForKY ky) {
        return ky.totalAmount;
    }

    public static LoanListAdapter getListAdapter(MicroLoanForKY ky) {
        return ky.listAdapter;
    }

    public static TextView getAmountView(MicroLoanForKY ky) {
        return ky.amountView;
    }

    public static DetailAdapter getDetailAdapter(MicroLoanForKY ky) {
        return ky.detailAdapter;
    }

    /* Page. */

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a type-5 parameter holding a String changes the flag. Anything else, null included,
        // leaves the previous flag in place.
        if (param != null && param.getValueType() == 5 && param.getValue() instanceof String) {
            requestFlag = (String) param.getValue();
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Cancelling both helpers drops any pending debounced request and releases their instance
        // ids.
        amountHelper.cancel();
        shareHelper.cancel();
    }

    /**
     * Clears the amounts, shares, fees, prices and checks of the stocks (a new term or fund use
     * was chosen); the stocks stay.
     */
    @Override
    public void resetPage() {
        super.resetPage();
        // Stock lists and term arrays are kept. items is cleared too, because its rows point into
        // the maps being cleared.
        checkStates.clear();
        loanAmounts.clear();
        pledgeShares.clear();
        fees.clear();
        priceResults.clear();
        items.clear();
        checkedPosition = 0;
        // Recomputing after the clear sets the total to 0 and the amount line to "0.00".
        setMiddleView();
        adjustMaxLoanMoney();
    }

    /**
     * With no fund-use choice the spinner lists the terms, one for each; a position past them
     * keeps the first term.
     */
    public int transferIndex(int position) {
        // For example, with three terms, position 2 stays 2 and position 5 becomes 0. With no
        // terms loaded, every position becomes 0.
        return termIds != null && position < termIds.length ? position : 0;
    }

    public String getFundUseID() {
        return selectedCode == null ? "" : selectedCode;
    }

    public String getcodeBystockName(String name) {
        // Linear scan by name where the first match wins. With two stocks of the same name, the
        // lower row's code is returned; an unknown name gives "".
        for (int i = 0; i < stockNames.size(); i++) {
            if (stockNames.get(i).equals(name)) {
                return stockCodes.get(i);
            }
        }
        return "";
    }

    public String createPriceReqText(String stockCode, String fundUseId, String periodId, String flag) {
        // Same control layout as the per-row requests minus the typed value: stock, term, fund
        // use, flag.
        return "ctrlcount=4\nctrlid_0=36676\nctrlvalue_0=" + stockCode
                + "\nctrlid_1=36748\nctrlvalue_1=" + periodId
                + "\nctrlid_2=36753\nctrlvalue_2=" + fundUseId
                + "\nctrlid_3=36751\nctrlvalue_3=" + flag;
    }

    /**
     * Sums the amounts of the checked stocks into the total line, with each one's fee.
     */
    public void setMiddleView() {
        double sum = 0d;
        // For example, checked rows at 5000 and 3000.5 plus one unchecked row give 8000.5, and
        // only those two rows get their fee refreshed.
        for (Map.Entry<Integer, Boolean> entry : checkStates.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                Double amount = loanAmounts.get(entry.getKey());
                if (amount != null) {
                    sum += amount;
                    fees.put(entry.getKey(), feeOf(amount));
                }
            }
        }
        totalAmount = sum;
        // The total line changes through a posted task, so it updates after this call returns.
        post(new RefreshPriceTask(this));
    }

    /**
     * The most the checked stocks allow: the sum of their computed amounts.
     */
    public void adjustMaxLoanMoney() {
        double max = 0d;
        // Unlike setMiddleView, this sums priceResults (the server's computed amounts), not the
        // amounts entered.
        for (Map.Entry<Integer, Boolean> entry : checkStates.entrySet()) {
            Double price = priceResults.get(entry.getKey());
            if (Boolean.TRUE.equals(entry.getValue()) && price != null) {
                max += price;
            }
        }
        // Rounded half up to two places, e.g. 1234.565 becomes "1234.57" and 0 becomes "0.00".
        final String text = BigDecimal.valueOf(max).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        post(new Runnable() {
            @Override
            public void run() {
                amountView.setText(text);
            }
        });
    }

    private double feeOf(double amount) {
        // The fee is 0 while terms are not loaded or the index is past the rates.
        if (usedValues == null || totalValues == null || selectedIndex >= usedValues.length) {
            return 0d;
        }
        try {
            // For example, rate "6.5%", days "30" and amount 10000 give 10000 × 6.5 × 30 / 36500 ≈
            // 53.42. Any rate or days text that does not parse makes the fee 0.
            String rate = usedValues[selectedIndex].replace("%", "");
            return amount * Double.parseDouble(rate) * Double.parseDouble(totalValues[selectedIndex]) / FEE_DIVISOR;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * The loan button: the checked stocks with an amount go to the detail dialog.
     */
    @Override
    public void onClick(View view) {
        // Rebuilding items also drops any earlier choice, so the dialog opens with no stock
        // chosen.
        items.clear();
        checkedPosition = 0;
        // A row qualifies only if checked with an amount above zero, so rows cleared by
        // clearSubmitted drop out.
        for (int i = 0; i < stockNames.size(); i++) {
            Double amount = loanAmounts.get(i);
            if (Boolean.TRUE.equals(checkStates.get(i)) && amount != null && amount > 0) {
                LoanItem item = new LoanItem();
                Double shares = pledgeShares.get(i);
                Double fee = fees.get(i);
                // Values follow LoanItem order: name, shares, code, amount, fee. Missing shares or
                // fee become empty strings.
                item.values = new String[]{stockNames.get(i), shares == null ? "" : formatLongValue(String.valueOf(shares)),
                        stockCodes.get(i), formatLongValue(String.valueOf(amount)), fee == null ? "" : formatLongValue(String.valueOf(fee))};
                // The row index is kept so clearSubmitted can reach the row's map entries after
                // the dialog.
                item.row = i;
                items.add(item);
            }
        }
        detailAdapter.notifyDataSetChanged();
        // Posted after notifying the adapter, so the dialog opens with the new items.
        post(new ShowDetailDialogTask(this));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            final StuffTableStruct table = (StuffTableStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // A table carrying both the term id (2200) and rate (3909) columns is taken as
                    // the term reply; any other table is taken as the stock list.
                    if (table.getData(2200) != null && table.getData(3909) != null) {
                        loadTerms(table);
                    } else {
                        loadStocks(table);
                    }
                }
            });
        } else if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // Control replies that reach the page directly are handled as check replies.
                    // They set only the computed amount, never the row's amount.
                    handleAmountReply(ctrl, false);
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // A text reply is taken as the answer to a loan request: the sent row is
                    // cleared first, then the message is shown.
                    clearSubmitted();
                    showRetMsgDialog(text.getContent(), null);
                }
            });
        }
    }

    private void loadTerms(StuffTableStruct table) {
        termIds = table.getData(2200);
        optionCodes = table.getData(2321);
        usedValues = table.getData(3909);
        totalValues = table.getData(2724);
        List<String> labels = new ArrayList<String>();
        // receive guarantees termIds and usedValues are non-null here. Codes and days fall back to
        // "", so code "A1", days "30" and rate "6.5%" give "A1 30天 利率6.5%".
        for (int i = 0; i < termIds.length; i++) {
            String code = optionCodes != null && i < optionCodes.length ? optionCodes[i] : "";
            String days = totalValues != null && i < totalValues.length ? totalValues[i] : "";
            String rate = i < usedValues.length ? usedValues[i] : "";
            labels.add(code + " " + days + "天 利率" + rate);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(adapter);
        // The stock query goes out under the page's own instance id, so its table reply comes back
        // to receive and is taken by loadStocks.
        MiddlewareProxy.request(3106, 21511, getInstanceId(), "ctrlcount=1\nctrlid_0=2175\nctrlvalue_0=1");
    }

    private void loadStocks(StuffTableStruct table) {
        String[] codes = table.getData(2102);
        String[] names = table.getData(2103);
        String[] shares = table.getData(2121);
        stockCodes.clear();
        stockNames.clear();
        stockShares.clear();
        // resetPage also clears all row state, so a new stock table starts every row unchecked and
        // empty.
        resetPage();
        if (codes != null && names != null) {
            // Rows stop at the shortest of the row count, codes and names. Shares fall back to ""
            // when the column is missing or shorter.
            for (int i = 0; i < table.getRow() && i < codes.length && i < names.length; i++) {
                stockCodes.put(i, codes[i]);
                stockNames.add(names[i]);
                stockShares.add(shares != null && i < shares.length ? shares[i] : "");
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * A "querycsje" reply: the amount (3015) computed for a stock (2102). Asked on a check it is
     * what the stock allows; asked for a number of shares it is also the amount of the row.
     */
    private void handleAmountReply(StuffCtrlStruct ctrl, boolean forShares) {
        // Control id 2219 names the reply; anything but querycsje is dropped without recomputing.
        if (!"querycsje".equals(ctrl.getCtrlContent(2219))) {
            return;
        }
        String code = ctrl.getCtrlContent(2102);
        String value = ctrl.getCtrlContent(3015);
        if (code == null || value == null) {
            return;
        }
        // Matching is by code, not by row, and the loop stops at the first match, so only one row
        // is updated per reply.
        for (Map.Entry<Integer, String> entry : stockCodes.entrySet()) {
            if (code.equals(entry.getValue())) {
                try {
                    double amount = Double.parseDouble(value);
                    priceResults.put(entry.getKey(), amount);
                    if (forShares) {
                        loanAmounts.put(entry.getKey(), amount);
                    }
                } catch (NumberFormatException e) {
                    // An unparsable amount leaves the maps unchanged, but the totals below are
                    // still recomputed.
                    e.printStackTrace();
                }
                break;
            }
        }
        setMiddleView();
        adjustMaxLoanMoney();
    }

    /**
     * After the answer to a loan request the sent stock is unchecked and its values cleared.
     */
    private void clearSubmitted() {
        // Acts only while a sent position is recorded and still falls inside items; otherwise the
        // text reply just shows its message.
        if (submittedPosition >= 0 && submittedPosition < items.size()) {
            int row = items.get(submittedPosition).row;
            checkStates.put(row, false);
            loanAmounts.put(row, 0d);
            // Shares become null while amount and fee become 0; the list and onClick treat both as
            // empty.
            pledgeShares.put(row, null);
            fees.put(row, 0d);
            submittedPosition = -1;
            setMiddleView();
            adjustMaxLoanMoney();
        }
    }

    /**
     * One stock of the loan: name, shares, code, amount, fee.
     */
    public class LoanItem {
        /**
         * Empty by default, so getValue gives "" for an item that onClick has not filled.
         */
        private String[] values = new String[0];
        private int row;

        public LoanItem() {
        }

        public String getValue(int index) {
            return index < values.length ? values[index] : "";
        }
    }

    /**
     * Views of one stock row, stored as the row's tag so a recycled row is not built again.
     */
    public static class ItemViewHolder {
        public TextView nameText;
        public TextView sharesText;
        public TextView amountText;
        public TextView feeText;
        public CheckBox checkBox;
    }

    /**
     * The stocks: check, name (available shares), shares to pledge, amount, fee.
     */
    public static class LoanListAdapter extends BaseAdapter {
        public final MicroLoanForKY microLoan;

        public LoanListAdapter(MicroLoanForKY microLoan) {
            this.microLoan = microLoan;
        }

        @Override
        public int getCount() {
            return microLoan.stockNames.size();
        }

        @Override
        public Object getItem(int position) {
            return microLoan.stockNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                Context context = microLoan.getContext();
                LinearLayout row = new LinearLayout(context);
                holder = new ItemViewHolder();
                holder.checkBox = new CheckBox(context);
                holder.checkBox.setId(R.id.microloan_item_check);
                holder.nameText = new TextView(context);
                holder.sharesText = new TextView(context);
                holder.amountText = new TextView(context);
                holder.amountText.setId(R.id.microloan_item_money);
                holder.feeText = new TextView(context);
                holder.feeText.setId(R.id.microloan_item_fee);
                // Rows are built in code: a check box, then four equal-weight cells, each with its
                // own copy of the LayoutParams.
                LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                row.addView(holder.checkBox);
                row.addView(holder.nameText, cell);
                row.addView(holder.sharesText, new LinearLayout.LayoutParams(cell));
                row.addView(holder.amountText, new LinearLayout.LayoutParams(cell));
                row.addView(holder.feeText, new LinearLayout.LayoutParams(cell));
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.nameText.setText(microLoan.stockNames.get(position) + "\n" + microLoan.stockShares.get(position));
            Double shares = microLoan.pledgeShares.get(position);
            Double amount = microLoan.loanAmounts.get(position);
            Double fee = microLoan.fees.get(position);
            holder.sharesText.setText(shares == null || shares == 0 ? "" : microLoan.formatLongValue(String.valueOf(shares)));
            holder.amountText.setText(amount == null || amount == 0 ? "" : microLoan.formatLongValue(String.valueOf(amount)));
            holder.feeText.setText(fee == null || fee == 0 ? "" : microLoan.formatLongValue(String.valueOf(fee)));
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire a change for the position it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(Boolean.TRUE.equals(microLoan.checkStates.get(position)));
            holder.checkBox.setTag(position);
            // Listeners are made anew on every bind because a recycled row may now show another
            // position.
            holder.checkBox.setOnCheckedChangeListener(new MicroLoanItemCheckedChangeListener(this, position));
            holder.amountText.setOnClickListener(new InputDialogClickListener(this, holder, position));
            holder.sharesText.setOnClickListener(new SecondInputDialogClickListener(this, holder, position));
            return convertView;
        }
    }

    /**
     * The stocks of the detail dialog, one of which is checked to be sent (checkedPosition is its
     * place from 1, 0 for none).
     */
    public class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getContext());
            LoanItem item = items.get(position);
            box.setOnCheckedChangeListener(null);
            box.setText(item.getValue(0) + "  " + item.getValue(1) + "  " + item.getValue(3) + "  " + item.getValue(4));
            // Positions here are 0-based while checkedPosition is 1-based. Checking one box and
            // notifying redraws the others unchecked, so at most one stock is chosen.
            box.setChecked(checkedPosition == position + 1);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking any box leaves no stock chosen.
                    checkedPosition = isChecked ? position + 1 : 0;
                    notifyDataSetChanged();
                }
            });
            return box;
        }
    }

    /**
     * Asks, 200 ms after the last input, the amount for a row; the reply comes to this helper.
     */
    private abstract static class InputRequestHelper implements NetWorkClinet {
        final MicroLoanForKY page;
        private ScheduledFuture<?> future;
        private final boolean forShares;

        InputRequestHelper(MicroLoanForKY page, boolean forShares) {
            this.page = page;
            this.forShares = forShares;
        }

        /**
         * Returns -1 when the id queue is full.
         */
        int allocateId() {
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        abstract Runnable createTask(int index);

        public void requestPrice(int index) {
            // Each input cancels the pending task before scheduling a new one, so only the last
            // input within 200 ms is sent. For example, typing 1, 10, 100 quickly sends only 100.
            HexinThreadPool.cancelTaskFuture(future, true);
            future = HexinThreadPool.getThreadPool().schedule(createTask(index), 200L, TimeUnit.MILLISECONDS);
        }

        /**
         * Five controls: stock, term, the typed value under valueId, fund use, flag. A null value
         * is sent empty; any other value is formatted by formatLongValue.
         */
        String buildRequest(int index, int valueId, Double value) {
            return "ctrlcount=5\nctrlid_0=36676\nctrlvalue_0=" + page.stockCodes.get(index)
                    + "\nctrlid_1=36748\nctrlvalue_1=" + getPeriodId(page)
                    + "\nctrlid_2=" + valueId + "\nctrlvalue_2=" + (value == null ? "" : page.formatLongValue(String.valueOf(value)))
                    + "\nctrlid_3=36753\nctrlvalue_3=" + page.getFundUseID()
                    + "\nctrlid_4=36751\nctrlvalue_4=" + page.requestFlag;
        }

        /**
         * Called from onRemove. It drops the pending task and releases the instance id.
         */
        void cancel() {
            HexinThreadPool.cancelTaskFuture(future, true);
            future = null;
            InstanceIdManager.releaseInstanceId(this);
        }

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Control replies are handled on the view's queue with this helper's forShares flag;
            // any other reply goes to the page's receive.
            if (data instanceof StuffCtrlStruct) {
                final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
                page.post(new Runnable() {
                    @Override
                    public void run() {
                        page.handleAmountReply(ctrl, forShares);
                    }
                });
            } else {
                page.receive(data);
            }
        }
    }

    /**
     * The amount typed for a row (control 36725).
     */
    public static class AmountRequestHelper extends InputRequestHelper {
        AmountRequestHelper(MicroLoanForKY page) {
            super(page, false);
        }

        public static int getInstanceId(AmountRequestHelper helper) {
            return helper.allocateId();
        }

        @Override
        Runnable createTask(int index) {
            return new ItemRequestTask(this, index);
        }

        public String buildRequest(int index) {
            // Sends the row's current amount. A reply to it keeps that amount, because forShares
            // is false.
            return buildRequest(index, 36725, page.loanAmounts.get(index));
        }
    }

    /**
     * The shares typed for a row (control 36719).
     */
    public static class ShareRequestHelper extends InputRequestHelper {
        ShareRequestHelper(MicroLoanForKY page) {
            super(page, true);
        }

        public static int getInstanceId(ShareRequestHelper helper) {
            return helper.allocateId();
        }

        @Override
        Runnable createTask(int index) {
            return new ListRequestTask(this, index);
        }

        public String buildRequest(int index) {
            // Sends the row's shares. The reply, with forShares true, also sets the row's amount
            // to the computed value.
            return buildRequest(index, 36719, page.pledgeShares.get(index));
        }
    }
}
