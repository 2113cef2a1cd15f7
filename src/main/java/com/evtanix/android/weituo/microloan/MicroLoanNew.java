/*
 * Shows a loan request form: the user picks a rate plan from a server table, ticks stock rows,
 * fills in an amount, a rate and a remark for each, then confirms them in a dialog before a
 * request goes out. Table replies arrive through handleTableDataReply in two stages. The rate
 * table fills rateInfos, labels and codes and then asks for the stock table, which fills
 * loanItems; stock rows are only parsed once rateInfos holds at least one entry. Row edits flow
 * through the adapter's watchers into the shared LoanItem objects, and each edit rechecks whether
 * the submit button is enabled. A non-empty amount also schedules a delayed value query whose ctrl
 * reply fills that row's rate.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ClearDataDismissListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.ItemSelectListener;
import unnamed.LoanCloseListener;
import unnamed.LoanRequestTask;
import unnamed.LoanSubmitListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import unnamed.SafeDialog;
import com.evtanix.util.HexinThreadPool;

/**
 * Screen view that holds the loan state in plain fields shared by the adapter, its watchers and
 * the listener classes built with this instance.
 */
public class MicroLoanNew extends MLinearLayout implements View.OnClickListener {
    /**
     * Index into rateInfos and labels of the chosen rate plan; it starts at 0 until something sets
     * it through setSelectedIndex.
     */
    private int selectedIndex;
    private TextView titleView;
    private LinearLayout spinnerLayout;
    private TextView amountLabel;
    private TextView headerValue;
    private LinearLayout altSpinnerLayout;
    private TextView rateView;
    private ListView listView;
    private TextView emptyView;
    private Button submitButton;
    private PopupWindow popup;
    private HexinSpinnerExpandView spinnerView;
    private LoanAdapter adapter;
    /**
     * True until either spinner is first clicked; the spinner width is then captured once.
     */
    private boolean firstClick = true;
    /**
     * Width of spinnerLayout captured on the first spinner click; it stays 0 before that and sets
     * the popup width.
     */
    private int fixedWidth;
    /**
     * Must be true before rows can be ticked or the second spinner opened; only setModeSelected
     * writes it.
     */
    private boolean modeSelected;
    private ArrayList<LoanItem> loanItems;
    private ArrayList<RateInfo> rateInfos;
    /**
     * One display string per rate plan, aligned by index with rateInfos.
     */
    private String[] labels;
    /**
     * Rate plan codes shown as the choices in the first spinner's popup.
     */
    private String[] codes;
    /**
     * The one delayed value query waiting to run, shared by all rows; scheduling another or
     * removing the view cancels it.
     */
    private ScheduledFuture<?> pendingTask = null;
    /**
     * Maps a plan's default remark to the remark text put into a ticked row; it stays null when
     * the resource array is empty.
     */
    private HashMap<String, String> remarkMap;

    /**
     * Static accessors that take the instance explicitly, so classes built with this view can read
     * and write its private fields.
     */
    public static int setSelectedIndex(MicroLoanNew microLoanNew, int i) {
        microLoanNew.selectedIndex = i;
        return i;
    }

    public static HexinSpinnerExpandView getSpinnerView(MicroLoanNew microLoanNew) {
        return microLoanNew.spinnerView;
    }

    public static HexinSpinnerExpandView setSpinnerView(MicroLoanNew microLoanNew, HexinSpinnerExpandView hexinSpinnerExpandView) {
        microLoanNew.spinnerView = hexinSpinnerExpandView;
        return hexinSpinnerExpandView;
    }

    /**
     * Forwards the six joined strings from the confirm dialog to sendLoanRequest in the same
     * order.
     */
    public static void requestLoan(MicroLoanNew microLoanNew, String str, String str2, String str3, String str4, String str5, String str6) {
        microLoanNew.sendLoanRequest(str, str2, str3, str4, str5, str6);
    }

    public static boolean setModeSelected(MicroLoanNew microLoanNew, boolean z) {
        microLoanNew.modeSelected = z;
        return z;
    }

    public static int getSelectedIndex(MicroLoanNew microLoanNew) {
        return microLoanNew.selectedIndex;
    }

    public static ArrayList<RateInfo> getRateInfos(MicroLoanNew microLoanNew) {
        return microLoanNew.rateInfos;
    }

    public static TextView getAmountLabel(MicroLoanNew microLoanNew) {
        return microLoanNew.amountLabel;
    }

    public static String[] getLabels(MicroLoanNew microLoanNew) {
        return microLoanNew.labels;
    }

    public static TextView getRateView(MicroLoanNew microLoanNew) {
        return microLoanNew.rateView;
    }

    public static PopupWindow getPopup(MicroLoanNew microLoanNew) {
        return microLoanNew.popup;
    }

    public static ArrayList<LoanItem> getLoanItems(MicroLoanNew microLoanNew) {
        return microLoanNew.loanItems;
    }

    public MicroLoanNew(Context context) {
        super(context, null);
    }

    public MicroLoanNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Binds the layout's views, makes both spinner areas and the submit button report clicks to
     * onClick, and installs the row adapter before any data arrives.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.title);
        this.spinnerLayout = (LinearLayout) findViewById(R.id.spinnerlayout);
        this.spinnerLayout.setOnClickListener(this);
        this.amountLabel = (TextView) findViewById(R.id.label);
        this.headerValue = (TextView) findViewById(R.id.value);
        this.altSpinnerLayout = (LinearLayout) findViewById(R.id.spinnerlayout2);
        this.altSpinnerLayout.setOnClickListener(this);
        this.rateView = (TextView) findViewById(R.id.label2);
        this.listView = (ListView) findViewById(R.id.loanlist);
        this.adapter = new LoanAdapter();
        this.listView.setAdapter(this.adapter);
        this.emptyView = (TextView) findViewById(R.id.empty);
        this.submitButton = (Button) findViewById(R.id.loan_btn);
        this.submitButton.setOnClickListener(this);
        initRemarkMap();
    }

    /**
     * Each entry is split on ':' and its first two parts become key and value, so "a:b" maps a to
     * b and "a:" maps a to an empty string. Every entry needs at least one colon, or split[1] is
     * out of range.
     */
    private void initRemarkMap() {
        String[] stringArray = getResources().getStringArray(R.array.rzw_array);
        if (stringArray.length > 0) {
            this.remarkMap = new HashMap<>();
        }
        for (String str : stringArray) {
            String[] split = str.split(":", -1);
            this.remarkMap.put(split[0], split[1]);
        }
    }

    @Override
    public void initRequest() {
        // Frame and page ids the base class uses when it issues this screen's request.
        this.FRAME_ID = 3470;
        this.PAGE_ID = 21510;
    }

    @Override
    public void onForeground() {
        // Colours are reapplied each time the view comes to the foreground, so a theme change made
        // while it was hidden shows up.
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_selected_bg_color));
        int color = ThemeManager.getColor(getContext(), R.color.list_item_content_color);
        int color2 = ThemeManager.getColor(getContext(), R.color.zxb_sub_res_txt_color);
        int color3 = ThemeManager.getColor(getContext(), R.color.list_divider_color);
        int color4 = ThemeManager.getColor(getContext(), R.color.zxb_row_down_drawable_color);
        this.titleView.setTextColor(color2);
        this.headerValue.setTextColor(color2);
        this.amountLabel.setTextColor(color);
        this.rateView.setTextColor(color);
        this.emptyView.setTextColor(color);
        findViewById(R.id.header_line).setBackgroundColor(color4);
        findViewById(R.id.bottom_line).setBackgroundColor(color4);
        this.listView.setDivider(new ColorDrawable(color3));
        this.listView.setDividerHeight(1);
        this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_button_bg));
        this.submitButton.setTextColor(color);
        findViewById(R.id.dlsdsf).setBackgroundColor(color3);
        findViewById(R.id.v_d).setBackgroundColor(color3);
        findViewById(R.id.dialog_v1).setBackgroundColor(color3);
        findViewById(R.id.dialog_v4).setBackgroundColor(color3);
        findViewById(R.id.dialog_v5).setBackgroundColor(color3);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Stops a queued value query so it cannot run after the view is gone.
        HexinThreadPool.cancelTaskFuture(this.pendingTask, true);
        this.pendingTask = null;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.spinnerlayout) {
            // With no rate plans loaded there is nothing to pick, so the click is ignored.
            if (this.rateInfos == null || this.rateInfos.size() <= 0) {
                return;
            }
            // Both layouts are pinned to spinnerLayout's width so they keep one size, and
            // showPopup sizes the popup from the same width.
            if (this.firstClick) {
                this.firstClick = false;
                this.fixedWidth = this.spinnerLayout.getWidth();
                this.spinnerLayout.setMinimumWidth(this.fixedWidth);
                this.altSpinnerLayout.setMinimumWidth(this.fixedWidth);
            }
            showPopup(this.spinnerLayout, this.codes);
        } else if (view.getId() == R.id.spinnerlayout2) {
            // The second spinner also needs a chosen mode, and it lists only the label of the
            // selected plan.
            if (this.rateInfos == null || this.rateInfos.size() <= 0 || !this.modeSelected) {
                return;
            }
            if (this.firstClick) {
                this.firstClick = false;
                this.fixedWidth = this.spinnerLayout.getWidth();
                this.spinnerLayout.setMinimumWidth(this.fixedWidth);
                this.altSpinnerLayout.setMinimumWidth(this.fixedWidth);
            }
            showPopup(this.altSpinnerLayout, new String[]{this.labels[this.selectedIndex]});
        } else if (view.getId() == R.id.loan_btn) {
            submitLoan();
        }
    }

    /**
     * Builds one "__"-joined string per field from the ticked rows whose amount parses as a
     * positive long and whose rate parses as a positive double inside [min_rate, max_rate]. Rows
     * that fail to parse are skipped silently. The sum of the accepted rates becomes the total, so
     * rates "12.5" and "3.0" show "15.5". If no row qualifies, no dialog opens.
     */
    private void submitLoan() {
        String str = "";
        String str2 = "";
        String str3 = "";
        String str4 = "";
        String str5 = "";
        String str6 = "";
        String str7 = "";
        double d3 = 0.0d;
        // Every accepted row takes the name and default remark of the one selected plan.
        RateInfo rateInfo = this.rateInfos.get(this.selectedIndex);
        for (LoanItem loanItem : this.loanItems) {
            if (loanItem.selected) {
                try {
                    long j = Long.parseLong(loanItem.quantity);
                    double d = Double.parseDouble(loanItem.price);
                    if (j > 0 && d > 0.0d) {
                        double min = getResources().getInteger(R.integer.min_rate);
                        double max = getResources().getInteger(R.integer.max_rate);
                        // an out-of-range price skips this item only
                        if (d < min || d > max) {
                            continue;
                        }
                        str = str + loanItem.stockCode + "__";
                        str2 = str2 + loanItem.stockName + "__";
                        str3 = str3 + rateInfo.name + "__";
                        str4 = str4 + rateInfo.defaultRemark + "__";
                        str5 = str5 + loanItem.remark + "__";
                        str6 = str6 + loanItem.quantity + "__";
                        str7 = str7 + loanItem.price + "__";
                        // Only rows that pass all checks add to the total, so it always agrees
                        // with the rows listed in the dialog.
                        d3 += d;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        // An empty code string means no row was accepted.
        if (str.length() >= 1) {
            // Each joined string ends with the separator, so its last two characters are cut off:
            // "600000__000001__" becomes "600000__000001".
            String substring = str.substring(0, str.length() - 2);
            String substring2 = str3.substring(0, str3.length() - 2);
            String substring3 = str4.substring(0, str4.length() - 2);
            String substring4 = str5.substring(0, str5.length() - 2);
            String substring5 = str6.substring(0, str6.length() - 2);
            String substring6 = str7.substring(0, str7.length() - 2);
            String[] split = substring.split("__");
            // The names string keeps its trailing separator; split drops the trailing empty entry
            // anyway, so the names stay aligned with the codes.
            String[] split2 = str2.split("__");
            String[] split3 = substring5.split("__");
            // The -1 limit keeps empty remarks. Remarks "x" and "" join to "x__"; a plain split
            // would give just ["x"], and index 1 would be out of range in the loop below.
            String[] split4 = substring4.split("__", -1);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cashlend_confirm_dialog, null);
            int color = ThemeManager.getColor(getContext(), R.color.list_selected_bg_color);
            int color2 = ThemeManager.getColor(getContext(), R.color.list_item_content_color);
            int color3 = ThemeManager.getColor(getContext(), R.color.zxb_sub_res_txt_color);
            int color4 = ThemeManager.getColor(getContext(), R.color.list_divider_color);
            int color5 = ThemeManager.getColor(getContext(), R.color.yh_strategy_conta_txt_color);
            int color6 = ThemeManager.getColor(getContext(), R.color.zxb_row_down_drawable_color);
            inflate.setBackgroundColor(color);
            ((TextView) inflate.findViewById(R.id.dialog_title)).setTextColor(color2);
            ((TextView) inflate.findViewById(R.id.total_label)).setTextColor(color3);
            ((TextView) inflate.findViewById(R.id.total_value)).setTextColor(color2);
            ((TextView) inflate.findViewById(R.id.period_label)).setTextColor(color3);
            ((TextView) inflate.findViewById(R.id.value2)).setTextColor(color2);
            ((TextView) inflate.findViewById(R.id.label_rzw)).setTextColor(color5);
            Button button = (Button) inflate.findViewById(R.id.ok);
            Button button2 = (Button) inflate.findViewById(R.id.cancel);
            button.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_confirm_button_bg));
            button2.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_cancel_button_bg));
            button.setTextColor(color6);
            button2.setTextColor(color2);
            inflate.findViewById(R.id.dialog_v2).setBackgroundColor(color4);
            inflate.findViewById(R.id.dlsdsf).setBackgroundColor(color4);
            inflate.findViewById(R.id.dialog_v3).setBackgroundColor(color4);
            ((TextView) inflate.findViewById(R.id.total_value)).setText(String.valueOf(d3));
            ((TextView) inflate.findViewById(R.id.value2)).setText(rateInfo.days + "天/" + rateInfo.rate);
            String string = getResources().getString(R.string.rzw_remark_label);
            TextView textView = (TextView) inflate.findViewById(R.id.label_rzw);
            textView.setText(string);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.buy_list);
            // One line per accepted row: code and name, amount with the share unit, then its
            // remark, all at the same index in the split arrays.
            for (int i = 0; i < split.length; i++) {
                View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.cashlend_listitem, null);
                inflate2.setBackgroundColor(color);
                ((TextView) inflate2.findViewById(R.id.label1)).setTextColor(color3);
                TextView textView2 = (TextView) inflate2.findViewById(R.id.value1);
                textView2.setText(split[i] + " " + split2[i]);
                textView2.setTextColor(color2);
                ((TextView) inflate2.findViewById(R.id.gp_lb)).setTextColor(color3);
                TextView textView3 = (TextView) inflate2.findViewById(R.id.quantity_value);
                textView3.setText(split3[i] + "股");
                textView3.setTextColor(color2);
                ((TextView) inflate2.findViewById(R.id.label3)).setTextColor(color3);
                TextView textView4 = (TextView) inflate2.findViewById(R.id.title);
                textView4.setText(split4[i]);
                textView4.setTextColor(color2);
                linearLayout.addView(inflate2);
            }
            // The OK listener gets the trimmed strings in the order codes, plan names, default
            // remarks, remarks, amounts, rates; the cancel listener gets only the dialog.
            SafeDialog safeDialog = new SafeDialog(getContext(), R.style.dialog);
            safeDialog.setContentView(inflate);
            button.setOnClickListener(new LoanSubmitListener(this, safeDialog, substring, substring2, substring3, substring4, substring5, substring6));
            button2.setOnClickListener(new LoanCloseListener(this, safeDialog));
            safeDialog.show();
        }
    }

    /**
     * Puts the six joined strings under fixed ctrl ids and sends them to page 21546.
     */
    private void sendLoanRequest(String str, String str2, String str3, String str4, String str5, String str6) {
        RequestParam create = RequestParamFactory.create();
        create.putCtrl(36676, str);
        create.putCtrl(36748, str2);
        // The fourth argument goes in before the third, so their ids do not follow argument order.
        create.putCtrl(36749, str4);
        create.putCtrl(36750, str3);
        create.putCtrl(36719, str5);
        create.putCtrl(36725, str6);
        request0(21546, create.build());
    }

    /**
     * Builds a new popup each time, and only when none is currently showing, so a second click
     * while the list is open does nothing.
     */
    private void showPopup(View view, String[] strArr) {
        if (this.popup == null || !this.popup.isShowing()) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_expand, (ViewGroup) null);
            this.spinnerView = (HexinSpinnerExpandView) inflate;
            // The anchor's tag is copied so the expand view carries the same tag as the layout
            // that opened it.
            this.spinnerView.setTag(view.getTag());
            // Entry 0 is passed as the starting position; selections go to an ItemSelectListener
            // built with this view.
            this.spinnerView.setAdapter(getContext(), strArr, 0, new ItemSelectListener(this));
            this.popup = new PopupWindow(view);
            float dimension = getResources().getDimension(R.dimen.dp_10);
            float dimension2 = getResources().getDimension(R.dimen.dp_6);
            // The popup is dp_10 wider on each side than the spinner: a 300 px spinner with dp_10
            // at 30 px gives 360 px. Before the first click fixedWidth is 0, so only the padding
            // counts.
            this.popup.setWidth(((int) (2.0f * dimension)) + this.fixedWidth);
            // The height follows the list.
            this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popup.setBackgroundDrawable(new ColorDrawable(0));
            this.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.popup.setOutsideTouchable(true);
            this.popup.setFocusable(true);
            this.popup.setContentView(inflate);
            // Shifting left by dp_10 centres the wider popup on the anchor, and shifting up by
            // dp_6 overlaps it slightly.
            this.popup.showAsDropDown(view, -((int) dimension), -((int) dimension2));
            // The dismiss listener is set after the popup is shown and is built with this view.
            this.popup.setOnDismissListener(new ClearDataDismissListener(this));
        }
    }

    @Override
    public void handleTableDataReply(StuffTableStruct stuffTableStruct) {
        // A reply is taken as the rate table when it has a non-empty column 3909; otherwise it is
        // read as the stock table.
        if (stuffTableStruct.getData(3909) == null || stuffTableStruct.getData(3909).length <= 0) {
            parseLoanItems(stuffTableStruct);
        } else {
            parseRateTable(stuffTableStruct);
        }
    }

    /**
     * Column arrays are read by the same index, so every rate column must have at least as many
     * entries as names, and days sets the labels' length.
     */
    private void parseRateTable(StuffTableStruct stuffTableStruct) {
        this.codes = stuffTableStruct.getData(2321);
        String[] rates = stuffTableStruct.getData(3909);
        String[] names = stuffTableStruct.getData(2200);
        String[] days = stuffTableStruct.getData(2724);
        String[] remarks = stuffTableStruct.getData(2594);
        this.rateInfos = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            RateInfo rateInfo = new RateInfo();
            rateInfo.name = names[i];
            rateInfo.code = this.codes[i];
            rateInfo.days = days[i];
            rateInfo.rate = rates[i];
            rateInfo.defaultRemark = remarks[i];
            this.rateInfos.add(rateInfo);
        }
        this.labels = new String[days.length];
        for (int i2 = 0; i2 < days.length; i2++) {
            // A plan with days "7" and rate "3.5" gets the label "7天\t利率3.5%".
            this.labels[i2] = days[i2] + "天\t利率" + rates[i2] + "%";
        }
        // The stock table is requested only after the plans are stored, so parseLoanItems finds
        // rateInfos filled.
        MiddlewareProxy.request(3106, 21511, getInstanceId(), "ctrlcount=1\nctrlid_0=2175\nctrlvalue_0=1");
    }

    private void parseLoanItems(StuffTableStruct stuffTableStruct) {
        // Stock rows that arrive before any rate plan are dropped, and the list keeps its old
        // contents.
        if (this.rateInfos != null && this.rateInfos.size() >= 1) {
            if (this.loanItems != null) {
                this.loanItems.clear();
            } else {
                this.loanItems = new ArrayList<>();
            }
            // Every reply replaces all rows, so earlier selections and inputs are lost. On zero
            // rows the list is hidden and the empty text shown.
            int m = stuffTableStruct.getRow();
            if (m < 1) {
                this.listView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            String[] stockNames = stuffTableStruct.getData(2103);
            String[] stockCodes = stuffTableStruct.getData(2102);
            String[] shares = stuffTableStruct.getData(2121);
            String[] shortRateNotes = stuffTableStruct.getData(2718);
            String[] shortRates = stuffTableStruct.getData(2735);
            String[] longRateNotes = stuffTableStruct.getData(2656);
            String[] longRates = stuffTableStruct.getData(2738);
            // Each stock column is indexed by the row count, so each must hold at least getRow()
            // entries.
            for (int i = 0; i < m; i++) {
                LoanItem loanItem = new LoanItem();
                loanItem.stockCode = stockCodes[i];
                loanItem.stockName = stockNames[i];
                loanItem.shares = shares[i];
                // The short-term rate starts as the one shown; ticking the row may switch it to
                // the long-term rate.
                loanItem.activeRateNote = shortRateNotes[i];
                loanItem.activeRate = shortRates[i];
                loanItem.shortRateNote = shortRateNotes[i];
                loanItem.shortRate = shortRates[i];
                // Amount and rate stay null and selected stays false until the user acts on the
                // row.
                loanItem.remark = "";
                loanItem.longRateNote = longRateNotes[i];
                loanItem.longRate = longRates[i];
                this.loanItems.add(loanItem);
            }
            this.adapter.notifyDataSetChanged();
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Debounces the value query: a new keystroke within 200 ms cancels the earlier task, even if
     * it belongs to another row.
     */
    private void scheduleRateCheck(int i) {
        if (this.pendingTask != null) {
            HexinThreadPool.cancelTaskFuture(this.pendingTask, true);
        }
        this.pendingTask = HexinThreadPool.getThreadPool().schedule(new LoanRequestTask(this, i), 200L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlDataReply) {
        // Only "querycsje" replies are used; they carry the stock code and the value to put in
        // that row's rate field.
        if ("querycsje".equals(ctrlDataReply.getCtrlContent(2219))) {
            String d = ctrlDataReply.getCtrlContent(2102);
            String d2 = ctrlDataReply.getCtrlContent(3015);
            if (d == null || d2 == null) {
                return;
            }
            // The first row whose code matches takes the value, and the loop ends there.
            for (int i = 0; i < this.loanItems.size(); i++) {
                LoanItem loanItem = this.loanItems.get(i);
                if (d.equals(loanItem.stockCode)) {
                    try {
                        // A row whose amount was cleared in the meantime ignores the reply. A null
                        // amount throws here and is caught before the rate is stored.
                        if (loanItem.quantity.length() < 1) {
                            return;
                        }
                        // The rate is stored before the view update, so a row scrolled out of
                        // sight still shows it when it is bound again. A missing child view throws
                        // and is caught.
                        loanItem.price = d2;
                        ((ViewHolder) this.listView.getChildAt(i - this.listView.getFirstVisiblePosition()).getTag()).rateInput.setText(d2);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct errorResponse) {
        // Any text reply sends the screen's request again through request0(), and it returns
        // false.
        request0();
        return false;
    }

    /**
     * Enables submit from the first ticked row whose amount and rate parse as positive numbers.
     * That row's range check alone decides, so with bounds 5 and 20, a first such row at 25
     * disables the button even if a later one holds 10. With no such row the button is disabled.
     */
    public void updateCsjyBtn() {
        boolean z;
        Iterator<LoanItem> it = this.loanItems.iterator();
        // the first selected item with a positive quantity and price decides the button state
        while (true) {
            if (!it.hasNext()) {
                z = false;
                break;
            }
            LoanItem next = it.next();
            if (!next.selected) {
                continue;
            }
            try {
                long parseLong = Long.parseLong(next.quantity);
                double parseDouble = Double.parseDouble(next.price);
                // Rows with a zero, negative or unparsable amount or rate are passed over, not
                // counted as failures.
                if (parseLong <= 0 || !(parseDouble > 0.0d)) {
                    continue;
                }
                int integer = getResources().getInteger(R.integer.max_rate);
                int integer2 = getResources().getInteger(R.integer.min_rate);
                z = !(parseDouble < integer2) && !(parseDouble > integer);
            } catch (Exception e) {
                continue;
            }
            break;
        }
        this.submitButton.setEnabled(z);
    }

    /**
     * Puts a below-minimum or above-maximum message in the row's hint, or clears it when the value
     * is in range.
     */
    private void updateRateHint(ViewHolder viewHolder, String str) {
        // Text that does not parse stays at -1 and is then checked like any other value.
        double d = -1.0d;
        try {
            d = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String str2 = "";
        int integer = getResources().getInteger(R.integer.max_rate);
        int integer2 = getResources().getInteger(R.integer.min_rate);
        if (d < ((double) integer2)) {
            str2 = getResources().getString(R.string.lower_than_min_rate);
        } else if (d > ((double) integer)) {
            str2 = getResources().getString(R.string.greater_than_max_rate);
        }
        viewHolder.hintText.setText(str2);
    }

    /**
     * Row adapter over loanItems; the count is 0 until the stock table has been parsed.
     */
    class LoanAdapter extends BaseAdapter {
        LoanAdapter() {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            if (MicroLoanNew.this.loanItems != null) {
                return MicroLoanNew.this.loanItems.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return null;
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return 0;
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(MicroLoanNew.this.getContext()).inflate(R.layout.cashlend_items, (ViewGroup) null);
                viewHolder = new ViewHolder();
                viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.heng_ct);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                viewHolder.codeText = (TextView) view.findViewById(R.id.code);
                viewHolder.nameText = (TextView) view.findViewById(R.id.name);
                viewHolder.detailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
                viewHolder.rateTitle = (TextView) view.findViewById(R.id.rate_title);
                viewHolder.rateText = (TextView) view.findViewById(R.id.rate);
                viewHolder.daysTitle = (TextView) view.findViewById(R.id.day_title);
                viewHolder.daysText = (TextView) view.findViewById(R.id.days);
                viewHolder.remarkLabel = (TextView) view.findViewById(R.id.gp_lb);
                viewHolder.amountInput = (EditText) view.findViewById(R.id.gp_ed);
                viewHolder.amountTitle = (TextView) view.findViewById(R.id.cs_title);
                viewHolder.rateInput = (EditText) view.findViewById(R.id.cs_ed);
                viewHolder.hintText = (TextView) view.findViewById(R.id.hint);
                viewHolder.rateLabel = (TextView) view.findViewById(R.id.label3);
                viewHolder.remarkInput = (EditText) view.findViewById(R.id.remark);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            setTheme(view, viewHolder);
            // The position is stored before any setText below, because a watcher that is still
            // attached finds its item through this tag and so writes to item i.
            viewHolder.rowLayout.setTag(Integer.valueOf(i));
            // A new click listener is made on each bind and holds this row's holder.
            viewHolder.rowLayout.setOnClickListener(new CheckClickListener(viewHolder));
            viewHolder.checkBox.setChecked(MicroLoanNew.this.loanItems.get(i).selected);
            if (MicroLoanNew.this.loanItems.get(i).selected) {
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.detailLayout.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(MicroLoanNew.this.loanItems.get(i).stockCode);
            viewHolder.codeText.setText(MicroLoanNew.this.loanItems.get(i).stockName);
            viewHolder.rateText.setText(MicroLoanNew.this.loanItems.get(i).activeRate);
            viewHolder.daysText.setText(MicroLoanNew.this.loanItems.get(i).activeRateNote);
            // The previous watchers are still attached during these setText calls; AmountWatcher
            // skips equal text, while RateWatcher stores the value again and rechecks the button.
            viewHolder.amountInput.setText(MicroLoanNew.this.loanItems.get(i).quantity);
            viewHolder.amountInput.setHint(String.format(MicroLoanNew.this.getResources().getString(R.string.hint_input_quantity), MicroLoanNew.this.loanItems.get(i).shares));
            viewHolder.rateInput.setText(MicroLoanNew.this.loanItems.get(i).price);
            viewHolder.remarkInput.setText(MicroLoanNew.this.loanItems.get(i).remark);
            AmountWatcher amountWatcher = new AmountWatcher(viewHolder);
            // Each EditText keeps its current watcher in its tag, so the old one can be removed
            // before the new one is added and edits are not applied twice.
            if (viewHolder.amountInput.getTag() != null) {
                viewHolder.amountInput.removeTextChangedListener((TextWatcher) viewHolder.amountInput.getTag());
            }
            viewHolder.amountInput.setTag(amountWatcher);
            viewHolder.amountInput.addTextChangedListener(amountWatcher);
            RateWatcher rateWatcher = new RateWatcher(viewHolder);
            if (viewHolder.rateInput.getTag() != null) {
                viewHolder.rateInput.removeTextChangedListener((TextWatcher) viewHolder.rateInput.getTag());
            }
            viewHolder.rateInput.setTag(rateWatcher);
            viewHolder.rateInput.addTextChangedListener(rateWatcher);
            RemarkWatcher remarkWatcher = new RemarkWatcher(viewHolder);
            if (viewHolder.remarkInput.getTag() != null) {
                viewHolder.remarkInput.removeTextChangedListener((TextWatcher) viewHolder.remarkInput.getTag());
            }
            viewHolder.remarkInput.setTag(remarkWatcher);
            viewHolder.remarkInput.addTextChangedListener(remarkWatcher);
            return view;
        }

        /**
         * Recolours the row on each bind, so recycled rows follow the current theme.
         */
        private void setTheme(View view, ViewHolder viewHolder) {
            view.setBackgroundColor(ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.zxb_row_down_drawable_color));
            int color = ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.list_item_content_color);
            int color2 = ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.zxb_sub_res_txt_color);
            int color3 = ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.list_divider_color);
            int color4 = ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.yh_strategy_conta_txt_color);
            int color5 = ThemeManager.getColor(MicroLoanNew.this.getContext(), R.color.weituo_col_drageable_error_color);
            viewHolder.nameText.setTextColor(color4);
            viewHolder.codeText.setTextColor(color4);
            viewHolder.rateText.setTextColor(color);
            viewHolder.rateTitle.setTextColor(color);
            viewHolder.daysText.setTextColor(color);
            viewHolder.daysTitle.setTextColor(color);
            viewHolder.remarkLabel.setTextColor(color2);
            viewHolder.amountInput.setTextColor(color4);
            viewHolder.amountInput.setHintTextColor(color2);
            viewHolder.rateInput.setTextColor(color2);
            viewHolder.amountTitle.setTextColor(color2);
            viewHolder.hintText.setTextColor(color5);
            viewHolder.rateLabel.setTextColor(color2);
            viewHolder.remarkInput.setTextColor(color2);
            viewHolder.remarkInput.setHintTextColor(color2);
            view.findViewById(R.id.dlsdsf).setBackgroundColor(color3);
            view.findViewById(R.id.v_d).setBackgroundColor(color3);
            view.findViewById(R.id.dialog_v1).setBackgroundColor(color3);
            view.findViewById(R.id.dialog_v4).setBackgroundColor(color3);
            view.findViewById(R.id.dialog_v5).setBackgroundColor(color3);
            view.findViewById(R.id.dialog_v6).setBackgroundColor(color3);
        }

        /**
         * Copies amount edits into the row's item. A cleared amount also clears the rate; any
         * other text schedules a value query for the row.
         */
        class AmountWatcher implements TextWatcher {
            private ViewHolder holder;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public AmountWatcher(ViewHolder viewHolder) {
                this.holder = viewHolder;
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                int intValue = ((Integer) this.holder.rowLayout.getTag()).intValue();
                String obj = editable.toString();
                // Equal text returns early, so rebinding a row with its own amount neither queries
                // nor clears anything.
                if (!obj.equals(MicroLoanNew.this.loanItems.get(intValue).quantity)) {
                    MicroLoanNew.this.loanItems.get(intValue).quantity = obj;
                    // Clearing the rate field here triggers RateWatcher, which empties the hint
                    // too.
                    if (editable.length() < 1) {
                        MicroLoanNew.this.loanItems.get(intValue).price = "";
                        this.holder.rateInput.setText("");
                    } else {
                        MicroLoanNew.this.scheduleRateCheck(intValue);
                    }
                    MicroLoanNew.this.updateCsjyBtn();
                }
            }
        }

        /**
         * Stores the rate field's text as the row's price on each change, including rebinding and
         * values set from query replies.
         */
        class RateWatcher implements TextWatcher {
            private ViewHolder holder;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public RateWatcher(ViewHolder viewHolder) {
                this.holder = viewHolder;
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                int intValue = ((Integer) this.holder.rowLayout.getTag()).intValue();
                String obj = editable.toString();
                // The price is stored even when it is empty or out of range; submitLoan and
                // updateCsjyBtn filter it later.
                MicroLoanNew.this.loanItems.get(intValue).price = obj;
                if (obj.length() < 1) {
                    this.holder.hintText.setText("");
                } else {
                    MicroLoanNew.this.updateRateHint(this.holder, obj);
                }
                MicroLoanNew.this.updateCsjyBtn();
            }
        }

        /**
         * Keeps the row's remark in step with its remark field.
         */
        class RemarkWatcher implements TextWatcher {
            private ViewHolder holder;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public RemarkWatcher(ViewHolder viewHolder) {
                this.holder = viewHolder;
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                MicroLoanNew.this.loanItems.get(((Integer) this.holder.rowLayout.getTag()).intValue()).remark = editable.toString();
            }
        }

        /**
         * Toggles a row's tick. Ticking shows the detail area and fills the remark from the
         * selected plan; unticking hides it and clears amount, rate and remark.
         */
        class CheckClickListener implements View.OnClickListener {
            private ViewHolder holder;

            public CheckClickListener(ViewHolder viewHolder) {
                this.holder = viewHolder;
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Rows cannot be ticked until a mode is chosen; the user gets a prompt instead.
                if (!MicroLoanNew.this.modeSelected) {
                    DialogUtils.showMessage(MicroLoanNew.this.getContext(), "请选择融资方式");
                    return;
                }
                int intValue = ((Integer) this.holder.rowLayout.getTag()).intValue();
                LoanItem loanItem = MicroLoanNew.this.loanItems.get(intValue);
                loanItem.selected = !loanItem.selected;
                this.holder.checkBox.setChecked(loanItem.selected);
                if (loanItem.selected) {
                    this.holder.detailLayout.setVisibility(View.VISIBLE);
                    // With a remark map, the plan's default remark is looked up in it, and a key
                    // not in the map gives a null remark. Without a map, the default remark is
                    // used as it is.
                    if (MicroLoanNew.this.remarkMap != null) {
                        loanItem.remark = MicroLoanNew.this.remarkMap.get(MicroLoanNew.getRateInfos(MicroLoanNew.this).get(MicroLoanNew.getSelectedIndex(MicroLoanNew.this)).defaultRemark);
                    } else {
                        loanItem.remark = MicroLoanNew.getRateInfos(MicroLoanNew.this).get(MicroLoanNew.getSelectedIndex(MicroLoanNew.this)).defaultRemark;
                    }
                    applyRateByDays(loanItem);
                } else {
                    // Clearing the fields fires their watchers, which empty the item's amount and
                    // rate and recheck the button.
                    this.holder.detailLayout.setVisibility(View.GONE);
                    this.holder.rateInput.setText("");
                    this.holder.amountInput.setText("");
                    loanItem.remark = "";
                }
                this.holder.remarkInput.setText(loanItem.remark);
                MicroLoanNew.this.updateCsjyBtn();
            }

            /**
             * Plans longer than 365 days show the long-term rate and note, others the short-term
             * ones. Days that do not parse leave the current choice unchanged.
             */
            private void applyRateByDays(LoanItem loanItem) {
                try {
                    if (Integer.parseInt(MicroLoanNew.getRateInfos(MicroLoanNew.this).get(MicroLoanNew.getSelectedIndex(MicroLoanNew.this)).days) > 365) {
                        loanItem.activeRate = loanItem.longRate;
                        loanItem.activeRateNote = loanItem.longRateNote;
                        return;
                    }
                    loanItem.activeRate = loanItem.shortRate;
                    loanItem.activeRateNote = loanItem.shortRateNote;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Caches a row's views; it is stored as the row view's tag and handed to each watcher and
     * listener of that row.
     */
    class ViewHolder {
        public EditText amountInput;
        public TextView amountTitle;
        public TextView codeText;
        public TextView daysText;
        public TextView daysTitle;
        public LinearLayout detailLayout;
        public TextView hintText;
        public TextView nameText;
        public EditText rateInput;
        public TextView rateLabel;
        public TextView rateText;
        public TextView rateTitle;
        public EditText remarkInput;
        public TextView remarkLabel;
        public LinearLayout rowLayout;
        public CheckBox checkBox;

        private ViewHolder() {
        }
    }

    /**
     * One stock row: server columns plus the user's tick and inputs. Every text field is a String,
     * and numbers are only parsed on use.
     */
    public class LoanItem {
        /**
         * Rate and note shown in the row, copied from either the short or the long pair.
         */
        public String activeRate;
        public String activeRateNote;
        public String shortRate;
        public String shortRateNote;
        public String longRate;
        public String longRateNote;
        /**
         * Text of the row's rate field, typed or filled from a query reply; submitLoan checks it
         * against min_rate and max_rate and sums it.
         */
        public String price;
        /**
         * Text of the amount field; it must parse as a positive long for the row to count.
         */
        public String quantity;
        /**
         * Remark sent with the row; it is empty until the row is ticked and may become null from a
         * map miss.
         */
        public String remark;
        /**
         * Tick state; rows that are not ticked are left out of submission and the button check.
         */
        public boolean selected;
        public String shares;
        public String stockCode;
        public String stockName;

        LoanItem() {
        }
    }

    /**
     * One rate plan from the rate table; days is parsed as an int when a row is ticked, and code
     * is what the first spinner shows.
     */
    public class RateInfo {
        public String code;
        public String defaultRemark;
        public String days;
        public String name;
        public String rate;

        RateInfo() {
        }
    }
}
