/*
 * Lets the user pick one held fund and a dividend mode, then sends the change to the server. On
 * foreground, request sends an empty query. The table reply fills three parallel arrays (codes,
 * names, current modes) of equal length and clears the fund choice. The two picker listeners set
 * fundIndex and dividendModeIndex, and onClick submits only when both are set. Text replies are
 * stored in retMsgTitle/retMsgContent and shown either as a confirm dialog (reply id 3016) or as a
 * plain message. FRAME_ID, set by parseRuntimeParam, also picks the page id used by every request.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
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

import unnamed.DialogDismissOnClick;
import unnamed.ShowDividendModePickerTask;
import unnamed.ShowFundDialogTask;
import unnamed.ShowFundPickerTask;
import unnamed.ShowRetMsgTask;

/**
 * 开放式基金分红方式设置：从持仓基金中选一只，选分红方式后提交
 *
 * 页面表给出持仓基金（代码2606、名称2607，表头含"分红"的列为当前分红方式）；提交带2102代码和
 * 36682分红方式，回3016时确认后不带内容再发一次（框架3663时走22272，否则2035）。
 */
public class KFSJJfhsz extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * 打开页面时带入的框架id，默认开放式基金2604
     */
    public static int FRAME_ID = 2604;
    private static final int PAGE_ID = 2035;
    private static final int PAGE_ID_3663 = 22272;
    private static final int RET_CONFIRM = 3016;
    /**
     * The choices offered in the mode picker. The chosen string itself, not its index, is sent as
     * the 36682 value.
     */
    private static final String[] DEFAULT_MODES = { "红利再投资", "现金分红" };

    private TextView fundView;
    private TextView currentModeView;
    private TextView modeView;

    /**
     * Empty until the table reply arrives, so the fund picker shows a message instead of an empty
     * list. The three arrays are always replaced together, with the same length.
     */
    private String[] fundCodes = new String[0];
    private String[] fundNames = new String[0];
    private String[] currentModes = new String[0];
    /**
     * -1 means no fund is chosen; it is reset each time a new table arrives.
     */
    private int fundIndex = -1;
    private String[] dividendModes = DEFAULT_MODES;
    private int dividendModeIndex = -1;

    private int instanceId = -1;
    private String retMsgTitle;
    private String retMsgContent;

    private final DialogInterface.OnClickListener fundListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is checked against the list because dialog buttons pass negative values.
            // currentModes has the same length as fundNames, so the same index is valid in both.
            if (which >= 0 && which < fundNames.length) {
                fundIndex = which;
                fundView.setText(fundNames[which]);
                currentModeView.setText(currentModes[which]);
            }
            dialog.dismiss();
        }
    };

    private final DialogInterface.OnClickListener dividendModeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Out-of-range values, such as negative button codes, leave the previous choice in
            // place but still close the picker.
            if (which >= 0 && which < dividendModes.length) {
                dividendModeIndex = which;
                modeView.setText(dividendModes[which]);
            }
            dialog.dismiss();
        }
    };

    // 供外部监听类访问
    public static int getPageInstanceId(KFSJJfhsz page) {
        return page.getInstanceId();
    }

    public static String[] getFundNames(KFSJJfhsz page) {
        return page.fundNames;
    }

    public static int getFundIndex(KFSJJfhsz page) {
        return page.fundIndex;
    }

    public static DialogInterface.OnClickListener getFundListener(KFSJJfhsz page) {
        return page.fundListener;
    }

    public static String[] getDividendModes(KFSJJfhsz page) {
        return page.dividendModes;
    }

    public static int getDividendModeIndex(KFSJJfhsz page) {
        return page.dividendModeIndex;
    }

    public static DialogInterface.OnClickListener getDividendModeListener(KFSJJfhsz page) {
        return page.dividendModeListener;
    }

    public static String getRetMsgTitle(KFSJJfhsz page) {
        return page.retMsgTitle;
    }

    public static String getRetMsgContent(KFSJJfhsz page) {
        return page.retMsgContent;
    }

    public KFSJJfhsz(Context context) {
        super(context);
    }

    public KFSJJfhsz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fundView = (TextView) findViewById(R.id.fundname_button);
        currentModeView = (TextView) findViewById(R.id.fundxq_data);
        modeView = (TextView) findViewById(R.id.zrfs_value);
        fundView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        fundView.setTextColor(textColor);
        currentModeView.setTextColor(textColor);
        modeView.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fundname_button) {
            // With no holdings loaded there is nothing to pick, so a message is shown instead.
            if (fundNames.length == 0) {
                showMessage("没有可设置分红方式的基金");
            } else {
                post(new ShowFundPickerTask(this));
            }
        } else if (id == R.id.zrfs_value) {
            post(new ShowDividendModePickerTask(this));
        } else if (id == R.id.btn_submit) {
            if (fundIndex < 0) {
                showMessage("请选择基金");
            } else if (dividendModeIndex < 0) {
                showMessage("请选择分红方式");
            } else {
                // For example, code 000001 with mode index 1 gives
                // ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=000001\nctrlid_1=36682\nctrlvalue_1=现金分红.
                String body = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + fundCodes[fundIndex]
                        + "\nctrlid_1=36682\nctrlvalue_1=" + dividendModes[dividendModeIndex];
                MiddlewareProxy.request(FRAME_ID, getPageId(), getInstanceId(), body);
            }
        }
    }

    private void showMessage(String message) {
        // Stored in the same fields as server replies, so getRetMsgTitle and getRetMsgContent
        // return whatever was shown last.
        retMsgTitle = "提示";
        retMsgContent = message;
        showRetMsgDialog(retMsgTitle, retMsgContent);
    }

    public void showRetMsgDialog(String title, String content) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", new DialogDismissOnClick(this)).show();
    }

    private int getPageId() {
        // 3663 selects 22272; every other frame, including the default 2604, uses 2035.
        return FRAME_ID == 3663 ? PAGE_ID_3663 : PAGE_ID;
    }

    @Override
    public void request() {
        // Sent with an empty body through the request buffer; the holdings table comes back in
        // receive.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, getPageId(), getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            // All three columns are cut or padded to table.getRow() entries, which keeps the
            // arrays the same length for index lookups.
            final String[] codes = column(table, 2606, table.getRow());
            final String[] names = column(table, 2607, table.getRow());
            final String[] modes = column(table, modeColumnId(table), table.getRow());
            // Fields and views are replaced on the UI thread. fundIndex is reset because an old
            // index could point past the end of the new arrays, or at a different fund.
            post(new Runnable() {
                @Override
                public void run() {
                    fundCodes = codes;
                    fundNames = names;
                    currentModes = modes;
                    fundIndex = -1;
                    fundView.setText("");
                    currentModeView.setText("");
                }
            });
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            retMsgTitle = text.getCaption();
            retMsgContent = text.getContent();
            // A 3016 reply asks for confirmation; other text replies are shown as plain messages.
            if (text.getId() == RET_CONFIRM) {
                post(new ShowFundDialogTask(this, retMsgTitle, retMsgContent));
            } else {
                post(new ShowRetMsgTask(this));
            }
        }
    }

    /**
     * 表头含"分红"的列，没有时为-1
     */
    private static int modeColumnId(StuffTableStruct table) {
        String[] heads = table.getTableHead();
        int[] ids = table.getTableHeadId();
        // Stops at the shorter of heads and ids, and returns the id of the first header containing
        // 分红. For example, heads [代码, 名称, 分红方式] return the third id.
        for (int i = 0; heads != null && ids != null && i < heads.length && i < ids.length; i++) {
            if (heads[i] != null && heads[i].contains("分红")) {
                return ids[i];
            }
        }
        return -1;
    }

    private static String[] column(StuffTableStruct table, int id, int rows) {
        // An id of -1 (no mode column) gives no data, so every cell becomes "".
        String[] values = id == -1 ? null : table.getData(id);
        String[] result = new String[rows];
        for (int i = 0; i < rows; i++) {
            // Pads to exactly rows entries: with rows 3 and only 2 values, the third entry is "".
            // Null cells also become "".
            result[i] = values != null && i < values.length && values[i] != null ? values[i] : "";
        }
        return result;
    }

    private int getInstanceId() {
        // Registration is retried on each call until it succeeds. After a QueueFullException, -1
        // is passed on to the request.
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
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Only deregisters the page; the arrays and FRAME_ID stay as they are.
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
        // FRAME_ID is static, so this value applies to every instance. Anything but an Integer
        // 3663, including null, resets it to 2604.
        FRAME_ID = param != null && param.getValue() instanceof Integer
                && (Integer) param.getValue() == 3663 ? 3663 : 2604;
    }
}
