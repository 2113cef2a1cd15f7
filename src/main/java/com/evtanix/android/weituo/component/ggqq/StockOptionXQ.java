/*
 * Builds an option-exercise screen: the user picks a held contract from the embedded list, sees
 * its quote and the money the exercise would cost, then submits the exercise and confirms it.
 * notifySelectStock stores the chosen contract code and starts two requests: a quote request
 * through the inner MyNetWorkClientTask, and a contract-detail request that m_Handler sends later.
 * Replies reach receive, which queues them on m_Handler. handleTableData then matches the selected
 * code and fills m_StockOptionHYItemModel, which the amount watcher and the exercise button both
 * read. The exercise button sends a confirm-page request. A text reply with id 3016 opens a
 * two-button dialog, and its OK button sends the final exercise request.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;

/**
 * The class is its own NetWorkClinet for the detail, confirm and exercise pages, so those replies
 * arrive in receive below. Quote replies instead go to the separate m_HQNetWorkClient, because
 * that client holds its own queue id.
 */
public class StockOptionXQ extends RelativeLayout implements Component, View.OnClickListener, NetWorkClinet, ComponentContainer, StockOptionQueryStockList.ItemClickStockSelectListner {

    // 用于展示提示信息的字段
    private static final int HANDLER_SHWO_TEXT_MESSAGE = 1;
    //用于展现行权合约列表的字段
    private static final int HANDLER_SET_TABLE_DATA = 2;
    // 用于请求行权合约的详细信息的字段
    private static final int HANDLER_RQUEST_HY_INFO = 3;
    // 用于更新界面控件的字段的字段
    private static final int HANDLER_UPDATE_CTRL = 4;
    //行权合约分页
    private static final int PAGEID_HY = 22001;
    //行权分页
    private static final int PAGEID_XQ = 22005;
    //行权确认分页
    private static final int PAGEID_XQ_CONFIRM = 22025;
    //处理刷新数据的标识
    private static final int HANDLER_REFRESH_VIEW = 5;
    //行权认购
    private static final String RGOXQ_TYPE_STRS = "认购";
    //行权认沽
    private static final String RGUXQ_TYPE_STRS = "认沽";
    //显示的表格中的每一行的对应项的属性ID
    private static final int[] DATA_IDS = {
            3954, 2103, 2102, 3958, 3952, 3950
    };
    /**
     * 期权价格属性ID
     */
    private static final int PRICE_DATA_ID = 3954;
    /**
     * 期权名称属性ID
     */
    private static final int STOCK_NAME_DATA_ID = 2103;
    /**
     * 期权代码属性ID
     */
    private static final int STOCK_CODE_DATA_ID = 2102;
    /**
     * 期权单位属性ID
     */
    private static final int HY_UNIT_DATA_ID = 3958;
    /**
     * 行权类型属性ID
     */
    private static final int HY_TYPE_DATA_ID = 3952;
    /**
     * 合约代码属性ID
     */
    private static final int HY_CODE_DATA_ID = 3950;
    /**
     * 行情数据页面
     */
    private static final int PAGEID_HQ = 4004;
    /**
     * 行情数据帧
     */
    private static final int FRAMEID_HQ = 4004;
    /**
     * 合约列表
     */
    private StockOptionQueryStockList m_StockOptionQueryStockList;
    /**
     * 关于刷新的一些显示属性
     */
    private TextView hyInfoTv, stockInfoTv, priceTv, ykTv, ykRateTv, addTv, subTv, kxqAmountTv, buyPriceTv, chicangListTitle;
    /**
     * 关于刷新的一些显示属性
     */
    private EditText xqAmountEt;
    /**
     * The exercise button; onClick checks selection, amount and the matched model before it builds
     * the request.
     */
    private Button xqBtn;
    /**
     * 一些变量
     */
    private String hyCode, hyName, kxqAmount;
    /**
     * 异步handler
     */
    private MyHandler m_Handler;
    /**
     * 关于行权的一些属性
     */
    private StockOptionHYItemModel[] list;
    /**
     * Quote client with its own queue id. Its receive fills the stock, price and profit/loss views
     * for the current hyCode.
     */
    private MyNetWorkClientTask m_HQNetWorkClient;
    /**
     * Refresh image placed in the title bar by getTitleStruct; a click posts HANDLER_REFRESH_VIEW.
     */
    private View refreshView = null;
    /**
     * Step used by the plus and minus buttons; the minus branch never lets the amount fall to zero
     * or below.
     */
    private int subValue = 1;
    /**
     * Formats the price-minus-compare difference to four decimals, so a difference of 0.05 shows
     * as "0.0500".
     */
    private DecimalFormat m_VersionDecimalFormat = new DecimalFormat("0.0000");
    /**
     * 当前选中的item
     */
    private StockOptionHYItemModel m_StockOptionHYItemModel;
    /**
     * Set true in init and on each selection, and cleared by the next HANDLER_UPDATE_CTRL, so the
     * text replay in the handler happens at most once per selection.
     */
    private boolean mFirstTip;
    /**
     * 行权金额的格式化
     */
    private DecimalFormat m_MoneyFormat = new DecimalFormat("0.0000");

    public StockOptionXQ(Context context) {
        super(context);
    }

    public StockOptionXQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockOptionXQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init runs only after the children exist, because every findViewById in it needs the inflated
     * layout.
     */
    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    private void init() {
        // The handler is created here with no explicit looper, so it binds to the looper of the
        // thread that runs inflation. All view updates posted through it run there.
        m_Handler = new MyHandler();
        xqBtn = (Button) findViewById(R.id.wt_qq_xq_buy_xqbtn);
        xqBtn.setOnClickListener(this);
        //减号按钮
        subTv = (TextView) findViewById(R.id.content_amount_sub);
        subTv.setOnClickListener(this);
        //加号按钮
        addTv = (TextView) findViewById(R.id.content_amount_add);
        addTv.setOnClickListener(this);
        //行权合约相关信息
        hyInfoTv = (TextView) findViewById(R.id.hyinfo);
        //股票代码相关信息信息
        stockInfoTv = (TextView) findViewById(R.id.stockinfo);
        //股票最新价格的相关信息
        priceTv = (TextView) findViewById(R.id.price_value);
        //表示股票盈亏情况
        ykTv = (TextView) findViewById(R.id.yk_value);
        //表示股票盈亏情况
        ykRateTv = (TextView) findViewById(R.id.yk_rate_value);
        //可行权的数量
        kxqAmountTv = (TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_volumn);
        //行权金额
        buyPriceTv = (TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_price);
        chicangListTitle = (TextView) findViewById(R.id.wt_qq_xq_chicang_title);
        //行权数量
        xqAmountEt = (EditText) findViewById(R.id.xq_amount_et);
        // Recomputes the exercise money on every edit of the amount field, including edits made by
        // the plus/minus buttons and by the replay in HANDLER_UPDATE_CTRL.
        xqAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The model is null between a selection and the matching detail reply. Edits in
                // that gap change nothing, which is why HANDLER_UPDATE_CTRL sets the text again
                // once the model exists.
                if (m_StockOptionHYItemModel == null) {
                    return;
                }
                String amount = s.toString();
                String price = m_StockOptionHYItemModel.getPrice();
                String unit = m_StockOptionHYItemModel.getHyUnit();
                // All three inputs must be non-empty; otherwise the money label is reset and
                // hidden in the else branch.
                if (amount != null && !"".equals(amount) && price != null && !"".equals(price) && unit != null && !"".equals(unit)) {

                    double priceD;
                    int unitD;
                    int amountD;
                    try {
                        priceD = Double.parseDouble(price);
                        unitD = Integer.parseInt(unit);
                        amountD = Integer.parseInt(amount);
                        // An amount of zero hides the money rather than showing a zero figure.
                        if (amountD == 0) {
                            buyPriceTv.setText("￥0.0");
                            buyPriceTv.setVisibility(INVISIBLE);
                            return;
                        }
                        // Money = amount × price × unit. For example, amount 3, price "0.1250" and
                        // unit "10000" give 3750.0, which is shown as "￥3750.0000".
                        double buyPrice = amountD * priceD * unitD;

                        buyPriceTv.setVisibility(VISIBLE);
                        buyPriceTv.setText("￥" + m_MoneyFormat.format(buyPrice));

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    buyPriceTv.setText("￥0.0");
                    buyPriceTv.setVisibility(INVISIBLE);
                }
            }
        });
        // The list reports user selections back through notifySelectStock; onRemove unregisters
        // this listener.
        m_StockOptionQueryStockList = (StockOptionQueryStockList) findViewById(R.id.weituo_stock_list);
        m_StockOptionQueryStockList.addItemClickStockSelectListner(this);
        m_HQNetWorkClient = new MyNetWorkClientTask();

        // Arms the one-time text replay for the first detail reply.
        mFirstTip = true;

    }

    @Override
    public int OnNotifyProcess(String url) {
        return 0;
    }

    /**
     * Empty, because requests are started from onForeground, notifySelectStock and the handler
     * instead.
     */
    @Override
    public void request() {

    }

    /**
     * Theme is applied before data, and the list reloads its contracts each time the screen comes
     * to the foreground.
     */
    @Override
    public void onForeground() {

        initTheme();

        if (m_StockOptionQueryStockList != null) {
            m_StockOptionQueryStockList.initTheme();

            m_StockOptionQueryStockList.setDatas(2);
            m_StockOptionQueryStockList.requestDatas();
        }
    }

    /**
     * Colors are looked up again on each call so a theme change takes effect on the next
     * foreground.
     */
    public void initTheme() {
        // 设置背景色以及字体的颜色
        int color = ThemeManager.getColor(getContext(),
                R.color.weituo_firstpage_font_dark_color);
        chicangListTitle.setTextColor(color);
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        ((TextView) findViewById(R.id.xq_hy_title_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.hyinfo)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stockinfo)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.xq_volume_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.xq_amount_et)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_volumn1)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_volumn2)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        //行权合约的金额
        ((TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_price)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        xqBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        findViewById(R.id.content_stock).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        findViewById(R.id.wt_qq_xq_buy_content_price).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
    }

    /**
     * Releases this page's queue id and the quote client's id. It also detaches from the list.
     * Nulling the list makes later onForeground and requestRefresh calls skip it.
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);

        if (m_StockOptionQueryStockList != null) {
            m_StockOptionQueryStockList.onRemove();
            m_StockOptionQueryStockList.removeItemClickStockSelectListner(this);
            m_StockOptionQueryStockList = null;
        }
        if (m_HQNetWorkClient != null) {
            m_HQNetWorkClient.onRemove();
            m_HQNetWorkClient = null;
        }
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * The refresh click goes through m_Handler, so clearing the views and reloading the list run
     * on the handler's thread in that order.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        refreshView = TitleBarViewBuilder.createImageView(getContext(),
                R.drawable.hk_refresh_img);
        refreshView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                m_Handler.sendEmptyMessage(HANDLER_REFRESH_VIEW);
            }
        });
        titleBarStruct.setRightView(refreshView);
        titleBarStruct.setTitle(getContext().getResources().getString(R.string.ggqq_xq_title));
        return titleBarStruct;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * Dispatches three clicks: exercise submits a confirm request, while minus and plus step the
     * amount by subValue.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wt_qq_xq_buy_xqbtn) {
            // hyInfoTv is filled only by notifySelectStock and emptied by clearDatas, so empty
            // text means no contract is selected.
            String hyInfo = hyInfoTv.getText().toString();
            if (hyInfo == null || "".equals(hyInfo)) {
                showAlert("提示", "请先选择行权合约");
                return;
            }

            String amount = xqAmountEt.getText().toString();
            if (amount == null || "".equals(amount)) {
                showAlert("提示", "行权数量不能为空");
                return;
            }

            // The model is still null when no detail row has matched hyCode yet or after a
            // refresh, so the request waits for fresh data.
            if (m_StockOptionHYItemModel == null) {
                showAlert("提示", "数据异常请刷新后再进行行权！");
                return;
            }

            // The call/put keyword is found by substring in the type text, and the put keyword is
            // tested first. If neither keyword appears, an empty exercise type is sent.
            String xqType = "";
            if (m_StockOptionHYItemModel.getHyType().contains(RGUXQ_TYPE_STRS)) {
                xqType = "renguxq";
            } else if (m_StockOptionHYItemModel.getHyType().contains(RGOXQ_TYPE_STRS)) {
                xqType = "rengouxq";
            }

            // The request body is newline-separated key=value pairs. ctrlcount must equal the
            // number of ctrlid/ctrlvalue pairs that follow (seven, indices 0 to 6), and the last
            // value has no trailing newline.
            StringBuffer sb = new StringBuffer();
            //根据行权合约的代码进行请示
            sb.append("ctrlcount=7\n");
            // 期权代码
            sb.append("ctrlid_0=3028\n");
            //期权代码
            sb.append("ctrlvalue_0=").append(hyCode).append("\n");
            //期权委托价格
            sb.append("ctrlid_1=3015\n");
            // 委托价格
            sb.append("ctrlvalue_1=").append(m_StockOptionHYItemModel.getPrice()).append("\n");
            //委托数量
            sb.append("ctrlid_2=3886\n");
            //委托数量
            sb.append("ctrlvalue_2=").append(xqAmountEt.getText().toString()).append("\n");
            //行权方式
            sb.append("ctrlid_3=3029\n");
            //行权方式
            sb.append("ctrlvalue_3=").append(xqType).append("\n");
            sb.append("ctrlid_4=3031\n");
            sb.append("ctrlvalue_4=").append("zx").append("\n");
            sb.append("ctrlid_5=3030\n");
            sb.append("ctrlvalue_5=").append("xjgfd").append("\n");
            //合约名称
            sb.append("ctrlid_6=3033\n");
            sb.append("ctrlvalue_6=").append(hyName);

            // The reply comes back to receive; a text reply with id 3016 opens the confirm dialog.
            MiddlewareProxy.request(3606, PAGEID_XQ_CONFIRM, getInstanceId(), sb.toString());
        } else if (id == R.id.content_amount_sub) {
            // Does nothing on an empty field, so the buttons cannot create an amount from nothing.
            String amount = xqAmountEt.getText().toString();
            if (amount != null && !"".equals(amount)) {
                xqAmountEt.requestFocus();
                int parsedAmount = Integer.parseInt(amount);
                int subAmount = parsedAmount - subValue;
                // 数量不能减到0及以下
                amount = "" + (subAmount > 0 ? subAmount : parsedAmount);
                // setText fires afterTextChanged, so the exercise money follows every step.
                xqAmountEt.setText(amount);

                Editable text = xqAmountEt.getText();
                if (text != null) {
                    String textS = text.toString();
                    if (textS != null) {
                        // Moves the cursor to the end of the new text so further typing appends.
                        Selection.setSelection(text, textS.length());
                    }
                }
            }
        } else if (id == R.id.content_amount_add) {
            String amount = xqAmountEt.getText().toString();
            if (amount != null && !"".equals(amount)) {
                xqAmountEt.requestFocus();
                // Adds subValue with no upper limit; for example, 5 becomes 6 even if that exceeds
                // the exercisable amount shown in kxqAmountTv.
                int subAmount = Integer.parseInt(amount) + subValue;
                amount = "" + subAmount;
                xqAmountEt.setText(amount);

                Editable text = xqAmountEt.getText();
                if (text != null) {
                    String textS = text.toString();
                    if (textS != null) {
                        Selection.setSelection(text, textS.length());
                    }
                }
            }
        }
    }

    /**
     * Both struct types are handed to m_Handler so dialogs and views are touched on the handler's
     * thread. Any other reply type is ignored.
     */
    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTextStruct) {
            StuffTextStruct txtstruct = (StuffTextStruct) data;
            Message m = Message.obtain();
            m.what = HANDLER_SHWO_TEXT_MESSAGE;
            m.obj = txtstruct;
            m_Handler.sendMessage(m);
        } else if (data instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) data;
            Message m = Message.obtain();
            m.what = HANDLER_SET_TABLE_DATA;
            m.obj = tableStruct;
            m_Handler.sendMessage(m);
        }
    }

    /**
     * 获取合约的详细信息
     */
    private void requestHyInfo() {
        // Single-control request keyed by the selected contract code. Its table reply is matched
        // against hyCode in handleTableData.
        StringBuffer sb = new StringBuffer();
        //根据合约代码进行请示
        sb.append("ctrlcount=1\n");
        // 合约代码
        sb.append("ctrlid_0=34308\n");
        //合约代码属性值
        sb.append("ctrlvalue_0=").append(hyCode);
        MiddlewareProxy.request(3606, PAGEID_HY, getInstanceId(), sb.toString());
    }

    /**
     * 刷新行权持仓合约
     */
    private void requestRefresh() {
        // Reloads only the contract list; the quote and detail requests follow once the user
        // selects a contract again.
        if (m_StockOptionQueryStockList != null) {
            m_StockOptionQueryStockList.requestDatas();
        }
    }

    /**
     * 清空界面数据
     */
    private void clearDatas() {
        // Emptying hyCode makes the quote client drop late replies. Nulling the model blocks
        // submission until a new selection's detail reply arrives. hyName is left as it was.
        hyInfoTv.setText("");
        stockInfoTv.setText("");
        kxqAmountTv.setText("--");
        xqAmountEt.setText("");
        priceTv.setText("");
        ykTv.setText("");
        ykRateTv.setText("");
        buyPriceTv.setVisibility(INVISIBLE);
        hyCode = "";
        m_StockOptionHYItemModel = null;
        clearFocus();
    }

    /**
     * Funnels network replies and internal follow-up steps onto one thread, so shared fields such
     * as hyCode and the model are read and written in message order.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHWO_TEXT_MESSAGE:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    handleTextData(textStruct);
                    break;
                case HANDLER_SET_TABLE_DATA:
                    StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
                    handleTableData(tableStruct);
                    break;
                // Sent by notifySelectStock after hyCode is set, so the request carries the new
                // code.
                case HANDLER_RQUEST_HY_INFO:
                    requestHyInfo();
                    break;
                case HANDLER_UPDATE_CTRL:
                    // Setting the text to "" and then back forces afterTextChanged to run again,
                    // now with the matched model, so the exercise money appears for each
                    // selection.
                    if (mFirstTip) {
                        mFirstTip = false;
                        String str = xqAmountEt.getText().toString();
                        xqAmountEt.setText("");
                        xqAmountEt.setText(str);
                    }
                    break;
                // Clearing first means the screen is empty while the list reloads, and no old
                // model survives into the next submission.
                case HANDLER_REFRESH_VIEW:
                    clearDatas();
                    requestRefresh();
                    break;
                default:
                    break;
            }
        }

    }

    ;

    /**
     * 获取合约的信息
     */
    public static class StockOptionHYItemModel {
        // 期权价格属性ID
        // 期权名称属性ID
        // 期权代码属性ID
        // 期权单位属性ID
        // 行权类型属性ID
        private String price, stockName, stockCode, hyUnit, hyType;

        /**
         * Each field holds the raw string from one column of the detail table; nothing is parsed
         * until the amount watcher needs it.
         */
        public StockOptionHYItemModel() {

        }

        /**
         * Read by the amount watcher, which parses it as a double, and sent unparsed as the order
         * price by onClick.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        /**
         * Parsed as an int by the amount watcher; a non-integer unit makes the watcher leave the
         * money unchanged.
         */
        public String getHyUnit() {
            return hyUnit;
        }

        public void setHyUnit(String hyUnit) {
            this.hyUnit = hyUnit;
        }

        /**
         * onClick searches this text for the call or put keyword to choose the exercise type.
         */
        public String getHyType() {
            return hyType;
        }

        public void setHyType(String hyType) {
            this.hyType = hyType;
        }
    }

    /**
     * Builds a fresh model array for every table reply and fills it column by column. It keeps
     * only the row whose contract code equals hyCode as m_StockOptionHYItemModel.
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        int row = tableStruct.getRow();
        list = new StockOptionHYItemModel[row];
        for (int i = 0; i < list.length; i++) {
            list[i] = new StockOptionHYItemModel();
        }
        for (int i = 0; i < DATA_IDS.length; i++) {
            // The attribute id is first mapped to its column type, and a column missing from the
            // reply returns null and is skipped. Each present column is expected to hold at least
            // row entries.
            String[] names = tableStruct.getData(tableStruct.getDataType(DATA_IDS[i]));
            if (names == null) {
                continue;
            }
            for (int j = 0; j < row; j++) {
                switch (DATA_IDS[i]) {
                    case STOCK_CODE_DATA_ID:
                        list[j].setStockCode(names[j]);
                        break;
                    case PRICE_DATA_ID:
                        list[j].setPrice(names[j]);
                        break;
                    case STOCK_NAME_DATA_ID:
                        list[j].setStockName(names[j]);
                        break;
                    case HY_UNIT_DATA_ID:
                        list[j].setHyUnit(names[j]);
                        break;
                    case HY_TYPE_DATA_ID:
                        list[j].setHyType(names[j]);
                        break;
                    // Only a reference to the matching row is kept, so fields filled from other
                    // columns still show through it. If several rows share the code, the last one
                    // wins. The code itself is not stored in the model.
                    case HY_CODE_DATA_ID:
                        if (hyCode != null && hyCode.equals(names[j])) {
                            m_StockOptionHYItemModel = list[j];
                        }
                    default:
                        break;
                }
            }
        }
        // Without a match, no replay happens and the money stays hidden until the user edits the
        // amount.
        if (m_StockOptionHYItemModel != null) {
            m_Handler.sendEmptyMessage(HANDLER_UPDATE_CTRL);
        }
    }

    /**
     * 处理文本信息
     *
     * @param txtstruct
     */
    private void handleTextData(StuffTextStruct txtstruct) {
        // Reply id 3016 is the answer to the confirm-page request sent by the exercise button; any
        // other text is shown as a plain message.
        if (3016 == txtstruct.getId()) {
            showConfirmDialog(txtstruct);
        } else {
            showMessage(txtstruct);
        }
    }

    /**
     * 显示提示信息
     *
     * @param textStruct
     */
    private void showMessage(final StuffTextStruct textStruct) {
        // A dialog appears only when both content and caption are non-empty. Other replies are
        // dropped without anything shown.
        String content = textStruct.getContent();
        final String caption = textStruct.getCaption();
        final int id = textStruct.getId();
        if (content != null && !"".equals(content)) {
            if (caption == null || "".equals(caption)) {
                return;
            }

            String buttonstr = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(),
                    content != null ? content.toString() : "", buttonstr);

            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reply id 3121 also clears the screen and reloads the list when the user
                    // closes the dialog.
                    if (id == 3121) {
                        m_Handler.sendEmptyMessage(HANDLER_REFRESH_VIEW);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
        }
    }

    // 弹窗
    private void showAlert(String caption, String content) {
        // Empty content shows nothing, and an empty caption falls back to a default prompt title.
        if (content == null || "".equals(content)) {
            return;
        }

        if (caption == null || "".equals(caption)) {
            caption = "提示：";
        }

        String buttonstr = "确定";
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(),
                content != null ? content.toString() : "", buttonstr);

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示确认对话框
     *
     * @param textStruct
     */
    private void showConfirmDialog(StuffTextStruct textStruct) {
        // Returns without a dialog when the reply or its content is null.
        if (textStruct == null) {
            return;
        }

        String content = textStruct.getContent();
        if (content == null) {
            return;
        }

        String buttonstr = getResources().getString(R.string.button_ok);
        String cancelStr = getResources().getString(R.string.button_cancel);

        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), "行权", content, cancelStr, buttonstr);
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final exercise request has an empty body, so its parameters come from the
                // preceding confirm-page request on the same instance id.
                MiddlewareProxy.request(3606, PAGEID_XQ, getInstanceId(), "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取一个instanceId
     */
    private int getInstanceId() {
        // Returns -1 when the queue is full, and that id is still passed to
        // MiddlewareProxy.request.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    /**
     * The model is nulled and mFirstTip re-armed before the amount text is set. The watcher
     * therefore skips this edit, and the replay after the detail reply computes the money instead.
     * The amount field starts at the full exercisable amount.
     */
    @Override
    public void notifySelectStock(StockOptionBasicInfo basicInfo) {
        if (basicInfo != null) {
            hyInfoTv.setText(basicInfo.mHyName);
            hyName = basicInfo.mHyName;
            kxqAmount = basicInfo.mXqAmount;
            hyCode = basicInfo.mHyCode;
            m_StockOptionHYItemModel = null;
            mFirstTip = true;
            xqAmountEt.setText(kxqAmount);
            kxqAmountTv.setText(kxqAmount);
            // The quote request uses the new hyCode immediately, but the detail request goes
            // through m_Handler and is sent on its next turn.
            m_HQNetWorkClient.request();
            m_Handler.sendEmptyMessage(HANDLER_RQUEST_HY_INFO);
        }
    }

    /**
     * Separate quote client, so quote tables and detail tables arrive at different receive methods
     * and never need telling apart.
     */
    private class MyNetWorkClientTask implements NetWorkClinet {
        /**
         * 发送请求
         */
        @Override
        public void request() {
            StringBuffer sb = new StringBuffer();
            // Body begins with a CRLF and then the stockcode pair for the selected contract.
            sb.append("\r\n").append("stockcode=").append(hyCode);
            MiddlewareProxy.request(FRAMEID_HQ, PAGEID_HQ, getBdqHqInstanceId(), sb.toString(), true, false);
        }

        /**
         * 接受数据
         */
        @Override
        public void receive(StuffBaseStruct data) {
            // Drops replies that arrive after clearDatas or before any selection.
            if (hyCode == null || "".equals(hyCode)) {
                return;
            }
            if (data instanceof StuffTableStruct) {
                final StuffTableStruct tableStruct = (StuffTableStruct) data;
                // Only these five ids are read: name, code, price, compare value and rate. Entry 3
                // is subtracted from the price, and entry 4 is shown as the rate.
                final int[] columnID = new int[]{
                        55, 4, 10, 6, 34818,
                };
                if (tableStruct.getRow() > 0) {
                    final String[] stockName = tableStruct.getData(columnID[0]);
                    final String[] stockCode = tableStruct.getData(columnID[1]);
                    final String[] price = tableStruct.getData(columnID[2]);
                    final int[] priceColor = tableStruct.getDataColor(columnID[2]);
                    final String[] rateData = tableStruct.getData(columnID[4]);
                    final String[] compareData = tableStruct.getData(columnID[3]);

                    // The price's own color from the reply, when present, replaces the theme's
                    // dark text color for the price and both profit/loss views.
                    int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                    if (priceColor != null && priceColor.length > 0) {
                        color = HexinUtils.getTransformedColor(priceColor[0], getContext());
                    }

                    if (stockName != null && stockName.length > 0 && stockCode != null && stockCode.length > 0) {
                        // Each view update is posted to m_Handler, so this method only reads the
                        // reply and leaves the views to the handler's thread.
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                stockInfoTv.setText(stockCode[0] + " " + stockName[0]);
                            }
                        });
                    }

                    if (price != null && price.length > 0) {
                        final int tmpColor = color;
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                priceTv.setText(price[0]);
                                priceTv.setTextColor(tmpColor);
                            }
                        });
                    }

                    // Shows price minus compare value. For example, price "1.2500" and compare
                    // "1.2000" give "0.0500". If either value fails to parse, the raw price text
                    // is shown instead.
                    if (compareData != null && price != null && price.length > 0 && compareData.length > 0) {
                        try {
                            final float priceData = Float.parseFloat(price[0]);
                            final float rateD = Float.parseFloat(compareData[0]);
                            final float diff = priceData - rateD;
                            final int tmpColor = color;
                            m_Handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ykTv.setText("" + m_VersionDecimalFormat.format(diff));
                                    ykTv.setTextColor(tmpColor);
                                }
                            });
                        } catch (NumberFormatException e) {
                            final int tmpColor = color;
                            m_Handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ykTv.setText(price[0]);
                                    ykTv.setTextColor(tmpColor);
                                }
                            });
                        }
                    }

                    // The rate text is shown exactly as received, with no parsing.
                    if (rateData != null && rateData.length > 0) {
                        final int tmpColor = color;
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ykRateTv.setText(rateData[0]);
                                ykRateTv.setTextColor(tmpColor);
                            }
                        });
                    }

                }

            }
        }

        /**
         * Gives back this client's queue id; called from the outer onRemove.
         */
        public void onRemove() {
            QueueManagement.remove(this);
        }

        /**
         * Like the outer getInstanceId, it returns -1 when the queue is full.
         */
        private int getBdqHqInstanceId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }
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
}
