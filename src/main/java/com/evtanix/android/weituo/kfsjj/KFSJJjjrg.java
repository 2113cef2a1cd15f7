/*
 * Shows an open-ended fund subscription form: a six-character fund code, a name view, an info
 * table and an amount field, with a submit button that sends code and amount to frame 2632, page
 * 2022. Code edits go to a ValidateCodeWatcher built with this page, which reaches the views and
 * the queryEnabled flag through the static accessors below. In receive, control data fills the
 * name and the table, and text replies become dialogs, where ids 3016 and 1000 get a confirm
 * button wired to ResetRequestListener. The queue id from getInstanceId tags each request and is
 * released in onRemove.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.view.TableLayoutCtrlDataView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.ResetRequestListener;
import unnamed.TableDataSource;
import unnamed.ValidateCodeWatcher;

/**
 * 开放式基金认购：输入基金代码查出基金信息（名称2103，其余各项按fund_name_cols列在表里），输入金额后认购
 *
 * 框架2632：代码查询2021（36676带代码），认购2022（36676代码、36615金额），需要确认时确认带
 * reqtype=262144再发2022。
 */
public class KFSJJjjrg extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 2632;
    private static final int PAGE_SUBMIT = 2022;
    /**
     * Reply text ids that need the user's confirmation; both get the same two-button dialog in
     * receive.
     */
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;
    private static final String[] INFO_TITLES = { "基金净值", "基金状态", "风险等级", "认购费率" };

    private EditText fundCodeEdit;
    private TextView fundNameView;
    private EditText amountEdit;
    private TableLayoutCtrlDataView table;
    private HexinCommonSoftKeyboard keyboard;
    /**
     * 代码输满6位时只查一次，改短后重新允许
     */
    private boolean queryEnabled = true;
    private int instanceId = -1;

    /**
     * 基金信息表：fund_name_cols给出各项的控件号
     */
    private class FundInfoSource extends TableDataSource {
        /**
         * Read once when the adapter is created; its length sets how many titles getTitles builds,
         * and its values go to the table as column types.
         */
        private final int[] ids = getResources().getIntArray(R.array.fund_name_cols);

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String[] getTitles() {
            String[] titles = new String[ids.length];
            // Positions past INFO_TITLES get blank titles: if fund_name_cols held six ids, entries
            // 4 and 5 would be empty rather than causing an index error.
            for (int i = 0; i < titles.length; i++) {
                titles[i] = i < INFO_TITLES.length ? INFO_TITLES[i] : "";
            }
            return titles;
        }

        @Override
        public int[] getColumnTypes() {
            return ids;
        }

        @Override
        public int[] getColumnWidths() {
            return new int[0];
        }
    }

    // 供外部监听类访问
    public static int getPageInstanceId(KFSJJjjrg page) {
        // Goes through getInstanceId, so the first call from a listener may also allocate the
        // queue id.
        return page.getInstanceId();
    }

    public static EditText getFundCodeEdit(KFSJJjjrg page) {
        return page.fundCodeEdit;
    }

    public static TextView getFundNameView(KFSJJjjrg page) {
        return page.fundNameView;
    }

    public static TableLayoutCtrlDataView getTable(KFSJJjjrg page) {
        return page.table;
    }

    public static HexinCommonSoftKeyboard getKeyboard(KFSJJjjrg page) {
        return page.keyboard;
    }

    public static boolean isQueryEnabled(KFSJJjjrg page) {
        return page.queryEnabled;
    }

    public static void setQueryEnabled(KFSJJjjrg page, boolean enabled) {
        page.queryEnabled = enabled;
    }

    public KFSJJjjrg(Context context) {
        super(context);
    }

    public KFSJJjjrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views must exist before the adapter, watcher and keyboard below are attached, which
        // is why this runs after inflation.
        fundCodeEdit = (EditText) findViewById(R.id.code_data);
        fundNameView = (TextView) findViewById(R.id.risk_name);
        amountEdit = (EditText) findViewById(R.id.money_data);
        table = (TableLayoutCtrlDataView) findViewById(R.id.fundxq_ll);
        table.setAdapter(new FundInfoSource());
        fundCodeEdit.addTextChangedListener(new ValidateCodeWatcher(this));
        findViewById(R.id.btn_submit).setOnClickListener(this);

        keyboard = new HexinCommonSoftKeyboard(getContext());
        // Both fields share one soft keyboard; the second argument differs per field (0 for the
        // code, 2 for the amount) and is passed through unchanged.
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(fundCodeEdit, 0));
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2));

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        fundCodeEdit.setTextColor(textColor);
        fundCodeEdit.setHintTextColor(hintColor);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintColor);
        fundNameView.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // Hidden first so the keyboard does not cover any message dialog shown by the checks.
        keyboard.hide();
        String code = fundCodeEdit.getText().toString();
        String amount = amountEdit.getText().toString().trim();
        // The code is checked untrimmed and must be exactly six characters; the amount is trimmed,
        // and only an empty value or the literal text 0 is stopped here, anything else is sent as
        // typed.
        if (code.length() != 6) {
            showMessage("提示", getResources().getString(R.string.fund_code));
        } else if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
            showMessage("提示", getResources().getString(R.string.buy_money_error));
        } else {
            // For code 000001 and amount 500 the body is ctrlcount=2, ctrlid_0=36676,
            // ctrlvalue_0=000001, ctrlid_1=36615, ctrlvalue_1=500, one key per line.
            String body = "ctrlcount=2\nctrlid_0=36676\nctrlvalue_0=" + code
                    + "\nctrlid_1=36615\nctrlvalue_1=" + amount;
            MiddlewareProxy.request(FRAME_ID, PAGE_SUBMIT, getInstanceId(), body);
        }
    }

    private void showMessage(String title, String content) {
        // Local notice with a single OK button that only closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", null).show();
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Each branch touches views only inside post, which runs the work on the view's UI thread.
        if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // An empty or missing name leaves the previous name on screen; the table is
                    // refreshed from the same struct either way.
                    String name = ctrl.getCtrlContent(2103);
                    if (!TextUtils.isEmpty(name)) {
                        fundNameView.setText(name.trim());
                    }
                    table.notifyDataReceived(ctrl);
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // 3016 and 1000 get OK and Cancel, where OK hands the page to
                    // ResetRequestListener and Cancel only closes; every other id is shown as a
                    // plain notice.
                    if (text.getId() == RET_CONFIRM || text.getId() == RET_SECOND_CONFIRM) {
                        new AlertDialog.Builder(getContext()).setTitle(text.getCaption()).setMessage(text.getContent())
                                .setPositiveButton("确定", new ResetRequestListener(KFSJJjjrg.this))
                                .setNegativeButton("取消", null).show();
                    } else {
                        showMessage(text.getCaption(), text.getContent());
                    }
                }
            });
        }
    }

    private int getInstanceId() {
        // -1 means no id yet; on QueueFullException the field stays -1, that -1 is returned and
        // sent with the request, and the next call tries again.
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
    }

    @Override
    public void onBackground() {
        // The keyboard is null after onRemove, hence the guard.
        if (keyboard != null) {
            keyboard.onBackground();
        }
    }

    @Override
    public void onRemove() {
        if (keyboard != null) {
            // Releases the keyboard and then this page's queue id; a later getInstanceId call
            // would allocate a fresh id.
            keyboard.onRemove();
            keyboard = null;
        }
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
