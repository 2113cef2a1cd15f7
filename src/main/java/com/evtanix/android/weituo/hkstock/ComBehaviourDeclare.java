/*
 * Drives a trade-declaration form in which the user enters a five-character stock code, picks a
 * market from a resource list and an item from a server-filled list, optionally enters a price and
 * serial number, then submits. Three tab buttons set tradeMode to 0, 1 or 2, which decides whether
 * a price is required and whether the serial row shows. Server replies reach receive() and are
 * posted as numbered messages (0 query, 1 table, 3 clear, 4 plain message, 5 notice) to
 * MessageHandler, which does all view updates. A query item passed through parseRuntimeParam
 * prefills the fields and is kept in queryParams, so later tab switches and replies can fill the
 * selection again. Views exist only after onFinishInflate, and infoButton exists only after
 * getTitleStruct.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.TitleBarViewFactory;
import unnamed.TextStyleHelper;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import unnamed.DeclareCodeWatcher;
import unnamed.DeclareNoticeConfirmListener;
import unnamed.NoticeCancelListener;
import unnamed.DeclareNoticeDismissListener;
import unnamed.MessageConfirmListener;
import unnamed.StockPopupDismissListener;
import unnamed.DeclareDismissListener;
import unnamed.DeclareClickListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class ComBehaviourDeclare extends RelativeLayout implements
             View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener,Component, ComponentContainer, NetWorkClinet
             ,HexinSpinnerExpandView.SpinnerExpandListener{
    
    /**
     * 股票代码输入框
     */
    private EditText stockCodeEdit;
    
    /**
     * 价格输入框
     */
    private EditText priceEdit;
    
    /**
     * 股票名称
     */
    private TextView stockNameText;
    
    /**
     * 第一个tab页
     */
    private Button firstTabButton;
    
    /**
     * 第二个tab页
     */
    private Button secondTabButton;
    /**
     * 第三个tab页
     */
    private Button thirdTabButton;
    
    /**
     * 提交按钮
     */
    private Button submitButton;
    
    /**
     * 下拉选择框容器
     */
    private RelativeLayout stockSpinnerLayout;
    
    /**
     * 已选择的选项文本
     */
    private TextView stockSpinnerText;
    
    /**
     * 下拉箭头
     */
    private ImageView stockSpinnerArrow;
    
    /**
     * 下拉内容布局
     */
    private RelativeLayout selectionSpinnerLayout;
    /**
     * 下拉内容选择框
     */
    private EditText selectionEdit;
    /**
     * 下拉箭头
     */
    private ImageView selectionArrow;


    
    /**
     * 当前选中的tab页（0、1、2）
     */
    private int tradeMode = 0;
    
    
    /**
     * Set to true each time parseRuntimeParam accepts a query item.
     */
    private boolean needsRefresh = true;
    
    /**
     * Market labels loaded in initViews. The same selectedStockIndex also reads the parallel
     * valueCodes array, so the two resource arrays are relied on to line up entry for entry.
     */
    private String[] stockOptions = null;
    /**
     * 当前选择的下拉选项下标
     */
    private int selectedStockIndex = 0;
    /**
     * 下拉内容列表
     */
    private String[] selectionItems = null;
    
    /**
     * 当前选择的内容
     */
    private int selectedItemIndex = -1;
    
    /**
     * Becomes true in handleStuffTable once a reply yields at least one selection item, and is
     * reset only by clearInputs. onClick also checks selectionItems, so a null list still blocks
     * the popup after requestQuote clears it.
     */
    private boolean hasSelection = false;
    
    //listView的popup视图
    private HexinSpinnerExpandView spinnerView;
    //两个下拉框共用的popup
    private PopupWindow popupWindow;
    
    //刷新用的handler
    private MessageHandler messageHandler;
    
    /**
     * 下拉选项对应的代码
     * */
    private int[] valueCodes;
    /**
     * 查询页面传入的缓存信息
     */
    private HKTPQueryList.QueryItem queryParams;
    
    /**
     * Set by getTitleStruct when the function value "is_jinzheng_u" equals 10000. sendTradeRequest
     * reads it to choose its navigation parameter and frame.
     */
    private boolean noticeTitleEnabled;
    
    /**公司行为信息*/
    private Button infoButton;

    /**是否显示流水号*/
    private boolean serialNumberEnabled;
    /**流水号布局*/
    private LinearLayout serialLayout;
    /**流水号字符串*/
    private TextView serialLabel;
    /**流水号*/
    private EditText serialEdit;
    
    // Accessors used by the page's listeners
    public static void sendTradeRequestFor(ComBehaviourDeclare page) {
        // Runs the private navigation step for the given page, which must be non-null.
        page.sendTradeRequest();
    }

    public static ImageView getSelectionArrow(ComBehaviourDeclare page) {
        // Exposes the selection arrow so a popup listener outside the class can change its image.
        return page.selectionArrow;
    }

    public static ImageView getStockSpinnerArrow(ComBehaviourDeclare page) {
        return page.stockSpinnerArrow;
    }

    public static Button getSubmitButton(ComBehaviourDeclare page) {
        // Exposes the submit button, whose clickability submitTrade turns off.
        return page.submitButton;
    }

    public static void sendMessageFor(ComBehaviourDeclare page, Object data, int what) {
        // Lets outside code post the same what codes MessageHandler handles. For example, what 0
        // asks for a quote and what 3 clears the inputs.
        page.sendMessage(data, what);
    }

    public static boolean hasSelectionOf(ComBehaviourDeclare page) {
        // Reports whether a server reply has filled the selection list.
        return page.hasSelection;
    }

    public static int getInstanceIdOf(ComBehaviourDeclare page) {
        // Each call allocates a fresh instance id and may return -1, as getInstanceId shows.
        return page.getInstanceId();
    }

    public ComBehaviourDeclare(Context context, AttributeSet attrs) {
        // Constructor used by layout inflation. All view fields stay null until onFinishInflate
        // runs initViews.
        super(context, attrs);
    }

    public ComBehaviourDeclare(Context context) {
        super(context);
    }

    public int OnNotifyProcess(String message) {
        // Ignores the message and always returns 0.
        return 0;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run before applyTheme, because applyTheme colours the fields that
        // initViews looks up.
        initViews();
        applyTheme();
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks up every view, attaches this page as click listener for the tabs, submit and both
        // drop-down rows, loads the market arrays, reads three function switches, and creates the
        // handler.
        Resources resources = getContext().getResources();
        stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
        priceEdit = (EditText) findViewById(R.id.priceEdit);
        stockNameText = (TextView) findViewById(R.id.stockNameText);
        
        firstTabButton = (Button) findViewById(R.id.tab_buy_button);
        firstTabButton.setOnClickListener(this);
        secondTabButton = (Button) findViewById(R.id.tab_sell_button);
        secondTabButton.setOnClickListener(this);
        
        // The value 10000 hides the second tab, so tradeMode 1 cannot be picked from it on screen.
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("is_hide_gsxhsb_cx", 0) == 10000){
            secondTabButton.setVisibility(View.GONE);
        }

        thirdTabButton = (Button) findViewById(R.id.tab_clear_button);
        thirdTabButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        
        stockSpinnerLayout = (RelativeLayout) findViewById(R.id.currency_layout);
        stockSpinnerLayout.setOnClickListener(this);
        stockSpinnerLayout.setOnTouchListener(this);
        stockSpinnerText = (TextView) findViewById(R.id.currency_text);
        stockSpinnerArrow = (ImageView) findViewById(R.id.currency_arrow);
        stockOptions = getContext().getResources().getStringArray(R.array.str_stock_market);
        // valueCodes[i] is the code sent for stockOptions[i] in both requests.
        valueCodes = resources.getIntArray(R.array.int_stock_marke_code);
        
        selectionSpinnerLayout = (RelativeLayout) findViewById(R.id.selection_layout);
        selectionSpinnerLayout.setOnClickListener(this);
        selectionSpinnerLayout.setOnTouchListener(this);
        selectionEdit = (EditText) findViewById(R.id.selection_edit);
        
        // The watcher on the code field is installed only when "is_ggtgsxwsb_req" returns 0. With
        // any other value, typing a code triggers nothing from here.
        boolean bFixValue = MiddlewareProxy.getFunctionManager().getFunctionValue("is_ggtgsxwsb_req", 0)==0;
        selectionArrow = (ImageView) findViewById(R.id.selection_arrow);
        if(bFixValue){
            //监听代码输入
            stockCodeEdit.addTextChangedListener(new DeclareCodeWatcher(this));
        }
        
        serialLabel = (TextView) findViewById(R.id.lable_serial);
        serialLayout = (LinearLayout) findViewById(R.id.layout_serial_edit);
        serialEdit = (EditText) findViewById(R.id.serial_edit);

        int serialNumberValue = MiddlewareProxy.getFunctionManager().getFunctionValue("is_ggt_gsxwsb_show_serial_number", 0);
        // Only the exact value 10000 turns the serial-number row on for the second tab.
        if(serialNumberValue == 10000){
            serialNumberEnabled = true;
        }else{
            serialNumberEnabled = false;
        }
        // The handler is created here, so it runs on the thread that inflated the view.
        // sendMessage needs it non-null, so no message may be posted before onFinishInflate.
        messageHandler = new MessageHandler();
        
    }
    
    /**
     * 应用主题
     */
    private void applyTheme() {
        // Resolves each colour and drawable through ThemeManager, so the form follows the current
        // theme rather than fixed resources.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        
        LinearLayout stockInputLayout = (LinearLayout) findViewById(R.id.stocke_input_layout);
        int drawable = R.drawable.weituo_hk_stock;
        stockInputLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), drawable));
        
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.edit_text_hint_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.hkstock_label_bg);
        // The submit background also comes from the theme, unlike the tab drawables that onClick
        // sets directly.
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_submit_button));
        //设置输入框字体颜色
        stockCodeEdit.setTextColor(textColor);
        stockCodeEdit.setHintTextColor(hintColor);
        selectionEdit.setTextColor(textColor);
        selectionEdit.setHintTextColor(hintColor);
        serialEdit.setTextColor(textColor);
        serialEdit.setHintTextColor(hintColor);
        //设置输入框字体颜色
        priceEdit.setTextColor(textColor);
        priceEdit.setHintTextColor(hintColor);
        
        //设置股票名称颜色
        stockNameText.setTextColor(textColor);
        //设置下拉选项文本颜色
        stockSpinnerText.setTextColor(textColor);
        
        ((TextView) findViewById(R.id.txt_stock_code)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_stock_name)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_price)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_market)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_selection_label)).setTextColor(textColor);
        ((TextView) findViewById(R.id.txt_lable_limit_price)).setTextColor(textColor);
        
        // 自定义主题下分割线颜色
        ((TextView) findViewById(R.id.label_divider1)).setBackgroundColor(dividerColor);
        ((TextView) findViewById(R.id.label_divider2)).setBackgroundColor(dividerColor);
        ((TextView) findViewById(R.id.label_divider3)).setBackgroundColor(dividerColor);
        ((TextView) findViewById(R.id.label_divider4)).setBackgroundColor(dividerColor);
        // The serial label uses the divider colour as its background, so it looks like the other
        // section dividers.
        serialLabel.setBackgroundColor(dividerColor);
    }

    private void sendMessage(Object data, int what) {
        // Non-null data travels in msg.obj. Null posts an empty message, so the handler receives
        // obj as null. For example, what 4 with null text reaches showMessageDialog, which shows
        // an empty string.
        if (data != null) {
            Message message = new Message();
            message.what = what;
            message.obj = data;
            messageHandler.sendMessage(message);
        } else {
            messageHandler.sendEmptyMessage(what);
        }
    }
    
    @Override
    public void receive(StuffBaseStruct dataObj) {
        // Called with server data. Text structs go through handleNoticeMessage, and tables are
        // posted as what 1 so the views change on the handler thread. Null and other types are
        // ignored.
        if (dataObj != null) {
            if (dataObj instanceof StuffTextStruct) {
                // 处理错误信息
                handleNoticeMessage((StuffTextStruct) dataObj);
            } else if (dataObj instanceof StuffTableStruct) {
                // 处理返回数据
                sendMessage(dataObj, 1);
            }
        }
    }
    
    /**
     * 处理返回数据
     * @param struct
     */
    private void handleStuffTable(StuffTableStruct struct) {
        // A String under ext key 2103 becomes the shown stock name. Any other type leaves the name
        // unchanged.
        Object nameObj = struct.getExtData(2103);
        if (nameObj instanceof String) {
            stockNameText.setText((String) nameObj);
        }
        // The selection list is built from the first column only, one entry per row. If that
        // column returns null, the array keeps rowCount null entries.
        int rowCount = struct.getRow(); //行数
        int[] columnIds = struct.getTableHeadId();
        if (columnIds != null) {
            //解析动态条目信息
            if (rowCount > 0 && columnIds.length > 0) {
                //后台发的编号列表
                selectionItems = new String[rowCount];
                String[] tempArray = struct.getData(columnIds[0]);
                if (tempArray != null) {
                    for (int i = 0; i < rowCount; i++) {
                        selectionItems[i] = tempArray[i];
                    }
                }
                // The first item is shown by default. A matching query-page value below replaces
                // only the shown text, and submitTrade sends that text, not the index.
                selectedItemIndex = 0;
                selectionEdit.setText(selectionItems[selectedItemIndex]);
                //从查询页面进来时，选中编号中对应的值
                if(queryParams != null){
                    if (selectionItems != null && selectionItems.length > 0) {
                        for (int i = 0; i < selectionItems.length; i++) {
                            // TextUtils.equals treats two nulls as equal, so a null stockName
                            // matches a null entry.
                            if (TextUtils.equals(selectionItems[i], queryParams.stockName)){
                                selectionEdit.setText(selectionItems[i]);
                                break;
                            }
                        }
                    }
                }
            }
            else{
                //更新视图数据
                fillFromQueryParams();
            }
            //有可选内容时才允许弹出选择框
            if(selectionItems != null && selectionItems.length > 0){
                // Only turned on here, never off. An empty reply leaves the previous flag, and the
                // null list check in onClick still blocks the popup.
                hasSelection = true;
            }
        }
    }

    /**
     * 处理notice信息
     * @param errorInfo
     */
    private void handleNoticeMessage(StuffTextStruct errorInfo) {
        // 根据错误信息决定消息的处理方式
        switch (errorInfo.getId()) {
        // Only id 3016 is posted with the whole struct as what 5 for the two-button dialog. Every
        // other id, 3020 included, shows just its content as a plain message.
        case 3016:
            sendMessage(errorInfo, 5);
            break;
        default:
            sendMessage(errorInfo.getContent(), 4);
            break;
        }
    }

    /**
     * 显示服务器返回notice错误信息dialog
     * @param errorInfo
     */
    private void showNoticeDialog(StuffTextStruct errorInfo) {
        // A dialog appears only when caption and content are both non-null and the id is 3016 or
        // 3020. Otherwise the notice is dropped without showing anything.
        if (errorInfo != null) {
            int errorCode = errorInfo.getId();
            String titleStr = errorInfo.getCaption();
            String errorMessage = errorInfo.getContent();
            if (titleStr != null && errorMessage != null && (errorCode == 3016 || errorCode == 3020)) {
                String confirm = getResources().getString(R.string.button_ok);
                String cancel = getResources().getString(R.string.button_cancel);
                String title = getResources().getString(R.string.hkstock_declare_resubmit_title);
                
                // The cancel and confirm strings are passed in that order. The left button then
                // gets the confirm listener and the right button the cancel listener.
                Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, errorMessage, cancel, confirm);
                ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new DeclareNoticeConfirmListener(this, dialog));
                ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new NoticeCancelListener(this, dialog));
                dialog.setOnDismissListener(new DeclareNoticeDismissListener(this));
                dialog.show();
            }
        }
    }
    
    /**
     * 显示提示信息
     * @param message
     */
    private void showMessageDialog(String message) {
        String info;
        String confirm = getResources().getString(R.string.button_close);
        info = "提示";
        // A null message is shown as an empty string, so a what 4 post with no data still opens
        // the dialog.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), info, message==null?"":message.toString(), confirm);
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new MessageConfirmListener(this, dialog));
        dialog.show();    
    } 
    
    @Override
    public void request() {
    }
    
    /**
     * 获取股票信息
     */
    private void requestQuote() {
        // The old list is cleared before the length check, so a four-character code such as "0070"
        // empties the list without sending a request.
        selectionItems = null;
        selectedItemIndex = -1;
        String stockCode = stockCodeEdit.getText().toString();
        if (stockCode != null && stockCode.length() == 5) {
            selectionEdit.setText("");
            // Builds newline-separated control pairs. For code "00700" and market code c this
            // gives
            // "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=00700\nctrlid_1=34826\nctrlvalue_1=c".
            StringBuilder stuffCtrlIdStr = new StringBuilder();
            stuffCtrlIdStr.append("ctrlcount=");
            stuffCtrlIdStr.append(2);
            stuffCtrlIdStr.append("\nctrlid_0=2102\nctrlvalue_0=");
            stuffCtrlIdStr.append(stockCode);
            stuffCtrlIdStr.append("\nctrlid_1=");
            stuffCtrlIdStr.append(34826);
            stuffCtrlIdStr.append("\nctrlvalue_1=");
            stuffCtrlIdStr.append(valueCodes[selectedStockIndex]);
            // Each request allocates a new instance id through getInstanceId, which may be -1.
            MiddlewareProxy.request(2604, 21620, getInstanceId(), stuffCtrlIdStr.toString());
        }
    }
    /**
     * 提交委托
     */
    private void submitTrade() {
        // Checks run in order and the first failure wins: empty code, a length other than 5, empty
        // selection, then, outside tab 2 only, a price that must parse as a float. For example,
        // "00700" with a selection, tradeMode 0 and price "1.2.3" fails on parsing and posts the
        // price error.
        boolean hasError = false;
        String errorInfo = null;

        String stockCode = stockCodeEdit.getText().toString();
        String selection = selectionEdit.getText().toString();
        String price = priceEdit.getText().toString();
        
        if (stockCode == null || "".equals(stockCode)) {
            errorInfo = getContext().getResources().getString(R.string.toast_stock_code_null);
            hasError = true;
        }else if(stockCode.length() != 5) {
            errorInfo = getContext().getResources().getString(R.string.toast_stock_code);
            hasError = true;
        } else if (selection == null || "".equals(selection)) {
            errorInfo = getContext().getResources().getString(R.string.toast_requireed_selection);
            hasError = true;
        }else if(tradeMode != 2){
            if(price == null || "".equals(price)){
                errorInfo = getContext().getResources().getString(R.string.toast_requireed_price);
                hasError = true;
            }else{
                try {
                    Float.parseFloat(price);
                } catch (NumberFormatException e) {
                    errorInfo = getContext().getResources().getString(R.string.toast_requireed_price);
                    hasError = true;
                }
            }
        }else if(tradeMode == 2){
            //第三个tab页不提交价格
            price = "";
        }
        if(hasError){
            // Validation errors go through the handler as what 4 and appear in a one-button
            // dialog.
            sendMessage(errorInfo, 4);
        }else{
            //提交
            String serialNumberValue = serialEdit.getText().toString();//流水号
            // The value found in valueCodes at selectedStockIndex is read into marketCode. The
            // formatted request below then sends that value as ctrlvalue_1.
            int marketCode = valueCodes[selectedStockIndex];
            // Within this class only this line changes the button's clickability. getSubmitButton
            // exposes the button to outside code.
            submitButton.setClickable(false);
            // Sends six pairs. For example, code "00700", tradeMode 1, selection "A1", price "3.5"
            // and an empty serial give ctrlvalue_2=1, ctrlvalue_3=A1, ctrlvalue_4=3.5 and an empty
            // ctrlvalue_5.
            String stuffCtrlIds = String.format("ctrlcount=6\n"
                    +"ctrlid_0=2102\nctrlvalue_0=%s\n"
                    +"ctrlid_1=34826\nctrlvalue_1=%s\n"
                    +"ctrlid_2=34827\nctrlvalue_2=%s\n"
                    +"ctrlid_3=34828\nctrlvalue_3=%s\n"
                    +"ctrlid_4=3016\nctrlvalue_4=%s\n"
                    +"ctrlid_5=2945\nctrlvalue_5=%s"
                    ,stockCode
                    ,Integer.valueOf(marketCode)
                    ,Integer.valueOf(tradeMode)
                    ,selection
                    ,price
                    ,serialNumberValue
                    );
            MiddlewareProxy.request(2604, 21621, getInstanceId(), stuffCtrlIds);
        }
    }
    
    private int getInstanceId() {
        // Each call allocates a new id for this page. If the id queue is full, the stack trace is
        // printed and -1 is returned, and callers still pass it on to their request.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }
    
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The two drop-down rows open popups, the three tabs switch
        // tradeMode, and submit validates and sends.
        int id = view.getId();
        if (id == R.id.currency_layout) {
            //显示下拉选项
            if (stockOptions != null && stockOptions.length > 0) {
                showStockPopup();
            }
        }else if(id == R.id.selection_layout){
         // 显示内容下拉框
            if (hasSelection && selectionItems != null && selectionItems.length > 0) {
                showSelectionPopup();
            }
        }else if (id == R.id.tab_buy_button) {
            // Each tab sets tradeMode, then gives the chosen tab its highlighted drawable and the
            // other two their normal drawables. Tabs 0 and 1 re-enable the price field on a white
            // background.
            tradeMode = 0;
            firstTabButton.setBackgroundResource(R.drawable.click_tabwidget_left);
            secondTabButton.setBackgroundResource(R.drawable.normal_tabwidget_midle);
            thirdTabButton.setBackgroundResource(R.drawable.normal_tabwidget_right);
            int priceColor = getContext().getResources().getColor(R.color.white_FFFFFF);
            priceEdit.setBackgroundColor(priceColor);
            priceEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            priceEdit.setEnabled(true);
            serialLabel.setVisibility(View.GONE);// 隐藏流水号
            serialLayout.setVisibility(View.GONE);
            // infoButton is created in getTitleStruct, so this relies on the title bar having been
            // built before any tab click.
            infoButton.setText("公司行为信息");
            // The selection is cleared and then refilled from the query item only when the current
            // code matches it.
            selectionEdit.setText("");
            //自动带入选择的信息
            fillFromQueryParams();
        }else if (id == R.id.tab_sell_button) {
            tradeMode = 1;
            firstTabButton.setBackgroundResource(R.drawable.normal_tabwidget_left);
            secondTabButton.setBackgroundResource(R.drawable.click_tabwidget_midle);
            thirdTabButton.setBackgroundResource(R.drawable.normal_tabwidget_right);
            int priceColor = getContext().getResources().getColor(R.color.white_FFFFFF);
            priceEdit.setBackgroundColor(priceColor);
            priceEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            priceEdit.setEnabled(true);
            // The serial row and the alternate title text appear only when the serial switch is
            // on. With the switch off, the row keeps its previous visibility.
            if (serialNumberEnabled) {
                serialLabel.setVisibility(View.VISIBLE);// 显示流水号
                serialLayout.setVisibility(View.VISIBLE);
                infoButton.setText(getResources().getString(R.string.hkstock_available));
            }
            selectionEdit.setText("");
            //自动带入选择的信息
            fillFromQueryParams();
        }else if (id == R.id.tab_clear_button) {
            tradeMode = 2;
            firstTabButton.setBackgroundResource(R.drawable.normal_tabwidget_left);
            secondTabButton.setBackgroundResource(R.drawable.normal_tabwidget_midle);
            thirdTabButton.setBackgroundResource(R.drawable.reset_tabwidget_right);
            // Tab 2 disables and greys the price field, matching submitTrade, which sends no price
            // for mode 2.
            priceEdit.setEnabled(false);
            priceEdit.setBackgroundColor(getContext().getResources().getColor(R.color.stock_gray));
            priceEdit.setTextColor(getContext().getResources().getColor(R.color.text_light_gray));
            serialLabel.setVisibility(View.GONE);// 隐藏流水号
            serialLayout.setVisibility(View.GONE);
            infoButton.setText("公司行为信息");
            selectionEdit.setText("");
            
            //自动带入选择的信息
            fillFromQueryParams();
        }else if (id == R.id.submit_button) {
            //提交交易申请
            submitTrade();
        }
    }
    
    /**
     * 代码与查询页面带入的代码一致时，带入对应的内容
     */
    private void fillFromQueryParams() {
        // Does anything only when TextStyleHelper.getQsid91() is true. It copies
        // queryParams.stockName into the selection when the typed code equals
        // queryParams.stockCode. For example, if the item has "00700" and the field holds "00005",
        // nothing is filled.
        if(TextStyleHelper.getQsid91()){
            String stockCode = stockCodeEdit.getText().toString();
            if(!TextUtils.isEmpty(stockCode)&&queryParams != null){
                if(stockCode.equals(queryParams.stockCode)){
                    //代码一致时才自动带入
                    selectionEdit.setText(queryParams.stockName);
                }
            }
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the click listener on the same row still
        // fires.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type) {
        // The shared popup is closed first. Type 0 is the market list and type 1 the selection
        // list, matching the adapter types set when each popup is built.
        popupWindow.dismiss();
        if (type == 0) {
            selectedStockIndex = position;
            // The quote is requested with the new market index before the label updates, and only
            // if the code already has five characters.
            requestQuote();
            if (stockSpinnerText != null && stockOptions.length > selectedStockIndex) {
                stockSpinnerText.setText(stockOptions[selectedStockIndex]);
            }
        } else if (type == 1) {
            selectedItemIndex = position;
            // The bound check keeps a stale position from indexing past a list replaced by a newer
            // reply.
            if (selectionEdit != null && selectionItems.length > selectedItemIndex) {
                selectionEdit.setText(selectionItems[selectedItemIndex]);
            }
        }
    }
    @Override
    public void onDismiss() {
        // Clears the spinner's data and drops the reference, so the next popup builds a fresh
        // view.
        if(spinnerView!=null){
            spinnerView.clearData();
            spinnerView = null;
        }
    }

    /**
     * 点击显示下拉选项Popup
     */
    private void showStockPopup(){
        // Builds a new spinner view and PopupWindow on every show and replaces the shared
        // popupWindow field. The arrow turns to its up image while the popup is open.
        if(stockOptions!=null&&stockOptions.length>0){
            stockSpinnerArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dark_arrow_up));
            // 所有弹出框
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_spinner_view, null);
            spinnerView.setAdapter(getContext(), stockOptions, 0, this);
            popupWindow = new PopupWindow(stockSpinnerLayout);
            float popupXOffset = getResources().getDimension(R.dimen.dip2);
            float popupYOffset = getResources().getDimension(R.dimen.dip1);
            // The width adds dip2 on each side, and the x offset shifts left by dip2, so the popup
            // overhangs the row equally on both sides. For example, a 300px row with dip2 of 4px
            // gives width 308 at x offset -4.
            popupWindow.setWidth(stockSpinnerLayout.getWidth()
                    + (int) (2 * popupXOffset));
            popupWindow.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable and focusable lets a touch
            // outside, or the back key, close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(stockSpinnerLayout, -(int)popupXOffset,
                    -(int)popupYOffset);
            // The dismiss listener is attached after showing, and it gets this page so it can
            // reach the arrow.
            popupWindow.setOnDismissListener(new StockPopupDismissListener(this));
        }
        
    }
    
    /**
     * 点击显示内容选择Popup
     */
    private void showSelectionPopup(){
        // Same layout as the market popup, but it lists the server items with type 1 and anchors
        // under the selection row.
        if(selectionItems != null && selectionItems.length>0){
            selectionArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dark_arrow_up));
            // 所有弹出框
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_view, null);
            spinnerView.setAdapter(getContext(), selectionItems, 1, this);
            popupWindow = new PopupWindow(selectionSpinnerLayout);
            float popupXOffset = getResources().getDimension(R.dimen.dip2);
            float popupYOffset = getResources().getDimension(R.dimen.dip1);
            popupWindow.setWidth(selectionSpinnerLayout.getWidth() + (int) (2 * popupXOffset));
            popupWindow.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(selectionSpinnerLayout, -(int)popupXOffset, -(int)popupYOffset);
            popupWindow.setOnDismissListener(new DeclareDismissListener(this));
        }
    }
    
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread, so every view change from a server reply happens here.
            // Casts rely on the poster using the matching type: StuffTextStruct for 5, String for
            // 4. Case 1 checks its type first.
            switch (msg.what) {
            case 0:
                requestQuote();
                break;
            case 5:
                showNoticeDialog((StuffTextStruct) msg.obj);
                break;
            case 4:
                showMessageDialog((String)msg.obj);
                break;
            case 1:
                if(msg.obj instanceof StuffTableStruct){
                    handleStuffTable((StuffTableStruct) msg.obj);
                }
                break;
            case 3:
                //清空公共输入框
                clearInputs();
                break;
            default:
                break;
            }
        }
    }
    private void clearInputs(){
        // Resets the selection state, the text fields and the serial field. The market choice,
        // tradeMode and queryParams are kept.
        hasSelection = false;
        selectionItems = null;     
        selectionEdit.setText("");
        stockCodeEdit.setText("");
        priceEdit.setText("");
        stockNameText.setText("");
        serialEdit.setText("");
        selectedItemIndex = -1;
    }
    
    private void sendTradeRequest(){
        // Navigates to frame 3199. When noticeTitleEnabled is set, the parameter becomes 2335 and
        // the navigation frame 2997. A visible serial row then overrides the value with 3317,
        // because it is set later. With both conditions true, the value is 3317 and the frame
        // stays 2997.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3199);
        EQGotoParam actionParam = new EQGotoParam(5, 3199);
        if (noticeTitleEnabled) {
            actionParam.setValue(Integer.valueOf(2335));
            actionRequest.setPageNaviFrameId(2997);
        }
        if(serialNumberEnabled && serialLayout.getVisibility() == View.VISIBLE){
            actionParam.setValue(Integer.valueOf(3317));
        }
        actionRequest.setParam(actionParam);
        MiddlewareProxy.executorAction(actionRequest);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Creates a new info button on every call, replacing the field used by onClick. The label
        // changes to the notice text, with noticeTitleEnabled set, only when "is_jinzheng_u"
        // equals 10000.
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        infoButton = (Button) TitleBarViewFactory.createButton(getContext(), "公司行为信息");
        noticeTitleEnabled = false;
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_jinzheng_u", 0)==10000) {
            infoButton.setText("通知信息");
            noticeTitleEnabled = true;
        }
        if(infoButton != null){
            float textSize = getContext().getResources().getDimension(R.dimen.textsize_15);
            infoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            infoButton.setOnClickListener(new DeclareClickListener(this));
            pageViewConfig.setRightView(infoButton);
        }
        return pageViewConfig;
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onForeground() {
        //判断是否需要调整到正确的tab页
        if(serialNumberEnabled){
            // If the serial row is showing, clicking the second tab again reapplies tab 1 state.
            // That also clears the selection and refills it from the query item.
            if(serialLayout.getVisibility() == View.VISIBLE){
                //流水号显示时，切换到第二个tab页
                secondTabButton.performClick();
            }
        }
    }

    @Override
    public void onRemove() {
        
    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public void onPageFinishInflate() {
        
    }
    @Override
    public boolean getBottomVisiable() {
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

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Prefills the form from a query item. Setting the code text fires the code watcher, if
        // one was installed in initViews, before queryParams is updated.
        if(param != null){
            Object obj =  param.getValue();
            if(obj instanceof HKTPQueryList.QueryItem){
                //带入查询页面传入的信息
                HKTPQueryList.QueryItem newQueryItem = (HKTPQueryList.QueryItem)obj;
                needsRefresh = true;
                stockCodeEdit.setText(newQueryItem.stockCode);	
                selectionEdit.setText(newQueryItem.stockName);	
                // newQueryItem.type is already a position (HKTPQueryList's indexOfPrefix). It
                // becomes selectedStockIndex and indexes stockOptions on the next line.
                selectedStockIndex = newQueryItem.type;
                // The item's type must fall within stockOptions, because it indexes the array
                // directly.
                stockSpinnerText.setText(stockOptions[selectedStockIndex]);	
                if(serialNumberEnabled){
                    // With serial numbers enabled, extraInfo fills the serial field and the item's
                    // detail is blanked. Because the same object is kept in queryParams, the blank
                    // detail stays with it.
                    serialEdit.setText(newQueryItem.extraInfo);
                    newQueryItem.detail = "";
                }
                // Stored only after the fields are set, so code reacting synchronously to the
                // setText calls above still sees the previous query item.
                queryParams = (HKTPQueryList.QueryItem)obj;
            }
        }
    }
}
