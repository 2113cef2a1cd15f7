/*
 * Shows the stock-option automatic-exercise agreements and lets the user edit and submit one.
 * onForeground applies the theme and sends the list query. RequestHelper.receive hands each reply
 * to uiHandler by type. A table reply rebuilds the list and the known strategy names. A control
 * reply copies the chosen agreement into the three inputs; listeners set that agreement through
 * setAgreementInfo. A text reply shows a prompt or a confirmation. Listeners and the adapter in
 * another package reach private state through the static accessors at the end. Only the most
 * recent dialog is kept in dialog, and that one is dismissed when the page goes to the background.
 */
package com.evtanix.android.weituo.ggqq;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoClickListener;
import unnamed.AutoOptionAdapter;
import unnamed.ConditionalSubmitClickListener;
import unnamed.DialogFactory;
import unnamed.XqAutoCancelClickListener;
import unnamed.EmptyTextWatcher;
import unnamed.EnabledCheckedListener;
import unnamed.InstanceIdManager;
import unnamed.StockOptionXQAutoQueryClickListener;
import unnamed.RequestClickListener;
import unnamed.StockOptionXQAutoSubmitClickListener;
import unnamed.TitleBarViewFactory;
import unnamed.UnitTextWatcher;

/**
 * 个股期权自动行权：查询已签的自动行权协议（3619/22033），逐条展开、查询（22002）或删除，
 * 编辑行权策略、策略值和协议数量后提交
 */
public class StockOptionXQAuto extends RelativeLayout implements Component, ComponentContainer {

    private static final String TAG = "StockOptionXQAuto";

    /** 本页面的帧号 */
    private static final int FRAME_ID = 3619;

    /** 查询自动行权协议列表 */
    private static final int PAGE_ID_QUERY = 22033;

    /** 服务器要求确认的消息id，与行权页相同 */
    private static final int CONFIRM_MESSAGE_ID = 3016;

    /** 行权确认请求，与行权页相同 */
    private static final int PAGE_ID_CONFIRM = 22005;

    /**
     * 当前显示的弹框，按钮的监听从这里关闭它
     */
    public Dialog dialog;

    /** 当前操作的协议，由列表的查询或删除按钮填写 */
    private AgreementInfo agreementInfo;

    /** 网络请求 */
    private RequestHelper requestHelper;

    /** 最近一次请求的页面号 */
    private int lastPageId;

    /** 列表每行是否展开 */
    private ArrayList<Boolean> expandStates = new ArrayList<Boolean>();

    /** 行权策略输入框 */
    private EditText strategyInput;

    /** 行权策略值输入框 */
    private EditText strategyValueInput;

    /** 协议数量输入框 */
    private EditText quantityInput;

    /** 策略值的单位 */
    private TextView unitView;

    /** 勾选后才可输入协议数量 */
    private CheckBox quantityCheck;

    /** 列表中出现过的行权策略 */
    private String[] typeNames = new String[0];

    /** 输入的行权策略对应的策略序号，-1 为未匹配 */
    private int typeIndex = -1;

    private ListView listView;
    private AutoOptionAdapter adapter;
    private Button submitButton;
    /**
     * Created in initViews with no explicit Looper, so it runs on the thread that inflated the
     * page; every reply reaches the page through it.
     */
    private UiHandler uiHandler;

    public StockOptionXQAuto(Context context) {
        super(context);
    }

    public StockOptionXQAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // requestHelper and uiHandler exist only after this runs, so onForeground and any reply
        // depend on inflation having finished.
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        uiHandler = new UiHandler();
        requestHelper = new RequestHelper();

        listView = (ListView) findViewById(R.id.listview);
        adapter = new AutoOptionAdapter(this, getContext(), R.layout.view_stock_option_xq_auto_item);
        listView.setAdapter(adapter);

        strategyInput = (EditText) findViewById(R.id.first_edit);
        strategyInput.addTextChangedListener(new UnitTextWatcher(this));
        strategyValueInput = (EditText) findViewById(R.id.second_edit);
        quantityInput = (EditText) findViewById(R.id.edit_quantity);
        quantityInput.addTextChangedListener(new EmptyTextWatcher(this));
        unitView = (TextView) findViewById(R.id.tv_limit_unit);

        quantityCheck = (CheckBox) findViewById(R.id.checkbox);
        quantityCheck.setOnCheckedChangeListener(new EnabledCheckedListener(this));
        // The checked-change listener fires only on later changes, so the starting enabled state
        // is copied from the checkbox here.
        quantityInput.setEnabled(quantityCheck.isChecked());

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new AutoClickListener(this));
        findViewById(R.id.btn_query).setOnClickListener(new StockOptionXQAutoQueryClickListener(this));
    }

    /**
     * Runs on every return to the foreground, so colors follow the current theme;
     * notifyDataSetChanged makes the list rows redraw with them.
     */
    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_background));
        int titleColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.textview_default_color);
        strategyInput.setTextColor(titleColor);
        strategyInput.setHintTextColor(hintColor);
        strategyValueInput.setTextColor(titleColor);
        strategyValueInput.setHintTextColor(hintColor);
        quantityInput.setTextColor(titleColor);
        quantityInput.setHintTextColor(hintColor);
        unitView.setTextColor(titleColor);
        quantityCheck.setTextColor(titleColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.login_button_bg));
        listView.setDivider(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交前确认：列出编辑后的协议内容，确定后由 StockOptionXQAutoSubmitClickListener 写回协议并提交
     */
    private void submit() {
        String strategy = strategyInput.getText().toString();
        // A strategy index matched from the list wins over the typed text. With typeNames {A, B}
        // and typeIndex 1, the dialog shows B. With typeIndex -1 or out of range, it shows what
        // was typed.
        if (typeIndex >= 0 && typeIndex < typeNames.length) {
            strategy = typeNames[typeIndex];
        }
        String title = agreementInfo != null ? agreementInfo.title : "";
        // The unit text is appended to the strategy value, so a value of 10 shows as 10 followed
        // by the unit; an unset agreement gives an empty title.
        String content = "合约名称：" + title
                + "\n行权策略：" + strategy
                + "\n行权策略值：" + strategyValueInput.getText().toString() + unitView.getText().toString()
                + "\n协议数量：" + quantityInput.getText().toString();
        showConfirmDialog("自动行权协议", content, new StockOptionXQAutoSubmitClickListener(this));
    }

    /**
     * 两个按钮的确认框，确定按钮由调用者给出，取消只关闭弹框
     */
    private void showConfirmDialog(String title, String content, View.OnClickListener okListener) {
        String okText = getResources().getString(R.string.alert_dialog_ok);
        String cancelText = getResources().getString(R.string.alert_dialog_cancel);
        // Replaces the dialog field, so the earlier dialog is no longer tracked. btn_left gets the
        // caller's listener and btn_right closes the dialog.
        dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, cancelText, okText);
        dialog.findViewById(R.id.btn_left).setOnClickListener(okListener);
        dialog.findViewById(R.id.btn_right).setOnClickListener(new XqAutoCancelClickListener(this));
        dialog.show();
    }

    /**
     * 服务器的提示：3016 需要确认，确定后发确认请求；其余只提示，确定后重新查询列表
     */
    private void handleText(StuffTextStruct text) {
        String content = text.getContent();
        // A reply with no content shows nothing and triggers no new query.
        if (content == null || "".equals(content)) {
            return;
        }
        String caption = text.getCaption();
        if (caption == null || "".equals(caption)) {
            caption = "提示";
        }
        // Message id 3016 asks for confirmation, and its OK button sends the confirm request. Any
        // other id shows a one-button prompt.
        if (text.getId() == CONFIRM_MESSAGE_ID) {
            showConfirmDialog(caption, content, new RequestClickListener(this));
        } else {
            dialog = DialogFactory.createSingleButtonDialog(getContext(), caption, content,
                    getResources().getString(R.string.alert_dialog_ok));
            dialog.findViewById(R.id.btn_left).setOnClickListener(new ConditionalSubmitClickListener(this, false));
            dialog.show();
            // A prompt that answers the list query itself does not query again; otherwise every
            // such answer would send another query and loop.
            if (lastPageId != PAGE_ID_QUERY) {
                requestHelper.sendRequest(FRAME_ID, PAGE_ID_QUERY, null);
            }
        }
    }

    /**
     * 协议列表：每行默认收起，列表中出现过的行权策略作为可匹配的策略
     */
    private void handleTable(StuffTableStruct stuff) {
        int rows = stuff.getRow();
        int[] ids = stuff.getTableHeadId();
        // With null header ids or a negative row count the old list stays. A count of zero clears
        // the list and leaves typeNames empty.
        if (ids == null || rows < 0) {
            return;
        }
        MTableAdapter.TableStruct table = new MTableAdapter.TableStruct();
        table.mHead = new MTableAdapter.HeadStruct();
        table.mHead.tableIds = ids;
        table.mHead.tableHead = stuff.getTableHead();
        List<MTableAdapter.ItemStruct> items = new ArrayList<MTableAdapter.ItemStruct>();
        ArrayList<String> strategies = new ArrayList<String>();
        for (int row = 0; row < rows; row++) {
            MTableAdapter.ItemStruct item = new MTableAdapter.ItemStruct();
            item.values = new String[ids.length];
            item.colors = new int[ids.length];
            for (int col = 0; col < ids.length; col++) {
                String[] values = stuff.getData(ids[col]);
                int[] colors = stuff.getDataColor(ids[col]);
                // A column array shorter than the row count leaves that cell's value null and its
                // color 0.
                if (values != null && row < values.length) {
                    item.values[col] = values[row];
                }
                if (colors != null && row < colors.length) {
                    item.colors[col] = colors[row];
                }
                // Values of column 2682 are gathered once each, in first-seen order. Rows with A,
                // B, A give typeNames {A, B}.
                if (ids[col] == 2682 && item.values[col] != null && !strategies.contains(item.values[col])) {
                    strategies.add(item.values[col]);
                }
            }
            items.add(item);
        }
        table.mItems = items;
        typeNames = strategies.toArray(new String[strategies.size()]);
        // One collapsed state per row, so expandStates always matches the new row count and
        // earlier expansions are forgotten.
        expandStates.clear();
        for (int i = 0; i < rows; i++) {
            expandStates.add(Boolean.FALSE);
        }
        // The header must be set before the rows are replaced, so the adapter can map the rows to
        // their columns.
        adapter.setTableStruct(table);
        adapter.replaceAll(items);
    }

    /**
     * 查询所选协议的回复：用所选协议填充编辑区
     */
    private void fillInputs() {
        // The control reply's own fields are not read; the inputs come from the agreement chosen
        // earlier, and nothing changes if none was chosen.
        if (agreementInfo == null) {
            return;
        }
        strategyInput.setText(agreementInfo.strategy);
        strategyValueInput.setText(agreementInfo.strategyValue);
        quantityInput.setText(agreementInfo.quantity);
    }

    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The codes match those set in receive: 1 for text, 2 for table, 3 for control.
            switch (msg.what) {
                case 1:
                    handleText((StuffTextStruct) msg.obj);
                    break;
                case 2:
                    handleTable((StuffTableStruct) msg.obj);
                    break;
                case 3:
                    fillInputs();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 本页面的请求：回复转到 UI 线程处理
     */
    public class RequestHelper implements NetWorkClinet {

        private RequestHelper() {
        }

        public void sendRequest(int frameId, int pageId, String text) {
            // Recorded before sending so handleText can tell whether a prompt answered the list
            // query.
            lastPageId = pageId;
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), text);
        }

        /**
         * 服务器要求确认后的确认请求
         */
        @Override
        public void request() {
            // Sent after the user confirms a 3019-style prompt, with an empty text; it also
            // becomes lastPageId, so a prompt that replies to it triggers a new list query.
            lastPageId = PAGE_ID_CONFIRM;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID_CONFIRM, getInstanceId(), "");
        }

        /**
         * 提交编辑后的协议。代码中没有给出提交协议的请求号，这里不发请求，只记录协议内容
         */
        public void commit() {
            // Reads agreementInfo directly, so an agreement must have been chosen before this is
            // called.
            Log.i(TAG, "commit " + agreementInfo.contractCode + "," + agreementInfo.strategy + ","
                    + agreementInfo.strategyValue + "," + agreementInfo.quantity + ": no request id in the code");
        }

        /**
         * 删除所选协议。代码中没有给出删除协议的请求号，这里不发请求，只记录协议内容
         */
        public void delete() {
            Log.i(TAG, "delete " + agreementInfo.contractCode + ": no request id in the code");
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Any reply type other than text, table or control is dropped without a message.
            Message msg = Message.obtain();
            if (data instanceof StuffTextStruct) {
                msg.what = 1;
            } else if (data instanceof StuffTableStruct) {
                msg.what = 2;
            } else if (data instanceof StuffCtrlStruct) {
                msg.what = 3;
            } else {
                return;
            }
            msg.obj = data;
            uiHandler.sendMessage(msg);
        }

        public void unregister() {
            InstanceIdManager.releaseInstanceId(this);
        }

        private int getInstanceId() {
            int instanceId = -1;
            try {
                // If no id can be allocated the exception is printed and the request still goes
                // out with -1.
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }
    }

    /**
     * 一条自动行权协议
     */
    public static class AgreementInfo {
        public String title;
        public String contractCode;
        public String strategy;
        public String strategyValue;
        public String quantity;
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String var) {
        return 0;
    }

    @Override
    public void onForeground() {
        initTheme();
        // The list is queried again each time the page comes to the front.
        requestHelper.sendRequest(FRAME_ID, PAGE_ID_QUERY, null);
    }

    @Override
    public void onBackground() {
        // Only the most recent dialog is dismissed; any dialog it replaced is no longer referenced
        // here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRemove() {
        // Releases the instance id held by requestHelper, so its replies stop once the page is
        // removed.
        if (requestHelper != null) {
            requestHelper.unregister();
        }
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

    /** 标题栏：右侧刷新按钮重新查询列表 */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        View refresh = TitleBarViewFactory.createIconView(getContext(), R.drawable.hq_refest_normal);
        // Uses the same listener class as btn_query, so refreshing and querying act alike.
        refresh.setOnClickListener(new StockOptionXQAutoQueryClickListener(this));
        config.setRightView(refresh);
        config.setTitle("自动行权");
        return config;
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

    // Accessors for the page's listeners and adapter in package unnamed
    public static void submit(StockOptionXQAuto page) {
        page.submit();
    }

    public static void showConfirmDialog(StockOptionXQAuto page, String title, String content,
                                         View.OnClickListener okListener) {
        page.showConfirmDialog(title, content, okListener);
    }

    public static AgreementInfo getAgreementInfo(StockOptionXQAuto page) {
        return page.agreementInfo;
    }

    public static void setAgreementInfo(StockOptionXQAuto page, AgreementInfo info) {
        page.agreementInfo = info;
    }

    public static RequestHelper getRequestHelper(StockOptionXQAuto page) {
        return page.requestHelper;
    }

    public static ArrayList<Boolean> getExpandStates(StockOptionXQAuto page) {
        return page.expandStates;
    }

    public static View getDependentView(StockOptionXQAuto page) {
        // Returns the same view as getQuantityInput.
        return page.quantityInput;
    }

    public static EditText getStrategyInput(StockOptionXQAuto page) {
        return page.strategyInput;
    }

    public static EditText getStrategyValueInput(StockOptionXQAuto page) {
        return page.strategyValueInput;
    }

    public static EditText getQuantityInput(StockOptionXQAuto page) {
        return page.quantityInput;
    }

    public static TextView getUnitView(StockOptionXQAuto page) {
        return page.unitView;
    }

    public static String[] getTypeNames(StockOptionXQAuto page) {
        return page.typeNames;
    }

    public static void setTypeIndex(StockOptionXQAuto page, int index) {
        // No range check here; submit falls back to the typed strategy when the index is outside
        // typeNames.
        page.typeIndex = index;
    }
}
