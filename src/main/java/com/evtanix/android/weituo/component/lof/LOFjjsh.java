/*
 * Drives a fund subscription screen: a code field, an amount field, labels for fund name and
 * available funds, a submit button and a holdings table inside a draggable-column table view.
 * Typing a sixth character in the code field or tapping a table row sends a lookup request, and
 * submit checks the amount and then sends a subscription request built from the first six
 * characters of the code and the amount. Server replies arrive in receive, which sorts them by
 * struct type: text replies open dialogs, control replies fill the labels, and table replies
 * rebuild the list, with control, table and clear-data work routed through MyHandler. A list of
 * custom soft keyboards, one per input field, takes the place of the system keyboard and is shown,
 * hidden or destroyed on clicks, focus, touch, the back key and lifecycle calls. Requests are
 * tagged with an instance id from QueueManagement, and onRemove takes the view out of that queue.
 */
package com.evtanix.android.weituo.component.lof;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.cnjj.ItemClickSelectListner;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 申购基金
 * 
 */
public class LOFjjsh extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component, NetWorkClinet, View.OnFocusChangeListener, ItemClickSelectListner {

    /**
     * Page id of the lookup that afterTextChanged sends under SHUHUI_FRAME_ID once a six-character
     * code has been typed.
     */
    private static final int JIJIN_INFO_PAGE_ID = 22229;
    /**
     * The code goes straight after ctrlvalue_0=, so the code 123456 gives a body ending in
     * "ctrlvalue_0=123456".
     */
    private static final String CODEREQUEST = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0="; // 根据输入的基金代码查询基金名称的字符窜
    
    
    /**
     * Frame id used by every MiddlewareProxy.request and addRequestToBuffer call here except the
     * one in getStockName, which passes its own frame and page literals.
     */
    private static final int SHUHUI_FRAME_ID = 2633;
    private static final int SHUHUI_PAGE_ID = 22235;
    /**
     * Page sent when a second-step dialog is confirmed: showDialog sends it with a null body and
     * showRetMsgDialog sends it with "reqtype=262144".
     */
    private static final int SHUHUI_CONFIRM_ID = 22240;
    /**
     * onClick places the six-character code between this and SENGOU_BUTTON_REQUEST_2 and appends
     * the amount, so code 123456 with amount 1000 ends in
     * "ctrlvalue_0=123456\nctrlid_1=36621\nctrlvalue_1=1000".
     */
    private static final String SENGOU_BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=";
    private static final String SENGOU_BUTTON_REQUEST_2 = "\nctrlid_1=36621\nctrlvalue_1="; // 申购金额

    /**
     * Only the no-argument constructor of the table model reads these two arrays, and
     * setTableStruct overwrites both ids and tableHeads on the model it builds.
     */
    private String[] table_Heads=null;
    private int[] defaultMlds;//每列对应的ID

    private TextView fundName;
    private TextView canBuyPrice;
    private EditText shengouMoneyAmount;
    private EditText FundCode;
    private Button sengou;

    /**
     * msgid, content and title hold the last text reply and are written inside the runnable that
     * receive posts, just before showRetMsgDialog reads title and content.
     */
    private int msgid;
    private String content;
    private String title;

    private boolean enlager = false;// 代码曾少于6位，再次输满6位时才查询
    /**
     * Recreated by setTableStruct with one slot per header id, each set to -1, and then passed to
     * the header together with the column titles.
     */
    private int columnColors[];
    
    /**
     * Last value stored by getInstanceId, which is -1 after a QueueFullException.
     */
    private int instanceid;
    /**
     * Created in init, so its messages run on the thread that ran onFinishInflate.
     */
    private MyHandler handler;
    private static final int CICANG_PAGE_ID = 22220;
    /**
     * Message codes read by MyHandler; UPDATE_TEXT_DATA reaches a case that does nothing.
     * SHOWSECONDCONFIRMDIALOG is compared with the text reply id in showRetMsgDialog.
     */
    public static final int HANDLER_LOGIN_FIRST = 6;
    public static final int CLEAR_DATA = 7;
    public static final int SHOW_CONFIRM_DIALOG = 1; 
    public static final int SHOW_ERROR_DIALOG = 2; 
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;
    
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TABLE_DATA = 3;

    
    /**
     * One entry per input field, pairing the field with its custom keyboard; initSoftKeyBoard
     * empties it and fills it again.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    /**
     * While true, the next table reply is only read for a fund name and does not rebuild the list.
     * getStockName sets it and setTableStruct clears it.
     */
    public Boolean isGetName = false;

    public LOFjjsh(Context context) {
        super(context);
    }

    public LOFjjsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init looks up child views by id, so it has to run once inflation has added the children,
        // which is why it runs here and not in the constructors.
        init();
        super.onFinishInflate();
    }

    private void init() {
        handler = new MyHandler();
        sengou = (Button) findViewById(R.id.btn_sengou);
        sengou.setOnClickListener(this);
        canBuyPrice = (TextView) findViewById(R.id.can_use_price);
        fundName = (TextView) findViewById(R.id.productName);
       
        //申购金额设置
        shengouMoneyAmount = (EditText) findViewById(R.id.rengou_jine_et);
        shengouMoneyAmount.setOnFocusChangeListener(this);
        shengouMoneyAmount.setOnClickListener(this);
        
        //基金代码设置
        FundCode = (EditText) findViewById(R.id.found_code_et);
        FundCode.setOnClickListener(this);
        FundCode.setOnFocusChangeListener(this);
        // The watcher decides whether a code edit triggers a lookup or clears the fields that
        // depend on the code.
        FundCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {// 提示股票名称还有清空其他东西

                // Trace: typing "12345" leaves five characters and sets enlager; the sixth digit
                // gives length 6 with enlager set, so one lookup is sent and enlager is reset.
                // Later edits that keep six characters do not send it again.
                if (null != FundCode.getText()) {
                    String FundCodeNUm = FundCode.getText().toString();
                    if (FundCodeNUm.length() < 6) {
                        enlager = true;
                    }
                    if (FundCodeNUm.length() == 6 && enlager) {// 相当于一个变化过程如果按了一个字符出现六位查询,如果按多个字符删除六位数字再出现6位不查询
                        enlager = false;
                        String request = CODEREQUEST + FundCodeNUm;
                        // The custom keyboards are hidden as soon as the code is complete.
                        hideSoftKeyBoards();
                        MiddlewareProxy.request(SHUHUI_FRAME_ID, JIJIN_INFO_PAGE_ID, getInstanceId(), request);
                    } else {
                        // Any change that does not send a lookup clears the name, the amount and
                        // the available funds, including typing past six characters.
                        fundName.setText("");
                        shengouMoneyAmount.setText("");
                        canBuyPrice.setText("");
                    }
                }
            }
        });

        // 持仓列表
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Sorting is turned off on the header.
        header.setSortable(false);
        header.setMhandler(mHandler);

        // This has to come after both EditTexts are found, because initSoftKeyBoard binds each
        // keyboard to its field.
        initSoftKeyBoard();

        // A touch on the view hides the custom keyboards. Returning false leaves the touch
        // unconsumed.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftKeyBoards();
                return false;
            }
        });
    }

    /**
     * 申购点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sengou:
                hideSoftKeyBoards();
                String sengouFoucsCode = FundCode.getText().toString();
                String shengouMoney = shengouMoneyAmount.getText().toString();
                // 判断代码和金额输入
                if (null == sengouFoucsCode || sengouFoucsCode.equals("")) {
                    Toast.makeText(getContext(), this.getResources().getString(R.string.cnjj_text_input_code), Toast.LENGTH_LONG).show();
                } else if (null == shengouMoney || shengouMoney.equals("") || shengouMoney.equals("0")) {
                    Toast.makeText(getContext(), this.getResources().getString(R.string.cnjj_text_shuhui_money), Toast.LENGTH_LONG).show();
                } else {
                    // 投资金额输入校验
                    boolean flag = false;
                    StringBuffer str0 = new StringBuffer();
                    int count = 0;
                    for (int i = 0; i < shengouMoney.length(); i++) {
                        if (shengouMoney.charAt(i) == '.') {
                            count++;
                            if (i == 0) {
                                flag = true;
                                str0.append(getResources().getString(R.string.weituo_price_notice1));
                                break;
                            }
                        }
                        if (count > 1) {
                            flag = true;
                            str0.append(getResources().getString(R.string.weituo_price_notice2));
                            break;
                        }
                    }
                    if (flag) {
                        Toast toast = Toast.makeText(getContext(), str0.toString(), Toast.LENGTH_LONG);
                        toast.show();
                    } else if (sengouFoucsCode.length() >= 6) {
                    	
                        // 股票代码、数量成功，请求申购接口
                        String Request = SENGOU_BUTTON_REQUEST_1 + sengouFoucsCode.substring(0, 6) + SENGOU_BUTTON_REQUEST_2 + shengouMoney;
                        // getInstanceId asks the queue for an id on each call and stores it in
                        // instanceid before the request goes out.
                        MiddlewareProxy.request(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, getInstanceId(), Request);
                    }
                }
                break;
            // Tapping either input field opens its custom keyboard and hides the other one.
            case R.id.rengou_jine_et:
            case R.id.found_code_et:
                handleSoftKeyBoard(v);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化软键盘
     */
    private void initSoftKeyBoard() {
        // The list is created once and emptied on each call, so repeated onForeground calls do not
        // build up duplicate entries.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();

        // 基金代码
        SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);// 设置软键盘类型
        softKeyboard.setEdit(FundCode);
        EditSoftKayBoard esk = new EditSoftKayBoard();
        esk.view = FundCode;
        // The field is told not to open the system input method on focus, which leaves only the
        // custom keyboard.
        hideSoftKeyBoradByView(esk.view);
        esk.softKeyBoard = softKeyboard;
        esk.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(esk);
        // 申购金额
        softKeyboard = new SoftKeyboard(getContext(), 2);
        softKeyboard.setEdit(shengouMoneyAmount);
        esk = new EditSoftKayBoard();
        esk.view = shengouMoneyAmount;
        hideSoftKeyBoradByView(esk.view);
        esk.softKeyBoard = softKeyboard;
        esk.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(esk);
    }

    /**
     * On API 15 it calls setSoftInputShownOnFocus by reflection, and above 15 it calls
     * setShowSoftInputOnFocus. Any reflection failure is logged and the field keeps its default
     * behaviour. Views that are not EditText are ignored.
     */
    private void hideSoftKeyBoradByView(View view) {
        if (view instanceof EditText) {
            try {
                if (Build.VERSION.SDK_INT == 15) {//4.0.3使用反射，防止键盘弹出 
                    Method setShowSoftInputOnFocus = view.getClass().getMethod("setSoftInputShownOnFocus",boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                } else if(Build.VERSION.SDK_INT > 15) {//4.1以上使用系统方法
                    Method setShowSoftInputOnFocus = view.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                }
                //4.0以下版本，防止键盘弹出
                if(Build.VERSION.SDK_INT < 14) {
                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                }

            } catch (Exception e) {
                // Appending "" passes the text "null" instead of a null reference when the
                // exception has no message.
                Log.e("AM_LOG", e.getMessage() + "");
            }

        }

    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void unlock() {}

    @Override
    public void lock() {}

    /**
     * The keyboards are destroyed here, and onForeground builds new ones before the screen is used
     * again.
     */
    @Override
    public void onBackground() {
        closeSoftKeyBoards();
    }

    @Override
    public void onForeground() {
        // initSoftKeyBoard creates fresh keyboards, replacing those destroyed in onBackground, and
        // the theme colours are applied afterwards.
        initSoftKeyBoard();
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        shengouMoneyAmount.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        canBuyPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        fundName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        shengouMoneyAmount.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        FundCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        sengou.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        ((TextView) (findViewById(R.id.rengou_jine_unit))).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) (findViewById(R.id.rengou_jine_tv))).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) (findViewById(R.id.found_code_tv))).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) (findViewById(R.id.can_use_price_title))).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void onRemove() {
        // 组件被移除时，从请求队列中移除
        QueueManagement.remove(this);
    }

    @Override
    public int OnNotifyProcess(String type) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    /**
     * Table model whose constructor copies the class-level ids and headers. setTableStruct
     * replaces both right after construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // No rows have been loaded yet, so a tap is ignored.
        if (model == null) {
            return;
        }
        // Only positions inside the model's current window count. Example: with scrollPos 0 and 5
        // rows, position 3 reads row 3. With scrollPos 2, position 3 reads row 1.
        if (position >= model.scrollPos && position < model.scrollPos + model.rows) {
            // handle click for one of the items;
            int scrollPos = model.getScrollPos();
            int p = 0;
            if (scrollPos > 0) {
                p = position - scrollPos;
            } else {
                p = position;
            }
            String str = model.getValueById(p, 2102);
            // Setting enlager before setText lets the watcher send a lookup even when the field
            // already held a six-character code.
            enlager = true;
            FundCode.setText(str);
            int len = str.length();
            FundCode.setSelection(len);
        }
    }

    @Override
    public void notifySelectColumn(int index) {
    }

    @Override
    public void notifyDialogClick(boolean sureButton, int dialogId) {

    }

    @Override
    public void onActivity() {

    }

    public void requestNextPage(int id) {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Replies are sorted by struct type. Only text replies touch the dialogs directly, while
        // control and table replies go through MyHandler.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct stuffText = (StuffTextStruct) stuffBaseStruct;
            // The fields are set on the view's thread just before showRetMsgDialog, which reads
            // title and content from them rather than from its parameters.
            final String msgContent = stuffText.getContent();
            final String msgTitle = stuffText.getCaption();
            final int msgId = stuffText.getId();

            // Dialogs open only when both the title and the content are present.
            if (msgContent != null && msgTitle != null) {
            	
            	// Id 3016 opens a two-button dialog whose confirm sends SHUHUI_CONFIRM_ID with a
            	// null body. Every other text id goes to showRetMsgDialog.
            	if(3016 == (stuffText.getId())){
            		showDialog(msgTitle, msgContent, getContext());
            	}
            	else {
	                post(new Runnable() {
	                    @Override
	                    public void run() {
	                        content = msgContent;
	                        title = msgTitle;
	                        msgid = msgId;
	                        showRetMsgDialog(msgId, msgContent);
	                    }
	                });
            	}
            }

            // Id 3004 also clears every input and label through MyHandler, whether or not a dialog
            // was shown above.
            if (3004 == stuffText.getId()) {
            	
                Message m = new Message();
                m.what = CLEAR_DATA;
                handler.sendMessage(m);
            }
                        
        } else if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffBaseStruct;

            // Control data is handed to MyHandler, which runs handleCtrlData on the thread that
            // created it in init.
            Message m = new Message();
            m.what = UPDATE_CTRL_DATA;
            m.obj = ctrlStruct;
            handler.sendMessage(m);

        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;

            Message m = new Message();
            m.what = UPDATE_TABLE_DATA;
            m.obj = tableStruct;
            handler.sendMessage(m);
        }
    }

    /**
     * A null header-id array returns with nothing changed, and a negative row count returns after
     * only resetting columnColors. In name mode, the first value of column 2607 becomes the fund
     * name and the list is left as it was.
     */
    private void setTableStruct(StuffTableStruct infoStruct) {
        int row = infoStruct.getRow();
        int col = infoStruct.getCol();
        String[] tableHeads = infoStruct.getTableHead();
        int[] headIds = infoStruct.getTableHeadId();
        if (headIds == null)
            return;
        columnColors = new int[headIds.length];
        for (int i = 0; i < headIds.length; i++) {
            columnColors[i] = -1;
        }
        if (row < 0) return;
        int[][] color = new int[row][headIds.length];
        String[][] values = new String[row][headIds.length];
        
        if(isGetName){
	        String[] code = infoStruct.getData(2607);
	        if(code!=null && code.length>0){
	            fundName.setText(code[0]);
	        }
        isGetName = false;
        return;
        }
        
        // Each header id fetches its column and its colours. A column missing either one leaves
        // null values and zero colours in that column. Example: 3 rows and 4 ids give 3x4 arrays.
        for (int i = 0; i < headIds.length && i < headIds.length; i++) {
            int fieldId = headIds[i];
            String[] data = infoStruct.getData(fieldId);
            int[] colors = infoStruct.getDataColor(fieldId);
            if (data != null && colors != null)
                for (int j = 0; j < row; j++) {
                    values[j][i] = data[j];
                    color[j][i] = colors[j];
                }
        }

        // The model is set on the adapter and on this.model at once, so onItemClick can use it
        // before the posted header update runs.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = headIds;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = color;
        model.tableHeads = tableHeads;
        model.totalSize = row;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        this.model = model;


        // Header and list refresh are posted to mHandler. They run after this method returns.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                header.setModel(model);
                header.setValues(tableHeads, columnColors);
                listview.setListHeader(header);

                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the work so that the dialog is built inside a runnable on the view. Cancel only closes
     * it, and OK sends the confirm page with a null body before closing.
     */
    public void	showDialog(final String mTitle, final String message, Context context) {
    		 post(new Runnable() {
    		        @Override
    		        public void run() {
    		            String sure = getResources().getString(R.string.label_ok_key);
    		            String cancel = getResources().getString(R.string.button_cancel);
    		            //二次提示框
    		            final Dialog  twoDialog = DialogFactory.getTwoBtnDialog(getContext(), mTitle, message, cancel, sure);
    				    Button cancelBtn = (Button) twoDialog.findViewById(R.id.cancel_btn);
    				    cancelBtn.setOnClickListener(new OnClickListener() {
    				        @Override
    				        public void onClick(View v) {
    	                       twoDialog.dismiss();
    				        }
    				    });
    				    Button okBtn = (Button) twoDialog.findViewById(R.id.ok_btn);
    				    okBtn.setOnClickListener(new OnClickListener() {
    				        @Override
    				        public void onClick(View v) {
    	                        MiddlewareProxy.request(SHUHUI_FRAME_ID, SHUHUI_CONFIRM_ID, getInstanceId(), null);
    	                        twoDialog.dismiss();
    					    }
    				    });
    				    twoDialog.show();
    		        }
    		    });
    }
    
    /**
     * Id 1000 opens a two-button dialog from the stored title and content, and OK sends the
     * confirm page with "reqtype=262144". Any other id opens a one-button notice that shows the
     * stored content, or an empty string when content is null.
     */
    public void showRetMsgDialog(int msgid, String msg) {
        if (SHOWSECONDCONFIRMDIALOG == msgid) {
            String sure = getResources().getString(R.string.label_ok_key);
            String cancel = getResources().getString(R.string.button_cancel);
            //二次提示框
            final Dialog  twoDialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancel, sure);
		    Button cancelBtn = (Button) twoDialog.findViewById(R.id.cancel_btn);
		    cancelBtn.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
                   twoDialog.dismiss();
		        }
		    });
		    Button okBtn = (Button) twoDialog.findViewById(R.id.ok_btn);
		    okBtn.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
                    MiddlewareProxy.request(SHUHUI_FRAME_ID, SHUHUI_CONFIRM_ID, getInstanceId(), "reqtype=262144");
                    twoDialog.dismiss();
			    }
		    });
		    twoDialog.show();
        } else {
			final Dialog retDialog = DialogFactory.getOneBtnDialog(getContext(),
					getResources().getString(R.string.revise_notice),
					content == null ? "" : content.toString(), "确定");
			Button okBtn = (Button) retDialog.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// OK on the notice runs request(), which re-requests holdings or goes to login
					// when logged out, then calls requestFlush(true) before closing.
					request();
					MiddlewareProxy.requestFlush(true);
					retDialog.dismiss();
				}
			});
			retDialog.show();
        }
    }

    /**
     * Runs the view updates that receive and gotoWeituoLoginFirst hand over as messages.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case HANDLER_LOGIN_FIRST:
            		HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
            				4000, 1).show();
            		break;
            	// The code is cleared first, which fires the watcher, and then the remaining
            	// fields are blanked directly.
            	case CLEAR_DATA:
            		FundCode.setText("");
            		shengouMoneyAmount.setText("");
            		canBuyPrice.setText("");
            		fundName.setText("");
            		break;
                case UPDATE_TEXT_DATA:
                    break;
                case UPDATE_CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlData((StuffCtrlStruct) msg.obj);
                    }
                    break;

                case UPDATE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct) {
                        setTableStruct((StuffTableStruct) msg.obj); 
                    }
                    break; 
                default:
                    break;
            }
        }
    }

    /**
     * Shows the login-first toast through the handler, then runs a goto-frame action for frame
     * 2602 with setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(message);
	    EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
    	MiddlewareProxy.executorAction(action);
	}
    
        /**
         * 请求持仓
         */
        @Override
        public void request() {
            // 判断登录
			if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
				// When not logged in, no holdings request is made and the user is sent to the
				// login frame.
				gotoWeituoLoginFirst();
			} else {
				// The return value is ignored. The call is made only to refresh instanceid, which
				// the next line reads.
				getInstanceId();
				MiddlewareProxy.addRequestToBuffer(SHUHUI_FRAME_ID, CICANG_PAGE_ID, instanceid, "");
			}
        }
	
        /**
         * Asks QueueManagement for an id on each call. A full queue is logged, and -1 is stored,
         * returned and then used by the caller's request.
         */
        private int getInstanceId() {
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
                instanceid = -1;
            }
            return instanceid;
        }
    
    /**
     * 获取股票名称
     * 
     * @param code
     */
    public void getStockName(String code) {
    	
        String request = CODEREQUEST + code;
        // The flag is set before sending, so the table reply to this request is read only for
        // column 2607.
        isGetName = true;
        MiddlewareProxy.request(3128, 22226, getInstanceId(), request);
        
    }

    /**
     * For ids 2102, 2103 and 3036, the content is split on newlines and its second line is trimmed
     * and used. For example "x\n123456" gives "123456". Content with no second line is ignored.
     */
    private void handleCtrlData(StuffCtrlStruct ctrlStruct) {

        if (ctrlStruct == null) {
            return;
        }

        // 填充股票代码
        String codeDatas = ctrlStruct.getCtrlContent(2102);
        if (codeDatas != null && !codeDatas.equals("")) {
            String[] codeStr = codeDatas.split("\n");
            if (codeStr.length > 1 && codeStr[1] != null && !"".equals(codeStr[1])) {
                String code = codeStr[1].trim();
                if (code != null && !"".equals(code)) {
                    if (FundCode != null) {
                        // setText fires the watcher. Unless it sends a lookup, it blanks the name,
                        // amount and funds, so these must be filled after the code, as they are
                        // below.
                        FundCode.setText(code);
                        FundCode.setSelection(code.length());
                    }
                }
            }
        }
        // 填充股票名称
        String nameDatas = ctrlStruct.getCtrlContent(2103);
        if (nameDatas != null && !"".equals(nameDatas)) {
            String[] nameStr = nameDatas.split("\n");
            if (nameStr.length > 1 && nameStr[1] != null && !"".equals(nameStr[1])) {
                String name = nameStr[1].trim();
                if (name != null && !"".equals(name)) {
                    if (fundName != null) {
                        fundName.setText(name);
                    } else {
                        getStockName(FundCode.getText().toString());
                    }
                } else {
                	getStockName(FundCode.getText().toString());
                }
            }
        }
        // 填充可用资金
        String canBuyDatas = ctrlStruct.getCtrlContent(3036);
        if (null != canBuyDatas && !"".equals(canBuyDatas)) {
            String[] canBuyStr = canBuyDatas.split("\n");
            if (canBuyStr.length > 1 && canBuyStr[1] != null && !"".equals(canBuyStr[1])) {
                String CanBuyPrice = canBuyStr[1].trim();
                if (CanBuyPrice != null && !"".equals(CanBuyPrice)) {
                    if (canBuyPrice != null) {
                        canBuyPrice.setText(CanBuyPrice);
                    }
                }
            }
        }

    }

    /**
     * kbId tells handleSoftKeyBoard's caller which field's keyboard it hid.
     */
    private class EditSoftKayBoard {

        public static final int PRODUCT_CODE_ID = 0;

        public static final int PRODUCT_VOLUME_ID = 2;// 申购金额

        View view;
        SoftKeyboard softKeyBoard;
        int kbId;
    }

    /**
     * The entry for v gets its system keyboard hidden in a posted runnable and its custom keyboard
     * shown. Every other entry is hidden if visible, and the kbId of the last one hidden is
     * returned. The result is -1 when none was hidden or the list is empty. Example: tapping the
     * amount field while the code keyboard is open returns 0.
     */
    private int handleSoftKeyBoard(View v) {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return -1;
        }

        int data = -1;

        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }

            SoftKeyboard skb = esk.softKeyBoard;
            if (skb == null) {
                continue;
            }
            final View edit = v;
            if (esk.view == edit) {

                post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                    }

                });

                displaySoftKeyBoard(skb);

                if (Build.VERSION.SDK_INT < 14) {
                    // 4.0以下版本，防止键盘弹出
                    if (edit instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) edit).setRawInputType(InputType.TYPE_NULL);
                    } else if (edit instanceof EditText) {
                        ((EditText) edit).setRawInputType(InputType.TYPE_NULL);
                    }
                }

            } else {
                if (hideSoftKeyBoard(skb)) {
                    data = esk.kbId;
                }
            }
        }

        return data;
    }

    /**
     * showWindow runs only when the keyboard is not already visible.
     */
    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        if (!softKeyBoard.isInputViewShown()) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    /**
     * Returns whether the keyboard was visible and has now been hidden, which handleSoftKeyBoard
     * uses for its result.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        // 如果显示，则隐藏
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            return true;
        }
        return false;
    }

    /**
     * Each keyboard is hidden and then destroyed, but the entries stay in the list until
     * initSoftKeyBoard replaces them.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }

        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }

            SoftKeyboard skb = esk.softKeyBoard;
            if (skb == null) {
                continue;
            }

            skb.hideWindow();
            skb.onDestroy();
        }
    }

    /**
     * Only hides the keyboards, so they stay usable, unlike closeSoftKeyBoards.
     */
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }

        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }

            SoftKeyboard skb = esk.softKeyBoard;
            if (skb == null) {
                continue;
            }

            skb.hideWindow();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press is consumed when it closed a custom keyboard. Otherwise it goes to the
        // parent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && checkForSoftKeyBoards()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the first visible keyboard and returns true, so one back press closes at most one
     * keyboard. The list is not null-checked here: init fills it through initSoftKeyBoard.
     */
    public boolean checkForSoftKeyBoards() {
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }

            SoftKeyboard skb = esk.softKeyBoard;
            if (skb == null) {
                continue;
            }

            if (skb.isInputViewShown()) {
                skb.hideWindow();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the field's keyboard, and losing focus does nothing.
        if (hasFocus) {
            handleSoftKeyBoard(v);
        }
    }

    @Override
    public void requestHelp(StuffBaseStruct arg0) {
    }
}
