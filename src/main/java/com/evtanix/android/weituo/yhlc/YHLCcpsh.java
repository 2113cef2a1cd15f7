/*
 * Redeems a held bank-wealth product. On foreground the holdings table is requested; loadProducts
 * splits it into codes, names and up to four other columns where the reply arrives, then swaps
 * them in through the UI queue. Tapping the product field posts ShowProductChoiceRunnable, and
 * choiceListener fills the labels and values for the chosen row. Submit checks the choice and
 * amount and sends both. A text reply opens a confirmation (3016), a second confirmation with
 * cancel (1000), or stores its code for the result dialog, whose OK listener receives it.
 */
package com.evtanix.android.weituo.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.YhlcCpshConfirmDialogTask;
import unnamed.YhlcCpshSecondConfirmCancelListener;
import unnamed.OptionClickListener;
import unnamed.RequestDismissClickListener;
import unnamed.SetFourTextsRunnable;
import unnamed.SetTextTask;
import unnamed.ShowProductChoiceRunnable;
import unnamed.YhlcCpshRetMsgTask;

/**
 * 银行理财产品赎回：从持有产品中选一只，显示它的四项信息，输入份额后赎回
 *
 * 页面表（3097/20358）给出持有产品，代码2102、名称2103，其余前四列按表头显示；提交回3016时先确认，
 * 回1000时二次确认，确认都不带内容再发20358；其余结果按码决定去风险测评或刷新。
 */
public class YHLCcpsh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 3097;
    private static final int PAGE_ID = 20358;
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;

    private TextView productView;
    private EditText amountInput;
    private Button submitButton;
    /**
     * Slot i of labelViews shows valueHeads[i], and slot i of valueViews shows the selected
     * product's value i.
     */
    private final TextView[] labelViews = new TextView[4];
    private final TextView[] valueViews = new TextView[4];

    /**
     * Parallel arrays with one entry per table row, replaced together by loadProducts; empty until
     * the first table arrives.
     */
    private String[] productCodes = new String[0];
    private String[] productNames = new String[0];
    /** 每只产品的四项信息和它们的表头 */
    private String[][] productValues = new String[0][];
    /**
     * Kept at length four; loadProducts copies into this array instead of replacing it.
     */
    private String[] valueHeads = new String[] { "", "", "", "" };
    /**
     * -1 means no product is chosen; it is reset whenever a new table loads, because old indices
     * no longer match.
     */
    private int selectedIndex = -1;
    private final ViewHolder choiceListener = new ViewHolder();

    private int instanceId = -1;
    /**
     * Caption and content of the latest text reply, read by the dialog tasks through the static
     * getters.
     */
    private String retMsgTitle;
    private String retMsgContent;
    /**
     * Reply code handed to the next result dialog; showRetMsgDialog resets it to 0.
     */
    private int retCode;

    /**
     * 产品选择：选中一只后把它的四项信息填到页面上
     */
    public class ViewHolder implements DialogInterface.OnClickListener {
        public final YHLCcpsh page = YHLCcpsh.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A which outside the list, such as a negative button code, changes nothing, but the
            // dialog is still dismissed.
            if (which >= 0 && which < productNames.length) {
                selectedIndex = which;
                productView.setText(productNames[which]);
                String[] values = productValues[which];
                // Heads and values are posted separately; both come from the same index of arrays
                // swapped in together, so they match.
                post(new SetFourTextsRunnable(page, valueHeads[0], valueHeads[1], valueHeads[2], valueHeads[3]));
                post(new SetTextTask(this, values[0], values[1], values[2], values[3]));
            }
            dialog.dismiss();
        }
    }

    // 供外部监听类访问
    public static TextView getFirstTextView(YHLCcpsh page) {
        return page.labelViews[0];
    }

    public static TextView getSecondTextView(YHLCcpsh page) {
        return page.labelViews[1];
    }

    public static TextView getThirdTextView(YHLCcpsh page) {
        return page.labelViews[2];
    }

    public static TextView getFourthTextView(YHLCcpsh page) {
        return page.labelViews[3];
    }

    public static TextView getFirstValueView(YHLCcpsh page) {
        return page.valueViews[0];
    }

    public static TextView getSecondValueView(YHLCcpsh page) {
        return page.valueViews[1];
    }

    public static TextView getThirdValueView(YHLCcpsh page) {
        return page.valueViews[2];
    }

    public static TextView getFourthValueView(YHLCcpsh page) {
        return page.valueViews[3];
    }

    public static String[] getProductNames(YHLCcpsh page) {
        return page.productNames;
    }

    public static int getSelectedIndex(YHLCcpsh page) {
        return page.selectedIndex;
    }

    public static DialogInterface.OnClickListener getChoiceListener(YHLCcpsh page) {
        return page.choiceListener;
    }

    public static String getRetMsgTitle(YHLCcpsh page) {
        return page.retMsgTitle;
    }

    public static String getRetMsgContent(YHLCcpsh page) {
        return page.retMsgContent;
    }

    public YHLCcpsh(Context context) {
        super(context);
    }

    public YHLCcpsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        productView = (TextView) findViewById(R.id.product_name_tvshow);
        amountInput = (EditText) findViewById(R.id.amount_edit);
        submitButton = (Button) findViewById(R.id.btn_submit);
        labelViews[0] = (TextView) findViewById(R.id.text1);
        labelViews[1] = (TextView) findViewById(R.id.text2);
        labelViews[2] = (TextView) findViewById(R.id.text3);
        labelViews[3] = (TextView) findViewById(R.id.text4);
        valueViews[0] = (TextView) findViewById(R.id.result0);
        valueViews[1] = (TextView) findViewById(R.id.result1);
        valueViews[2] = (TextView) findViewById(R.id.result2);
        valueViews[3] = (TextView) findViewById(R.id.result3);
        productView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int lightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        productView.setTextColor(textColor);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(lightColor);
        for (int i = 0; i < 4; i++) {
            labelViews[i].setTextColor(lightColor);
            valueViews[i].setTextColor(textColor);
        }
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.product_name_tvshow) {
            // With no products loaded, the tap does nothing.
            if (productNames.length > 0) {
                post(new ShowProductChoiceRunnable(this));
            }
        } else if (id == R.id.btn_submit) {
            // The amount is trimmed but not checked as a number.
            String amount = amountInput.getText().toString().trim();
            // The product is checked before the amount, so at most one prompt appears; these
            // prompts go through showRetMsgDialog and take whatever retCode holds.
            if (selectedIndex < 0) {
                showRetMsgDialog("提示", "请选择产品");
                return;
            }
            if (TextUtils.isEmpty(amount)) {
                showRetMsgDialog("提示", "请输入赎回份额");
                return;
            }
            // Example: product code X and amount 100 give two controls, 2102=X and 36621=100,
            // separated by newlines.
            String body = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + productCodes[selectedIndex]
                    + "\nctrlid_1=36621\nctrlvalue_1=" + amount;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), body);
        }
    }

    /**
     * 结果提示：确定按结果码去风险测评(3093)或刷新
     */
    public void showRetMsgDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(content);
        // The listener gets the current retCode, and the field is then cleared, so the next dialog
        // starts from 0 unless a new reply sets it.
        builder.setPositiveButton(R.string.button_ok, new OptionClickListener(this, retCode));
        builder.show();
        retCode = 0;
    }

    private void showSecondConfirmDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.button_ok, new RequestDismissClickListener(this));
        builder.setNegativeButton(R.string.button_cancel, new YhlcCpshSecondConfirmCancelListener(this));
        builder.show();
    }

    @Override
    public void request() {
        // Queued through addRequestToBuffer with an empty body, while the submit uses request
        // directly.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            loadProducts((StuffTableStruct) data);
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            retMsgTitle = text.getCaption();
            retMsgContent = text.getContent();
            // Only codes other than 3016 and 1000 are stored in retCode; the two confirm paths
            // leave it unchanged.
            if (text.getId() == RET_CONFIRM) {
                post(new YhlcCpshConfirmDialogTask(this, retMsgTitle, retMsgContent));
            } else if (text.getId() == RET_SECOND_CONFIRM) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showSecondConfirmDialog(retMsgTitle, retMsgContent);
                    }
                });
            } else {
                retCode = text.getId();
                post(new YhlcCpshRetMsgTask(this));
            }
        }
    }

    private void loadProducts(StuffTableStruct table) {
        int rows = table.getRow();
        final String[] codes = new String[rows];
        final String[] names = new String[rows];
        final String[][] values = new String[rows][4];
        final String[] heads = new String[] { "", "", "", "" };
        String[] codeColumn = table.getData(2102);
        String[] nameColumn = table.getData(2103);
        int[] ids = table.getTableHeadId();
        String[] headNames = table.getTableHead();
        int column = 0;
        // Walks the header ids in order, skips the code and name columns, and stops after four.
        // Example: ids 2102, 2103, A, B, C, D, E put A to D in slots 0 to 3 and drop E; with only
        // A and B, slots 2 and 3 stay blank.
        for (int c = 0; ids != null && c < ids.length && column < 4; c++) {
            if (ids[c] == 2102 || ids[c] == 2103) {
                continue;
            }
            // A missing or short head array gives an empty label, and a missing or short data
            // column gives empty cells.
            heads[column] = headNames != null && c < headNames.length ? headNames[c] : "";
            String[] data = table.getData(ids[c]);
            for (int r = 0; r < rows; r++) {
                values[r][column] = data != null && r < data.length ? data[r] : "";
            }
            column++;
        }
        for (int r = 0; r < rows; r++) {
            codes[r] = codeColumn != null && r < codeColumn.length ? codeColumn[r] : "";
            // A row with no name falls back to its code.
            names[r] = nameColumn != null && r < nameColumn.length ? nameColumn[r] : codes[r];
            // Slots after the last used column are set to "" because new String[rows][4] starts
            // filled with nulls.
            for (int c = column; c < 4; c++) {
                values[r][c] = "";
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // All arrays are swapped together on the UI thread, and the selection, product
                // text and amount are cleared because the old row indices no longer apply.
                productCodes = codes;
                productNames = names;
                productValues = values;
                System.arraycopy(heads, 0, valueHeads, 0, 4);
                selectedIndex = -1;
                productView.setText("");
                amountInput.setText("");
            }
        });
    }

    public int getInstanceId() {
        // Fetched once; it stays -1 after a QueueFullException and is retried on the next call.
        if (instanceId == -1) {
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }
        return instanceId;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Each return to the foreground reloads the holdings table.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Removes the page from QueueManagement.
        QueueManagement.remove(this);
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
