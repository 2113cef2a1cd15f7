/*
 * Builds the stock-option exercise page. The user picks a contract in the embedded
 * StockOptionQueryStockList, and notifySelectStock fills the views, starts a quote request and
 * queues a stock-info request. The table reply fills OptionItem rows and may pick selectedItem,
 * and the submit button then sends a seven-control request. Replies reaching receive in the page,
 * QuoteRequester or AmountRequester are passed to UiHandler, which does the view work by message
 * code. Selection, replies, the quantity box and the submit check are linked through the shared
 * fields stockCode, selectedItem, displayCode and selectionApplied. Helpers in package unnamed
 * reach private state through the static accessors at the end.
 */
package com.evtanix.android.weituo.ggqq;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.StockOptionAlertDismissClickListener;
import unnamed.StockOptionNoticeOkClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.NullSafeDismissClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.StockOptionXqQuantityTextWatcher;
import unnamed.RequestAndDismissClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.StockOptionXQRefreshClickListener;
import unnamed.SetFormattedTextColorRunnable;
import unnamed.SetSecondTextColorRunnable;
import unnamed.SetTextAndColorRunnable;
import unnamed.SetTextColorArrayRunnable;
import unnamed.SetTextPairRunnable;
import com.evtanix.android.weituo.component.ggqq.StockOptionBasicInfo;
import unnamed.TitleBarViewFactory;
import unnamed.UpdateTextRunnable;
import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

/**
 * 个股期权行权
 */
public class StockOptionXQ extends RelativeLayout implements View.OnClickListener
        ,Component,ComponentContainer,NetWorkClinet,StockOptionQueryStockList.ItemClickStockSelectListner{
    /**
     * 选中的合约代码
     */
    private String stockCode;
    /**
     * 可行权数量
     */
    private String displayCode;
    /**
     * 选中的合约名称
     */
    private String stockName;
    /**
     * 行权数量输入框
     */
    private EditText quantityEdit;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * ui对象
     */
    private UiHandler uiHandler;
    /**
     * 股票名称
     */
    private TextView stockNameView;
    /**
     * 按步长减少行权数量
     */
    private TextView decreaseView;
    /**
     * 按步长增加行权数量
     */
    private TextView increaseView;
    /**
     * 最新价
     */
    private TextView priceView;
    /**
     * 涨跌幅
     */
    private TextView changeView;
    /**
     * 涨跌幅百分比
     */
    private TextView changePercentView;
    /**
     * 总量
     */
    private TextView volumeView;
    /**
     * 股票代码
     */
    private TextView codeView;
    /**
     * 手续费
     */
    private TextView hintView;
    /**
     * 页面标题
     */
    private TextView titleView;
    /**
     * 请求报价
     */
    private QuoteRequester quoteRequester;
    /**
     * 股票列表
     */
    private StockOptionQueryStockList stockList;
    /**
     * 数量步长
     */
    private int step = 1;
    /**
     * 中间件返回的字段ID
     */
    private final static int[] stuffFieldIds = {3954, 2103, 2102, 3958,3952,3950};
    /**
     * 在点击确定单只股票后，展示数据处理
     */
    private boolean selectionApplied;
    /**
     * 页面是否初始化完成
     */
    private boolean initialized;
    /**
     * 行权数据项
     */
    private OptionItem[] items;
    /**
     * 股票选中实体
     */
    private OptionItem selectedItem;
    /**
     * 单支股票的可申数量和成交价格显示转换
     **/
    private DecimalFormat priceFormat = new DecimalFormat("0.0000");
    /**
     * Four fixed decimals, so 1.5 formats as "1.5000" and 2.12345 as "2.1235".
     */
    private DecimalFormat rateFormat = new DecimalFormat("0.0000");
    /**
     * 查询可行权数量
     */
    private AmountRequester amountRequester;
    // 标题栏创建的系统样式的view
    private View titleButtonView = null;
    /**
     * Code-built instance: initViews runs only from onFinishInflate, so a page made this way has
     * no view fields wired.
     */
    public StockOptionXQ(Context context) {
        super(context);
    }

    /**
     * Inflation path with a style; children are wired later in onFinishInflate.
     */
    public StockOptionXQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockOptionXQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化各个项
     */
    @Override
    protected void onFinishInflate() {
        // Children exist once inflation has finished, so the findViewById calls in initViews find
        // them.
        initViews();
        super.onFinishInflate();
    }

    /**
     * 将控件与逻辑功能、业务逻辑组装在一起，实现功能
     */
    private void initViews() {
        // A Handler made without a Looper argument binds to the looper of the thread running
        // initViews, so all message handling happens on that thread.
        uiHandler = new UiHandler();
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        decreaseView = (TextView)findViewById(R.id.tv_decrease);
        decreaseView.setOnClickListener(this);

        increaseView = (TextView)findViewById(R.id.tv_increase);
        increaseView.setOnClickListener(this);

        stockNameView = (TextView)findViewById(R.id.ggstocknametxt);
        priceView = (TextView)findViewById(R.id.ggstockpricetxt);
        changeView = (TextView)findViewById(R.id.ggqqstockchangetxt);
        changePercentView = (TextView)findViewById(R.id.ggqqstockpercenttxt);
        volumeView =  (TextView)findViewById(R.id.ggstockmoneynumtxt);
        codeView = (TextView)findViewById(R.id.tv_stockcode);
        hintView = (TextView)findViewById(R.id.sgy_yysj);

        titleView = (TextView)findViewById(R.id.tv_title);
        quantityEdit = (EditText)findViewById(R.id.et_shenGou);
        // Message 4 and the else branch of notifySelectStock both clear and refill this box, so
        // that this watcher runs again.
        quantityEdit.addTextChangedListener(new StockOptionXqQuantityTextWatcher(this));

        stockList = (StockOptionQueryStockList) findViewById(R.id.stock_xq_list);
        // Registers for notifySelectStock, the entry point of every selection.
        stockList.addItemClickStockSelectListner(this);

        quoteRequester = new QuoteRequester();
        /**可行权数量*/
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggqq_request_xqamount", 0) == 10000) {
            amountRequester = new AmountRequester();
        }
        // selectionApplied starts true, so the first selection overwrites the quantity box with
        // the selection's amount.
        initialized = true;
        selectionApplied = true;
    }

    public void initTheme() {

        // Runs on each onForeground, so a theme change is applied whenever the page returns.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_background));
        int titleColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int splitLineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        int weindrawNameColor = ThemeManager.getColor(getContext(), R.color.dark_gray);
        int weindrawPriceColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.global_bg);

        // The data block and split line use the global background color; the dividers below use
        // the list divider color.
        findViewById(R.id.data_layout).setBackgroundColor(lineColor);
        findViewById(R.id.spilt_line).setBackgroundColor(lineColor);

        titleView.setTextColor(titleColor);
        stockNameView.setTextColor(titleColor);
        priceView.setTextColor(titleColor);
        titleView.setTextColor(titleColor);
        changeView.setTextColor(weindrawNameColor);
        changePercentView.setTextColor(weindrawNameColor);
        volumeView.setTextColor(weindrawNameColor);
        quantityEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.edittext_color));
        quantityEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.textview_default_color));
        quantityEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gupiao_input));
        decreaseView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_jian));
        increaseView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_add));
        codeView.setTextColor(weindrawPriceColor);
        hintView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.huangse_bg));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.login_button_bg));
        ((TextView)findViewById(R.id.tv_dollar)).setTextColor(titleColor);
        ((TextView)findViewById(R.id.shkhm_title)).setTextColor(titleColor);
        ((TextView)findViewById(R.id.sgy_yysj_title)).setTextColor(titleColor);
        ((TextView)findViewById(R.id.tv)).setTextColor(titleColor);

        findViewById(R.id.ggqq_read_warning_dividerline).setBackgroundColor(splitLineColor);
        findViewById(R.id.divide_mark1).setBackgroundColor(splitLineColor);
        findViewById(R.id.title_division).setBackgroundColor(splitLineColor);
        findViewById(R.id.xgsg_title_division_line).setBackgroundColor(splitLineColor);
    }

    /**
     * 按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches the submit, decrease and increase controls; other ids fall through with no
        // effect.
        int id = v.getId();
        //提交按钮点击
        if (id == R.id.btn_submit) {

            // Checks run in order and stop at the first failure: the name view (not the stockName
            // field), then the quantity box, then selectedItem.
            String stockName = stockNameView.getText().toString();
            if (stockName == null || "".equals(stockName)) {
                showAlert("提示", "请先选择行权合约");
                return;
            }
            String count = quantityEdit.getText().toString();
            if (count == null || "".equals(count)) {
                showAlert("提示", "行权数量不能为空");
                return;
            }
            boolean verified = true;
            // selectedItem is set only by fillItems when a row's 3950 value equals stockCode, and
            // notifySelectStock clears it. A submit made before that table reply arrives therefore
            // ends at this alert.
            if (selectedItem == null) {
                verified = false;
                showAlert("提示", "数据异常请刷新后再进行行权！");
            }
            if (verified) {
                // If the right type contains neither "认沽" nor "认购", ctrlID stays empty and is
                // still sent as ctrlvalue_3.
                String ctrlID = "";
                if(selectedItem.getRightType().contains("认沽")){
                    ctrlID ="renguxq";
                }else if(selectedItem.getRightType().contains("认购")){
                    ctrlID ="rengouxq";
                }
                StringBuffer sb = new StringBuffer();
                // The body is newline-separated key=value lines: ctrlcount, then
                // ctrlid_n/ctrlvalue_n pairs for n from 0 to 6, so the count must match the pairs.
                // With quantity "3", the third pair reads "ctrlid_2=3886\nctrlvalue_2=3\n".
                sb.append("ctrlcount=7\n");

                sb.append("ctrlid_0=3028\n");
                sb.append("ctrlvalue_0=").append(stockCode).append("\n");

                sb.append("ctrlid_1=3015\n");
                sb.append("ctrlvalue_1=").append(selectedItem.getPrice()).append("\n");

                sb.append("ctrlid_2=3886\n");
                // The quantity is re-read as typed text, and it is not parsed or range-checked
                // here.
                sb.append("ctrlvalue_2=").append(quantityEdit.getText().toString()).append("\n");

                sb.append("ctrlid_3=3029\n");
                sb.append("ctrlvalue_3=").append(ctrlID).append("\n");

                sb.append("ctrlid_4=3031\n");
                sb.append("ctrlvalue_4=").append("zx").append("\n");

                sb.append("ctrlid_5=3030\n");
                sb.append("ctrlvalue_5=").append("xjgfd").append("\n");

                sb.append("ctrlid_6=3033\n");
                // The stockName field, set by notifySelectStock from mHyName, is sent. The last
                // pair has no trailing newline.
                sb.append("ctrlvalue_6=").append(this.stockName);

                // The reply returns to receive under this page's instance id. A text reply with id
                // 3016 opens the confirmation dialog through handlePush.
                MiddlewareProxy.request(
                        3606,
                        22025,
                        getInstanceId(),
                        sb.toString()
                );
            }
        } else if (id == R.id.tv_decrease) {
            /**
             * 将行权数量减少一个步长
             */
            String count = quantityEdit.getText().toString();
            // An empty box leaves both step buttons doing nothing.
            if (count == null || "".equals(count)) {
                /**
                 * 为空，不做处理
                 */
                return ;
            } else {
                // Focus moves to the box so the cursor placement below is visible.
                quantityEdit.requestFocus();
                /**
                 * 不为空，进行转换处理
                 */
                int value = Integer.parseInt(count)-step;
                if (value <= 0) {
                    value = Integer.parseInt(count);
                }
                // setText fires the quantity watcher before the cursor is moved.
                quantityEdit.setText(""+value);
                Editable edit = quantityEdit.getText();
                if (edit != null) {
                    String text = edit.toString();
                    if (text != null) {
                        // Puts the cursor after the last character, so typing appends to the new
                        // number.
                        Selection.setSelection(edit, text.length());
                    }
                }
            }
        } else if (id == R.id.tv_increase) {
            /**
             * 将行权数量增加一个步长
             */
            String count = quantityEdit.getText().toString();
            if (count == null || "".equals(count)) {
                /**
                 * 为空，不做处理
                 */
                return ;
            } else {
                quantityEdit.requestFocus();
                /**
                 * 不为空，进行转换处理
                 */
                int value = Integer.parseInt(count)+step;
                quantityEdit.setText(""+value);
                Editable edit = quantityEdit.getText();
                if (edit != null) {
                    String text = edit.toString();
                    if (text != null) {
                        Selection.setSelection(edit, text.length());
                    }
                }
            }
        }
    }

    /**
     * UI线程处理handler
     */
    public class UiHandler extends Handler {
        private UiHandler() {
        }

        /**
         * Runs on the handler's thread, so every view change from network replies is made here.
         */
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 shows a text reply as a dialog; 2 parses a table and then queries the
            // amount; 3 sends the stock-info request; 4 re-runs the quantity watcher; 5 clears
            // everything and reloads the list; 6 resets the display but keeps the quantity.
            switch (msg.what) {
                case 1:
                    handlePush((StuffTextStruct)msg.obj);
                    break;
                case 2:
                    fillItems((StuffTableStruct)msg.obj);
                    // The amount query runs after fillItems, because requestMaxAmount needs
                    // selectedItem's right type and price.
                    if(amountRequester != null){
                        amountRequester.requestMaxAmount(stockCode);
                    }
                    break;
                case 3:
                    // Sent through the queue, so it runs after notifySelectStock has stored the
                    // new stockCode.
                    requestStockInfo();
                    break;
                case 4:
                {
                    String text = quantityEdit.getText().toString();
                    // Clearing first and then restoring the same text makes StockOptionXqQuantityTextWatcher see
                    // a change again, now that selectedItem is known.
                    quantityEdit.setText("");
                    quantityEdit.setText(text);
                    break;
                }
                case 5:
                    // clearInputs also empties the quantity box and sets stockCode to "", so quote
                    // replies that arrive later are ignored.
                    clearInputs();
                    refreshStockList();
                    break;
                case 6:
                    // Unlike case 5, the quantity box is left alone. With selectionApplied false,
                    // the next notifySelectStock keeps the typed quantity instead of loading the
                    // selection's amount.
                    selectionApplied = false;
                    stockNameView.setText("");
                    priceView.setText("");
                    codeView.setText("--");
                    changeView.setText("");
                    changePercentView.setText("");
                    volumeView.setText("");
                    hintView.setVisibility(View.INVISIBLE);
                    stockCode = "";
                    clearFocus();
                    if (stockList != null) {
                        stockList.requestDatas();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求委托之后回调的数据接收方法
     * @param data
     */
    @Override
    public void receive(StuffBaseStruct data) {
        // The submit and stock-info requests share this page's instance id, so both replies land
        // here. Text goes to code 1 and tables to code 2; other reply types are dropped.
        if (data instanceof StuffTextStruct) {
            StuffTextStruct errorMsg = (StuffTextStruct)data;
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = errorMsg;
            uiHandler.sendMessage(msg);
        } else if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = table;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Empty; this page sends its requests from onClick, requestStockInfo and the inner requesters.
     */
    @Override
    public void request() {
    }

    /**
     * 请求股票相关信息
     */
    private void requestStockInfo (){
        // One control, 34308, carrying stockCode. Its table reply reaches fillItems through
        // receive and message 2.
        StringBuffer sb = new StringBuffer();
        sb.append("ctrlcount=1\n");
        sb.append("ctrlid_0=34308\n");
        sb.append("ctrlvalue_0=").append(stockCode);
        MiddlewareProxy.request(3606, 22001, getInstanceId(), sb.toString());

    }

    /**
     * 请求股票列表
     */
    private void refreshStockList() {
        // stockList is null after onRemove, so the reload is skipped then.
        if (stockList != null ) {
            stockList.requestDatas();
        }
    }

    /**
     * 获取请求数据唯一id
     * @return instanceid
     */
    private int getInstanceId() {
        // Each call allocates a fresh id for this page. On QueueFullException it returns -1, and
        // the caller still sends its request with that id.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 解析返回的行权数据
     * @param sts
     */
    private void fillItems(StuffTableStruct sts) {
        // Makes one OptionItem per row, then walks the column ids and copies each column cell by
        // cell into the rows. Column 3950 is not stored; it is matched against stockCode to choose
        // selectedItem. A column that comes back null leaves that property null in every row.
        int len = sts.getRow();
        items = new OptionItem[len];
        for (int i = 0; i < len; i++) {
            items[i] = new OptionItem();
        }
        for (int i = 0; i < stuffFieldIds.length; i++) {
            int fieldId = stuffFieldIds[i];
            // Columns are fetched by field id, and each returned array is indexed by row, so it
            // must hold at least getRow() entries.
            int index = fieldId;
            String[] values = sts.getData(index);
            if (values != null) {
                for (int c = 0; c < len; c++) {
                    switch (fieldId) {
                        case 2103:
                            items[c].setName(values[c]);
                            break;
                        case 2102:
                            items[c].setCode(values[c]);
                            break;
                        case 3954:
                            items[c].setPrice(values[c]);
                            break;
                        case 3958:
                            items[c].setMarketValue(values[c]);
                            break;
                        case 3952:
                            items[c].setRightType(values[c]);
                            break;
                        case 3950:
                            // selectedItem is not reset here, so without a match it keeps whatever
                            // it held before. After a new selection, notifySelectStock has already
                            // set it to null.
                            if (stockCode != null && stockCode.equals(values[c])) {
                                selectedItem = items[c];
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Code 4 re-runs the quantity watcher only once a row matched, so the watcher can use the
        // chosen item.
        if (selectedItem != null) {
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 可行权数量查询
     */
    public class AmountRequester  implements NetWorkClinet {
        /** The page this requester fills (read by UpdateTextRunnable). */
        public final StockOptionXQ outer = StockOptionXQ.this;

        private AmountRequester() {
        }

        /**
         * 根据选中的合约查询可行权数量
         * @param stockCode 合约代码
         */
        public void requestMaxAmount(String stockCode){
            // Nothing is sent while selectedItem is null. Otherwise the request carries three
            // controls: the code passed in, a type string chosen as in submit, and the item's
            // price. It uses this requester's own instance id, so the reply comes to the receive
            // method below.
            String type="";
            if(selectedItem != null){
                if (selectedItem.getRightType().contains("认沽")) {
                    type = "renguxq";
                }else if(selectedItem.getRightType().contains("认购")){
                    type = "rengouxq";
                }
                MiddlewareProxy.request(3606, 22040, getInstanceId(),
                        String.format(
                                "ctrlcount=3\n" +
                                        "ctrlid_0=34308\n" +
                                        "ctrlvalue_0="+"%1$s\n"+
                                        "ctrlid_1=3029\n" +
                                        "ctrlvalue_1="+"%2$s\n"+
                                        "ctrlid_2=3015\n" +
                                        "ctrlvalue_2="+"%3$s",stockCode,type,selectedItem.getPrice()
                        )
                );
            }

        }

        /**
         * 处理可行权数量返回数据
         * @param data
         */
        @Override
        public void receive(StuffBaseStruct data) {
            // displayCode is reset to "0" on every reply, so a text reply leaves it at "0".
            displayCode = "0";
            if (data instanceof StuffCtrlStruct) {
                StuffCtrlStruct reply = (StuffCtrlStruct)data;
                // The content of control 3886 becomes displayCode, and the runnable then updates
                // the views on the handler's thread.
                displayCode = reply.getCtrlContent(3886);
                // The runnable gets this requester and reaches the page through outer.
                uiHandler.post(new UpdateTextRunnable(this));
            }else if (data instanceof StuffTextStruct) {
                // Error text goes through the page's handler as code 1, using the same dialog path
                // as page replies.
                StuffTextStruct errorMsg = (StuffTextStruct)data;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = errorMsg;
                uiHandler.sendMessage(msg);
            }

        }

        @Override
        public void request() {
        }
        /**
         * 信息反注册
         */
        public void unregister() {
            // Releases only this requester's id. The page's own id is released separately in
            // onRemove.
            InstanceIdManager.releaseInstanceId(this);
        }
        
        /**
         * 请求数据唯一id
         * @return id
         */
        private int getInstanceId() {
            // Same allocation as the page's method, but keyed to this requester. It returns -1
            // when the queue is full.
            int  instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }



    }

    /**
     * 处理推送
     * @param errorMsg
     */
    private void handlePush(StuffTextStruct errorMsg) {
        /**3016 为行权确认信息*/
        if (3016 == errorMsg.getId()) {
            // Id 3016 gets the two-button dialog titled "行权". Any other text reply gets a
            // single-button notice.
            showConfirmDialog(errorMsg);
        }else{
            showNoticeDialog(errorMsg);
        }

    }

    /**
     * 清除展示列表
     */
    private void clearInputs() {
        // Resets the display and the quantity box. Setting stockCode to "" makes
        // QuoteRequester.receive drop later quote replies.
        stockNameView.setText("");
        priceView.setText("");
        codeView.setText("--");
        quantityEdit.setText("");
        changeView.setText("");
        changePercentView.setText("");
        volumeView.setText("");
        hintView.setVisibility(View.INVISIBLE);
        stockCode = "";
        clearFocus();
    }

    /**
     * 弹出推送的注意事项或错误信息
     * @param errorMsg
     */
    private void showNoticeDialog(final StuffTextStruct errorMsg) {
            // Returns when either the content or the title is null or empty, so nothing is shown
            // for such replies. The ternaries below therefore always receive non-null text.
            String content = errorMsg.getContent();
            String title = errorMsg.getCaption();
        final int code = errorMsg.getId();
        if (content == null || "".equals(content) || title == null || "".equals(title)) {
                return ;
            }
            String string = getResources().getString(R.string.alert_dialog_ok);
            final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                    title == null ? "" : title.toString(),
                    content == null ? "" : content.toString(),
                     string
                    );
            View okBtn = dialog.findViewById(R.id.btn_left);
            // The reply id is passed to the OK listener together with the dialog.
            okBtn.setOnClickListener(new StockOptionNoticeOkClickListener(this, code, dialog));
            dialog.show();
    }

    /**
     * 展示信息
     * @param title 标题
     * @param content 内容
     */
    private void showAlert(String title, String content) {
        // Empty content shows nothing; a null or empty title falls back to "提示：". The button label
        // is always "确定".
        if (content == null || "".equals(content)) {
            return ;
        }
        String titleText = "提示：";
        if (title != null && !"".equals(title)) {
            titleText = title;
        }
        final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                titleText,
                content,
                "确定");
        View okBtn = dialog.findViewById(R.id.btn_left);
        okBtn.setOnClickListener(new StockOptionAlertDismissClickListener(this, dialog));
        dialog.show();
    }
    /**
     *弹出行权确认弹窗
     */
    private void showConfirmDialog(final StuffTextStruct errorMsg) {
        // A null reply or null content shows nothing, but empty content still opens the dialog.
        if (errorMsg == null) {
            return ;
        }
        String content = errorMsg.getContent();
        if (content == null) {
            return ;
        }
        String okText = getResources().getString(R.string.alert_dialog_ok);
        String cancelText = getResources().getString(R.string.alert_dialog_cancel);

        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                "行权",
                content,
                cancelText,
                okText
        );
        // btn_left gets the request-and-dismiss listener and btn_right the dismiss-only listener.
        View okBtn = dialog.findViewById(R.id.btn_left);
        okBtn.setOnClickListener(new RequestAndDismissClickListener(this, dialog));
        View cancelBtn = dialog.findViewById(R.id.btn_right);
        cancelBtn.setOnClickListener(new NullSafeDismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * @param var
     * @return 始终返回0
     */
    public int OnNotifyProcess(String var) {
        // Always returns 0, whatever the argument.
        return 0;
    }

    @Override
    public void onBackground() {
    }

    /**
     * 页面切换到前台时刷新主题和列表
     */
    @Override
    public void onForeground() {
        // Each time the page returns, both themes are reapplied, the list is reset with
        // setDatas(2), and its data is requested again.
        initTheme();
        if(stockList != null){
            stockList.initTheme();
            stockList.setDatas(2);
            stockList.requestDatas();
        }

    }

    /**
     *页面销毁移除view调用
     */
    @Override
    public void onRemove() {
        // Releases the page's id, then detaches from the list and unregisters both requesters.
        // Nulling them makes the later null checks in this class skip them.
        InstanceIdManager.releaseInstanceId(this);
        if (stockList != null) {
            stockList.onRemove();
            stockList.removeItemClickStockSelectListner(this);
            stockList = null;
        }
        if(quoteRequester != null){
            quoteRequester.unregister();
            quoteRequester = null;
        }
        if(amountRequester != null){
            amountRequester.unregister();
            amountRequester = null;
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
    public void parseRuntimeParam(EQParam arg0) {

    }

    /**标题栏组件设置*/
    @Override
    public TitleBarStruct getTitleStruct() {
        // Creates a new refresh icon on every call and replaces titleButtonView; the icon's click
        // goes to StockOptionXQRefreshClickListener.
        TitleBarStruct config = new TitleBarStruct();
        titleButtonView = TitleBarViewFactory.createIconView(getContext(), R.drawable.hq_refest_normal);
        titleButtonView.setOnClickListener(new StockOptionXQRefreshClickListener(this));
        config.setRightView(titleButtonView);
        config.setTitle(getContext().getResources().getString(R.string.stock_option_xq));
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        // The bottom bar stays hidden for this page.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // No menu items are handled.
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

    /**
     * Holds one table row as the raw strings received. Submit and requestMaxAmount test
     * getRightType for "认沽" or "认购" and send getPrice unchanged.
     */
    public static class OptionItem{

        private String name;
        private String code;
        private String price;
        private String marketValue;
        private String rightType;
        public String getPrice() {
            return price;
        }
        public void setPrice(String s) {
            price = s;
        }
        public void setName(String s) {
            name = s;
        }
        public void setCode(String s) {
            code = s;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getRightType() {
            return rightType;
        }

        public void setRightType(String rightType) {
            this.rightType = rightType;
        }
    }

    /**
     * 在选择股票后将股票名称、股票代码、股票名称以及注意事项和行权数量展示
     * @param bundle
     */
    @Override
    public void notifySelectStock(StockOptionBasicInfo bundle) {
        // A null bundle is ignored.
        if (bundle != null) {
            // Clearing selectedItem blocks submit until a table reply has a row that matches the
            // new stockCode.
            selectedItem = null;
            // The hint is reset and hidden for each new selection.
            hintView.setText("￥0.0");
            hintView.setVisibility(View.INVISIBLE);
            stockNameView.setText(bundle.mHyName);
            stockName = bundle.mHyName;
            // When selectionApplied is true, the quantity box is overwritten with the selection's
            // exercisable amount. After message 6 it is false, so the typed quantity is kept once and the
            // flag is set back to true.
            if (selectionApplied) {
                displayCode = bundle.mXqAmount;
                quantityEdit.setText(displayCode);
            } else {
                String quantity = quantityEdit.getText().toString();
                quantityEdit.setText("");
                quantityEdit.setText(quantity);
                selectionApplied = true;
            }
            // Shows displayCode, which at this point holds either the selection's amount or the
            // value the last amount reply stored.
            codeView.setText(displayCode);
            // stockCode is set before the quote request and message 3, both of which read it.
            stockCode = bundle.mHyCode;
            // Quote views are blanked until QuoteRequester's runnables refill them.
            priceView.setText("");
            changeView.setText("");
            changePercentView.setText("");
            volumeView.setText("");
            // The quote request goes out directly from this method, while the stock-info request
            // waits in the handler queue as message 3.
            quoteRequester.request();
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 请求股票页面刷新
     */
    public class QuoteRequester implements NetWorkClinet {
        /** The page this requester fills (read by the Set*Runnable classes). */
        public final StockOptionXQ outer = StockOptionXQ.this;

        private QuoteRequester() {
        }

        @Override
        public void request() {
            // The body is a leading CRLF followed by "stockcode=" and the code. It uses this
            // requester's own instance id.
            StringBuffer sb = new StringBuffer();
            sb.append("\r\n");
            sb.append("stockcode=").append(stockCode);
            MiddlewareProxy.request(4004,
                    4004, getInstanceId(),
                    sb.toString(), true, false);

        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Replies are dropped while stockCode is empty, which is the state after clearInputs
            // or message 6.
            if (stockCode == null || "".equals(stockCode)) {
                return ;
            }
            if (data instanceof StuffTableStruct) {
                StuffTableStruct table = (StuffTableStruct) data;
                // Columns are looked up by these ids, and the order differs from the array order:
                // prices use reqIds[2] (10) and changes use reqIds[3] (6).
                int[] reqIds = new int[] {
                        55, 4, 10, 6, 34818
                };
                int len = table.getRow();

                if (len > 0) {
                    String[] names = table.getData(reqIds[0]);
                    String[] codes = table.getData(reqIds[1]);
                    String[] changes = table.getData(reqIds[3]);
                    String[] prices = table.getData(reqIds[2]);
                    int[] priceColors = table.getDataColor(reqIds[2]);
                    String[] percents = table.getData(reqIds[4]);
                    // The default color is text_dark_color. When the price column has colors, the
                    // first one, transformed by HexinUtils, replaces it for all posts below.
                    int nuetral = ThemeManager.getColor(getContext(),
                            R.color.text_dark_color);
                    if (priceColors != null && priceColors.length > 0) {
                        int color = HexinUtils.getTransformedColor(
                                priceColors[0], getContext());
                        nuetral = color;
                    }
                    if (names != null && names.length > 0 && codes != null
                            && codes.length > 0) {
                        uiHandler.post(new SetTextPairRunnable(this, codes, names));
                    }
                    if (prices != null && prices.length > 0) {
                        uiHandler.post(new SetTextAndColorRunnable(this, prices, nuetral));
                    }
                    if (changes != null && prices != null && prices.length > 0
                            && changes.length > 0) {
                        try {
                            // The posted value is the price minus the change; for example, "2.5"
                            // and "0.1" give about 2.4 as a float. If either value is not a
                            // number, the raw prices and their colors are posted instead.
                            float price = Float.parseFloat(prices[0]);
                            float change = Float.parseFloat(changes[0]);
                            float changePercent = price - change;
                            uiHandler.post(new SetFormattedTextColorRunnable(this, changePercent, nuetral));
                        } catch (NumberFormatException e) {
                            uiHandler.post(new SetTextColorArrayRunnable(this, prices, priceColors));
                        }
                    }
                    if (percents != null && percents.length > 0) {
                        // Only first-row values matter here, because the runnables receive whole
                        // arrays but len only guards that a row exists.
                        uiHandler.post(new SetSecondTextColorRunnable(this, percents, nuetral));
                    }
                }
            }
        }
        /**
         * 信息反注册
         */
        public void unregister() {
            // Releases only this requester's id.
            InstanceIdManager.releaseInstanceId(this);
        }
        /**
         * 请求数据唯一id
         * @return id
         */
        private int getInstanceId() {
            // The same allocation pattern, keyed to this requester; it returns -1 when the queue
            // is full.
            int  instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

    }

    // Accessors for the runnables the requesters post (Set*Runnable, UpdateTextRunnable).
    public static TextView getPairTextView(StockOptionXQ page) {
        return page.stockNameView;
    }

    public static TextView getFirstColorTextView(StockOptionXQ page) {
        return page.priceView;
    }

    public static TextView getMainColorTextView(StockOptionXQ page) {
        return page.changeView;
    }

    public static TextView getSecondColorTextView(StockOptionXQ page) {
        return page.changePercentView;
    }

    /**
     * getValueFormat and getPriceFormat return the same priceFormat instance.
     */
    public static DecimalFormat getValueFormat(StockOptionXQ page) {
        return page.priceFormat;
    }

    public static TextView getFirstSharedView(StockOptionXQ page) {
        // The "shared" accessors expose the quantity box, the volume view and displayCode, which
        // is the value the amount reply writes.
        return page.quantityEdit;
    }

    public static TextView getSecondSharedView(StockOptionXQ page) {
        return page.volumeView;
    }

    public static String getSharedText(StockOptionXQ page) {
        return page.displayCode;
    }

    // Accessors for the page's helpers in package unnamed
    public static OptionItem getSelectedItem(StockOptionXQ page) {
        // This can be null until a table reply has a row matching stockCode.
        return page.selectedItem;
    }

    public static TextView getHintView(StockOptionXQ page) {
        return page.hintView;
    }

    public static DecimalFormat getPriceFormat(StockOptionXQ page) {
        return page.priceFormat;
    }

    public static int getInstanceId(StockOptionXQ page) {
        // Every call allocates a new instance id for the page through the private method.
        return page.getInstanceId();
    }

    public static UiHandler getUiHandler(StockOptionXQ page) {
        // Helpers post to this handler so their view changes run on its thread.
        return page.uiHandler;
    }
}
