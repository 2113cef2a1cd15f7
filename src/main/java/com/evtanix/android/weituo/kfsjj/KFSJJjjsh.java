/*
 * Shows an open-ended fund redemption form: the user picks one held fund from a dialog, types a
 * share amount and submits it to frame 2634, page 2027, the same page that answers an empty-body
 * request with the holdings table. receive turns that table into rows of code, name and available
 * amount, caches table and rows, and clears the form; onForeground asks again only while no table
 * is cached, so clearing it through setCachedTable makes the next visit fetch afresh. Text replies
 * become dialogs: 3016 asks for confirmation, any other id goes to showResult, whose OK listener
 * depends on that id.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialogListener;
import unnamed.KfsjjJjshConfirmRequestListener;
import unnamed.KfsjjJjshDismissListener;

/**
 * 开放式基金赎回：从持仓基金中选一只，输入赎回份额后提交
 *
 * 框架2634：持仓表2027（代码2606、名称2607、可用份额2625），提交2027，回3016时确认走20457；
 * 结果按码处理（3093去风险测评，其余非0清掉缓存重新请求持仓）。
 */
public class KFSJJjjsh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 2634;
    private static final int PAGE_ID = 2027;
    private static final int RET_CONFIRM = 3016;

    private TextView fundView;
    private TextView availableView;
    private EditText amountInput;

    /** 最近一次的持仓表和由它得到的持仓行（代码、名称、可用份额），结果处理后可清掉重取 */
    private StuffTableStruct cachedTable;
    /**
     * Each entry is {code, name, available}; index 0 is what submit sends and what the chooser
     * shows first.
     */
    private List<String[]> cachedModel;
    /**
     * -1 means nothing chosen; it is reset whenever the model is replaced, so an old index never
     * points into a new list.
     */
    private int selectedIndex = -1;
    private int instanceId = -1;

    // 供外部监听类访问
    public static void setCachedTable(KFSJJjjsh page, StuffTableStruct table) {
        // Passing null here lets onForeground request the holdings again.
        page.cachedTable = table;
    }

    public static void setCachedModel(KFSJJjjsh page, List<String[]> model) {
        page.cachedModel = model;
        // Dropping the selection here keeps submit from sending a code picked from an earlier
        // list.
        page.selectedIndex = -1;
    }

    public KFSJJjjsh(Context context) {
        super(context);
    }

    public KFSJJjjsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fundView = (TextView) findViewById(R.id.fundname_button);
        availableView = (TextView) findViewById(R.id.can_use_amount);
        amountInput = (EditText) findViewById(R.id.amount_edit);
        fundView.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        fundView.setTextColor(textColor);
        availableView.setTextColor(textColor);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fundname_button) {
            showFundChoice();
        } else if (id == R.id.btn_submit) {
            String amount = amountInput.getText().toString().trim();
            // The bounds check also covers a list that shrank after the selection was made.
            if (cachedModel == null || selectedIndex < 0 || selectedIndex >= cachedModel.size()) {
                showResult(0, "提示", "请选择赎回基金");
            } else if (TextUtils.isEmpty(amount)) {
                showResult(0, "提示", "请输入赎回份额");
            } else {
                // For code 000001 and amount 100 the body is ctrlcount=2, ctrlid_0=2102,
                // ctrlvalue_0=000001, ctrlid_1=36621, ctrlvalue_1=100, one key per line.
                String body = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + cachedModel.get(selectedIndex)[0]
                        + "\nctrlid_1=36621\nctrlvalue_1=" + amount;
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), body);
            }
        }
    }

    private void showFundChoice() {
        // Null means the holdings never arrived or were cleared; empty means the table had no
        // usable rows.
        if (cachedModel == null || cachedModel.isEmpty()) {
            showResult(0, "提示", "没有可赎回的基金");
            return;
        }
        String[] names = new String[cachedModel.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels are code and name joined by a space in list order, so a dialog position is
            // also the index into cachedModel.
            names[i] = cachedModel.get(i)[0] + " " + cachedModel.get(i)[1];
        }
        new AlertDialog.Builder(getContext()).setTitle("请选择基金")
                .setSingleChoiceItems(names, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a row updates the selection and both views but leaves the amount
                        // field as it was.
                        selectedIndex = which;
                        String[] row = cachedModel.get(which);
                        fundView.setText(row[0] + " " + row[1]);
                        availableView.setText(row[2]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new KfsjjJjshDismissListener(this)).show();
    }

    /**
     * 委托结果；code为0时（本地提示）只关闭
     */
    private void showResult(int code, String title, String content) {
        // Local prompts pass 0 and get a listener that only dismisses; any other code goes to
        // ActionDialogListener together with that code.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", code == 0 ? new KfsjjJjshDismissListener(this) : new ActionDialogListener(this, code))
                .show();
    }

    @Override
    public void request() {
        // An empty body asks for the holdings table; submit uses the same frame and page with a
        // filled body.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            final StuffTableStruct table = (StuffTableStruct) data;
            // Columns are looked up by id; only the code column is required for rows to be built.
            String[] codes = table.getData(2606);
            String[] names = table.getData(2607);
            String[] values = table.getData(2625);
            final List<String[]> rows = new ArrayList<String[]>();
            // Rows stop at the shorter of the code column and getRow: with getRow 3 and two codes,
            // two rows are built, and a missing name or amount column gives empty strings.
            for (int i = 0; codes != null && i < codes.length && i < table.getRow(); i++) {
                rows.add(new String[] { codes[i], valueAt(names, i), valueAt(values, i) });
            }
            // The parsing above runs in the calling thread; only the field and view updates are
            // posted to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    cachedTable = table;
                    // Going through setCachedModel also drops the old selection, and the cleared
                    // views below match that.
                    setCachedModel(KFSJJjjsh.this, rows);
                    fundView.setText("");
                    availableView.setText("");
                    amountInput.setText("");
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    if (text.getId() == RET_CONFIRM) {
                        new AlertDialog.Builder(getContext()).setTitle(text.getCaption()).setMessage(text.getContent())
                                .setPositiveButton("确定", new KfsjjJjshConfirmRequestListener(KFSJJjjsh.this))
                                .setNegativeButton("取消", new KfsjjJjshDismissListener(KFSJJjjsh.this)).show();
                    } else {
                        // A server id of 0 is treated like a local prompt and only closes the
                        // dialog.
                        showResult(text.getId(), text.getCaption(), text.getContent());
                    }
                }
            });
        }
    }

    private static String valueAt(String[] values, int i) {
        // An out-of-range index or null entry reads as an empty string; present values are
        // returned untrimmed.
        return values != null && i < values.length && values[i] != null ? values[i] : "";
    }

    public int getInstanceId() {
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
        // Returning to the page refetches only when no table is cached.
        if (cachedTable == null) {
            request();
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Frees the queue id; this page has no keyboard to release.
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
