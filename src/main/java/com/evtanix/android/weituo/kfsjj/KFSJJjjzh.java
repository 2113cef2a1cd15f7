/*
 * Shows an open-ended fund transfer form in two stages. The page requests holdings, which
 * loadHoldings turns into HoldingInfo entries; after a held fund is chosen, a FundInfoRequest with
 * this page as delegate asks for its transfer targets, and receiveData fills InFundInfo entries
 * and the out-fund amounts. Choice dialogs, code watchers and result tasks live in other classes
 * and reach this page's state through the static accessors, with their work posted to the UI
 * thread. submit sends both codes, amount and fee mode; receive stores the reply code, caption and
 * text before posting a confirm task or ShowResultTask.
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

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.KfsjjJjzhCancelDialogListener;
import unnamed.KfsjjJjzhConfirmDialogTask;
import unnamed.DismissOnlyListener;
import unnamed.ExecuteActionListener;
import unnamed.FeeModeChoiceTask;
import unnamed.HoldingCodeWatcher;
import unnamed.MessageDialogTask;
import unnamed.RequestFlushListener;
import unnamed.RequestOnDismissListener;
import unnamed.ResetInputsTask;
import unnamed.ShowResultTask;
import unnamed.TransferCodeWatcher;
import unnamed.TransferInChoiceTask;
import unnamed.TransferOutChoiceTask;
import unnamed.WithdrawConfirmListener;

/**
 * 开放式基金转换：从持仓中选转出基金，再选转入基金和收费方式，输入转换份额后提交
 *
 * 页面请求持仓表（代码2606、名称2607、可用份额2625、基金公司2623，带36684列时收费方式跟随持仓基金）；
 * 选中持仓后FundInfoRequest以36676带上转出代码，回来转入基金表（带36684收费方式、36678提示）
 * 和转出可转份额(2625)、最低转换份额(36621)；提交后3016要求确认，确认走ConfirmDialogTask8。
 */
public class KFSJJjjzh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener,
        DataHandleDelegateListener {

    /**
     * 打开页面时带入的框架id：3662时确认请求走22271，否则走2030
     */
    public static int JJZH_FRAME_ID = -1;

    /**
     * Every request here goes to frame 2604; only the page id varies, through getPageId.
     */
    private static final int FRAME_ID = 2604;
    private static final int PAGE_ID = 2030;
    /**
     * Used instead of PAGE_ID whenever JJZH_FRAME_ID is 3662.
     */
    private static final int PAGE_ID_3662 = 22271;

    /** 持仓/转入基金表的列 */
    private static final int ID_CODE = 2606;
    private static final int ID_NAME = 2607;
    private static final int ID_VALUE = 2625;
    private static final int ID_COMPANY = 2623;
    /**
     * When the holdings table carries this column at all, loadHoldings sets feeModeSource to 1.
     */
    private static final int ID_FEE_MODES = 36684;
    private static final int ID_TIP = 36678;
    private static final int ID_MIN_AMOUNT = 36621;

    /** 结果码：需要二次确认、需要风险测评、委托成功 */
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;
    private static final int RET_RISK_TEST = 3093;
    private static final int RET_SUCCESS = 3004;

    /** 待显示的转出可转份额、最低转换份额，ResetInputsTask显示后置空 */
    public String zhuanChuFundValue;
    /**
     * Both are written in receiveData before ResetInputsTask is posted, so the task finds them set
     * when it runs.
     */
    public String leastCovertAmountValue;

    private EditText outCodeInput;
    private TextView outNameView;
    private TextView outValueView;
    private TextView outDetailView;
    private EditText inCodeInput;
    private TextView inNameView;
    private TextView inValueView;
    private View inTipLayout;
    private TextView inTipView;
    private TextView feeModeView;
    private TextView minAmountView;
    private EditText amountInput;

    private HexinCommonSoftKeyboard softKeyboard;

    /**
     * Refilled only inside a posted Runnable in loadHoldings; the list object itself is kept, so
     * references handed out by getHoldingList see the new contents.
     */
    private List<HoldingInfo> holdingList = new ArrayList<HoldingInfo>();
    /**
     * Compared by identity in getOutFundChoice, since HoldingInfo defines no equals.
     */
    private HoldingInfo selectedHolding;
    /**
     * Empty until receiveData handles a targets table, which is why choosing a target first asks
     * for an out fund.
     */
    private List<InFundInfo> inFundList = new ArrayList<InFundInfo>();
    private InFundInfo selectedInFund;
    /**
     * Position of the chosen target in inFundList; receiveData replaces the list without resetting
     * it.
     */
    private int inFundIndex = 0;

    /**
     * Set from outside through setFeeModes; submit sends the entry at feeModeIndex.
     */
    private String[] feeModes;
    private int feeModeIndex = 0;
    /**
     * 收费方式来源：1跟随转出（持仓）基金，0跟随转入基金
     */
    private int feeModeSource = 0;

    private FundInfoRequest fundInfoRequest;
    private int instanceId = -1;
    /**
     * Last text reply, stored by receive before any dialog task is posted; showRetMsgDialog reads
     * retCode rather than taking it as a parameter.
     */
    private String retTitle;
    private String retMessage;
    private int retCode;

    private final DialogInterface.OnClickListener feeModeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is checked against feeModes at click time because the array may have been
            // replaced since the dialog was built; the dialog closes either way.
            if (which >= 0 && feeModes != null && which < feeModes.length) {
                feeModeIndex = which;
                feeModeView.setText(feeModes[which]);
            }
            dialog.dismiss();
        }
    };

    private final DialogInterface.OnClickListener outFundListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Indexes outside the list, such as a button press, only close the dialog.
            if (which >= 0 && which < holdingList.size()) {
                // HoldingCodeWatcher does the rest once the code is in the field
                outCodeInput.setText(holdingList.get(which).code);
            }
            dialog.dismiss();
        }
    };

    private final DialogInterface.OnClickListener inFundListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0 && which < inFundList.size()) {
                // inFundIndex, which getInFundChoice returns, is updated before the code text
                // changes.
                inFundIndex = which;
                // TransferCodeWatcher does the rest once the code is in the field
                inCodeInput.setText(inFundList.get(which).code);
            }
            dialog.dismiss();
        }
    };

    /**
     * 一只持仓基金
     */
    public static class HoldingInfo {
        /**
         * Set only by loadHoldings in this class; other classes read them through the static
         * getters.
         */
        private String code;
        private String name;
        private String value;
        private String detail;
        private String[] feeModes;

        public static String getCode(HoldingInfo info) {
            return info.code;
        }

        public static String getName(HoldingInfo info) {
            return info.name;
        }

        public static String getValue(HoldingInfo info) {
            return info.value;
        }

        public static String getDetail(HoldingInfo info) {
            return info.detail;
        }

        public String[] getFeeModes() {
            return feeModes;
        }
    }

    /**
     * 一只可转入的基金
     */
    public static class InFundInfo {
        public String code;
        public String name;
        public String value;
        public String[] feeModes;
        /**
         * Set by receiveData from column 36678 and read only through getTip.
         */
        private String tip;

        public String getTip() {
            return tip;
        }
    }

    /**
     * 选中持仓后请求它可转入的基金
     */
    public class FundInfoRequest extends NetWorkClientTask {
        public void attach(KFSJJjjzh page) {
            // Registers the page as data delegate so replies to this task arrive in receiveData
            // rather than receive.
            registerDataHandleDelegate(page);
        }

        @Override
        public void request() {
            // Without a chosen holding nothing is sent.
            if (selectedHolding == null) {
                return;
            }
            // Uses the page's stored instance id and getPageId, so it follows JJZH_FRAME_ID; for
            // held code 000001 the body is ctrlcount=1, ctrlid_0=36676, ctrlvalue_0=000001.
            MiddlewareProxy.request(FRAME_ID, getPageId(), instanceId,
                    "ctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + selectedHolding.code);
        }
    }

    // 供外部监听类访问
    public static int getPageInstanceId(KFSJJjjzh page) {
        // May allocate the queue id on first use.
        return page.getInstanceId();
    }

    public static EditText getOutCodeInput(KFSJJjjzh page) {
        return page.outCodeInput;
    }

    public static TextView getOutNameView(KFSJJjjzh page) {
        return page.outNameView;
    }

    public static TextView getOutValueView(KFSJJjjzh page) {
        return page.outValueView;
    }

    public static TextView getOutDetailView(KFSJJjjzh page) {
        return page.outDetailView;
    }

    public static EditText getInCodeInput(KFSJJjjzh page) {
        return page.inCodeInput;
    }

    public static TextView getInNameView(KFSJJjjzh page) {
        return page.inNameView;
    }

    public static TextView getInValueView(KFSJJjjzh page) {
        return page.inValueView;
    }

    public static View getInTipLayout(KFSJJjjzh page) {
        return page.inTipLayout;
    }

    public static TextView getInTipView(KFSJJjjzh page) {
        return page.inTipView;
    }

    public static TextView getFeeModeView(KFSJJjjzh page) {
        return page.feeModeView;
    }

    public static TextView getMinAmountView(KFSJJjjzh page) {
        return page.minAmountView;
    }

    public static HexinCommonSoftKeyboard getSoftKeyboard(KFSJJjjzh page) {
        return page.softKeyboard;
    }

    public static List<HoldingInfo> getHoldingList(KFSJJjjzh page) {
        return page.holdingList;
    }

    public static HoldingInfo getSelectedHolding(KFSJJjjzh page) {
        return page.selectedHolding;
    }

    public static void setSelectedHolding(KFSJJjjzh page, HoldingInfo info) {
        page.selectedHolding = info;
    }

    public static List<InFundInfo> getInFundList(KFSJJjjzh page) {
        return page.inFundList;
    }

    public static void setSelectedInFund(KFSJJjjzh page, InFundInfo info) {
        page.selectedInFund = info;
    }

    public static void setInFundIndex(KFSJJjjzh page, int index) {
        page.inFundIndex = index;
    }

    public static String[] getFeeModes(KFSJJjjzh page) {
        return page.feeModes;
    }

    public static void setFeeModes(KFSJJjjzh page, String[] modes) {
        page.feeModes = modes;
    }

    public static int getFeeModeIndex(KFSJJjjzh page) {
        return page.feeModeIndex;
    }

    public static void setFeeModeIndex(KFSJJjjzh page, int index) {
        page.feeModeIndex = index;
    }

    /**
     * Returns the same index as getFeeModeIndex.
     */
    public static int getFeeModeChoice(KFSJJjjzh page) {
        return page.feeModeIndex;
    }

    public static int getFeeModeSource(KFSJJjjzh page) {
        return page.feeModeSource;
    }

    public static DialogInterface.OnClickListener getFeeModeListener(KFSJJjjzh page) {
        return page.feeModeListener;
    }

    public static FundInfoRequest getFundInfoRequest(KFSJJjjzh page) {
        return page.fundInfoRequest;
    }

    public static void setFundInfoRequest(KFSJJjjzh page, FundInfoRequest request) {
        // The old task is removed before the new one is stored, so only one targets request stays
        // registered.
        if (page.fundInfoRequest != null) {
            page.fundInfoRequest.remove();
        }
        page.fundInfoRequest = request;
    }

    public static String[] getOutFundNames(KFSJJjjzh page) {
        String[] names = new String[page.holdingList.size()];
        for (int i = 0; i < names.length; i++) {
            HoldingInfo info = page.holdingList.get(i);
            // Labels are code and name joined by a space, in holdingList order, so a dialog
            // position matches a list index.
            names[i] = info.code + " " + info.name;
        }
        return names;
    }

    public static int getOutFundChoice(KFSJJjjzh page) {
        // -1 when nothing is chosen, and also after loadHoldings has rebuilt the list with new
        // objects, since indexOf compares by identity here.
        return page.holdingList.indexOf(page.selectedHolding);
    }

    public static DialogInterface.OnClickListener getOutFundListener(KFSJJjjzh page) {
        return page.outFundListener;
    }

    public static String[] getInFundNames(KFSJJjjzh page) {
        String[] names = new String[page.inFundList.size()];
        for (int i = 0; i < names.length; i++) {
            InFundInfo info = page.inFundList.get(i);
            names[i] = info.code + " " + info.name;
        }
        return names;
    }

    public static int getInFundChoice(KFSJJjjzh page) {
        return page.inFundIndex;
    }

    public static DialogInterface.OnClickListener getInFundListener(KFSJJjjzh page) {
        return page.inFundListener;
    }

    public static String getRetTitle(KFSJJjjzh page) {
        return page.retTitle;
    }

    public static String getRetMessage(KFSJJjjzh page) {
        return page.retMessage;
    }

    public KFSJJjjzh(Context context) {
        super(context);
    }

    public KFSJJjjzh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        outCodeInput = (EditText) findViewById(R.id.zhuanchu_code_et);
        outNameView = (TextView) findViewById(R.id.zhuanchu_name_tv);
        outValueView = (TextView) findViewById(R.id.can_transform_portion_content);
        outDetailView = (TextView) findViewById(R.id.fundinfo_content_name);
        inCodeInput = (EditText) findViewById(R.id.zhuanru_code_et);
        inNameView = (TextView) findViewById(R.id.zhuanru_name_tv);
        inValueView = (TextView) findViewById(R.id.fundinfo_netvalue);
        inTipLayout = findViewById(R.id.tip_layout);
        inTipView = (TextView) findViewById(R.id.tip_text);
        feeModeView = (TextView) findViewById(R.id.dt_fee_type);
        minAmountView = (TextView) findViewById(R.id.min_buy_text);
        amountInput = (EditText) findViewById(R.id.transform_portion_et);

        // Typing or setting either code triggers its watcher; the choice listeners rely on this by
        // only writing the code text.
        outCodeInput.addTextChangedListener(new HoldingCodeWatcher(this));
        inCodeInput.addTextChangedListener(new TransferCodeWatcher(this));
        outNameView.setOnClickListener(this);
        inNameView.setOnClickListener(this);
        feeModeView.setOnClickListener(this);
        findViewById(R.id.bth_confirm).setOnClickListener(this);

        softKeyboard = new HexinCommonSoftKeyboard(getContext());
        // The two code fields share keyboard type 0 and the amount field uses 3; the values are
        // passed through unchanged.
        softKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(outCodeInput, 0));
        softKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(inCodeInput, 0));
        softKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 3));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zhuanchu_name_tv) {
            // An empty holdings list means the table has not arrived or had no rows.
            if (holdingList.isEmpty()) {
                showMessage("提示", "没有可转换的持仓基金");
            } else {
                post(new TransferOutChoiceTask(this));
            }
        } else if (id == R.id.zhuanru_name_tv) {
            // Targets exist only after a held fund was chosen and its FundInfoRequest was
            // answered.
            if (inFundList.isEmpty()) {
                showMessage("提示", "请先选择转出基金");
            } else {
                post(new TransferInChoiceTask(this));
            }
        } else if (id == R.id.dt_fee_type) {
            // With no modes the click does nothing.
            if (feeModes != null && feeModes.length > 0) {
                post(new FeeModeChoiceTask(this));
            }
        } else if (id == R.id.bth_confirm) {
            submit();
        }
    }

    private void submit() {
        softKeyboard.hide();
        String amount = amountInput.getText().toString().trim();
        // Checks run in the order out fund, target fund, amount, and stop at the first failure
        // with one message.
        if (selectedHolding == null) {
            showMessage("提示", "请选择转出基金");
            return;
        }
        if (selectedInFund == null) {
            showMessage("提示", "请选择转入基金");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            showMessage("提示", "请输入转换份额");
            return;
        }
        // A missing array or stale index sends an empty mode: with feeModes {A, B} and index 1 the
        // mode is B, but if the array is then replaced by {A} the same index sends an empty
        // string.
        String feeMode = feeModes != null && feeModeIndex < feeModes.length ? feeModes[feeModeIndex] : "";
        // For out 000001, in 000002, amount 100 and mode B, the four pairs are 36688=000001,
        // 36690=000002, 36692=100 and 36684=B.
        String body = "ctrlcount=4"
                + "\nctrlid_0=36688\nctrlvalue_0=" + selectedHolding.code
                + "\nctrlid_1=36690\nctrlvalue_1=" + selectedInFund.code
                + "\nctrlid_2=36692\nctrlvalue_2=" + amount
                + "\nctrlid_3=36684\nctrlvalue_3=" + feeMode;
        MiddlewareProxy.request(FRAME_ID, getPageId(), getInstanceId(), body);
    }

    private void showMessage(String title, String message) {
        // Posting defers the dialog to the UI thread, so receiveData can call this directly.
        post(new MessageDialogTask(this, getContext(), title, message));
    }

    /**
     * 委托结果：3093去风险测评，1000二次确认，3004成功后关闭即刷新，其余按码决定是否刷新
     */
    public void showRetMsgDialog(String title, String message) {
        // retCode must already be set by receive; for 3004 the refresh hangs on the dismiss
        // listener, so it also runs when the dialog is closed without pressing OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        if (retCode == RET_RISK_TEST) {
            builder.setPositiveButton("去测评", new ExecuteActionListener(this));
            builder.setNegativeButton("取消", new DismissOnlyListener(this));
        } else if (retCode == RET_SECOND_CONFIRM) {
            builder.setPositiveButton("确定", new WithdrawConfirmListener(this));
            builder.setNegativeButton("取消", new KfsjjJjzhCancelDialogListener(this));
        } else if (retCode == RET_SUCCESS) {
            builder.setPositiveButton("确定", new DismissOnlyListener(this));
            builder.setOnDismissListener(new RequestOnDismissListener(this));
        } else {
            builder.setPositiveButton("确定", new RequestFlushListener(this, retCode));
        }
        builder.show();
    }

    private int getPageId() {
        // With JJZH_FRAME_ID 3662 this returns 22271; with -1 or any other value it returns 2030.
        return JJZH_FRAME_ID == 3662 ? PAGE_ID_3662 : PAGE_ID;
    }

    @Override
    public void request() {
        // Buffered request with an empty body for the holdings table, issued on every return to
        // the foreground.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, getPageId(), getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            loadHoldings((StuffTableStruct) data);
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Stored before posting so the posted tasks and the static getters read this reply's
            // values.
            retCode = text.getId();
            retTitle = text.getCaption();
            retMessage = text.getContent();
            // 3016 gets the separate confirm task with caption and text; every other code, success
            // and errors alike, goes through ShowResultTask.
            if (retCode == RET_CONFIRM) {
                post(new KfsjjJjzhConfirmDialogTask(this, retTitle, retMessage));
            } else {
                post(new ShowResultTask(this));
            }
        }
    }

    /**
     * FundInfoRequest的回包：转入基金表，转出基金的可转份额和最低转换份额
     */
    @Override
    public void receiveData(StuffBaseStruct data, NetWorkClientTask task) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            final List<InFundInfo> list = new ArrayList<InFundInfo>();
            String[] codes = table.getData(ID_CODE);
            String[] names = table.getData(ID_NAME);
            String[] values = table.getData(ID_VALUE);
            String[] fees = table.getData(ID_FEE_MODES);
            String[] tips = table.getData(ID_TIP);
            // Row count is the smaller of getRow and the code column, or 0 without codes: getRow 5
            // with four codes builds four entries.
            int rows = codes == null ? 0 : Math.min(table.getRow(), codes.length);
            for (int i = 0; i < rows; i++) {
                InFundInfo info = new InFundInfo();
                info.code = codes[i];
                info.name = valueAt(names, i);
                info.value = valueAt(values, i);
                // splitModes turns the trimmed cell into this target's mode list, never an empty
                // array.
                info.feeModes = splitModes(valueAt(fees, i));
                info.tip = valueAt(tips, i);
                list.add(info);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // The list is replaced in place on the UI thread so holders of the same list
                    // object see the new targets.
                    inFundList.clear();
                    inFundList.addAll(list);
                }
            });
        } else if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            // Control reply for the chosen out fund; the strings are parked in public fields for
            // ResetInputsTask to display.
            zhuanChuFundValue = ctrl.getCtrlContent(ID_VALUE);
            leastCovertAmountValue = ctrl.getCtrlContent(ID_MIN_AMOUNT);
            post(new ResetInputsTask(this));
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Text replies to the targets request only show a notice; they leave retCode and the
            // stored reply untouched.
            showMessage(text.getCaption(), text.getContent());
        }
    }

    private void loadHoldings(StuffTableStruct table) {
        final List<HoldingInfo> list = new ArrayList<HoldingInfo>();
        String[] codes = table.getData(ID_CODE);
        String[] names = table.getData(ID_NAME);
        String[] values = table.getData(ID_VALUE);
        String[] companies = table.getData(ID_COMPANY);
        String[] fees = table.getData(ID_FEE_MODES);
        int rows = codes == null ? 0 : Math.min(table.getRow(), codes.length);
        for (int i = 0; i < rows; i++) {
            HoldingInfo info = new HoldingInfo();
            info.code = codes[i];
            info.name = valueAt(names, i);
            info.value = valueAt(values, i);
            info.detail = valueAt(companies, i);
            info.feeModes = splitModes(valueAt(fees, i));
            list.add(info);
        }
        // 1 when the table carries column 36684 at all, even if every cell is empty; 0 otherwise.
        final int source = fees != null ? 1 : 0;
        post(new Runnable() {
            @Override
            public void run() {
                holdingList.clear();
                holdingList.addAll(list);
                feeModeSource = source;
            }
        });
    }

    private static String valueAt(String[] values, int i) {
        // Unlike the redemption page, present values are trimmed; missing cells read as empty.
        return values != null && i < values.length && values[i] != null ? values[i].trim() : "";
    }

    /**
     * 收费方式以换行或"|"分隔；空时给出一个空项，显示第一项时不越界
     */
    private static String[] splitModes(String modes) {
        if (TextUtils.isEmpty(modes)) {
            return new String[] { "" };
        }
        // Splits on newline or the bar character: A|B, a newline and C gives A, B and C, and a
        // trailing separator adds no empty entry, as String.split drops trailing empties.
        return modes.split("[\\n|]");
    }

    private int getInstanceId() {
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
        // Holdings are requested on every return to the page, not only the first.
        request();
    }

    @Override
    public void onBackground() {
        if (softKeyboard != null) {
            softKeyboard.onBackground();
        }
    }

    @Override
    public void onRemove() {
        // Releases the keyboard, then the targets request, then the queue id; the fields are
        // nulled so later guards skip them.
        if (softKeyboard != null) {
            softKeyboard.onRemove();
            softKeyboard = null;
        }
        if (fundInfoRequest != null) {
            fundInfoRequest.remove();
            fundInfoRequest = null;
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
        // The field is static, so the value applies to every instance; a null or non-Integer value
        // resets it to -1, which selects page 2030.
        if (param != null && param.getValue() instanceof Integer) {
            JJZH_FRAME_ID = (Integer) param.getValue();
        } else {
            JJZH_FRAME_ID = -1;
        }
    }
}
