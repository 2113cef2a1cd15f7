/*
 * A fund-share screen where the user enters a six-digit fund code and a share amount. The view
 * exchanges newline-separated key=value request strings with the middleware, always sending frame
 * id 3125 and this view's queue instance id. Typing a full code requests the fund's details, the
 * confirm button submits the order, and request() reloads the table. Replies come back through
 * receive(), which routes control data and clear requests through MyHandler and posts table and
 * dialog work to the view; some text replies open dialogs whose OK buttons send confirm requests.
 * Two custom soft keyboards stand in for the system keyboard on the two inputs; onBackground
 * destroys them and onForeground rebuilds them.
 */
package com.evtanix.android.weituo.component.jjphyw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.weituo.jjphyw.jjphywFirstPage;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * Extends the draggable-column table so the list shows rows from StuffTableStruct replies; init
 * and showPopWindow register this view on its own inputs, list and pop-up for the listener
 * interfaces it implements.
 */
public class JjphywJJFC extends ColumnDragableTableWeiTuo implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, Component, NetWorkClinet, View.OnFocusChangeListener, ComponentContainer,
        HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister {
    /**
     * One colour per table column, rebuilt on every table reply with every entry set to white;
     * passed to the header together with the column names.
     */
    private int[] columnColors;

    private EditText shuhuiFeneEt;

    private EditText FundCode;

    private TextView fundName;// 产品名称

    private TextView price;// 当前价格

    private TextView fundValue;// 基金档位份额

    private Button confirm;

    /**
     * Created in init, so it is bound to the looper of the thread that ran init; receive() sends
     * control updates, clear-and-reload and the mode dialog through it.
     */
    private MyHandler handler;

    /**
     * Request strings are key=value lines: ctrlcount first, then ctrlid_n/ctrlvalue_n pairs, with
     * the caller's value appended after a trailing '='. For code 000001, this string plus
     * CODEREQUEST1 gives ctrlvalue_0=000001 followed by ctrlid_1=35584 and ctrlvalue_1=1.
     */
    private static final String CODEREQUEST = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0="; // 获取基金名称和当前价格

    private static final String CODEREQUEST1 = "\nctrlid_1=35584\nctrlvalue_1=1"; // 获取基金名称和当前价格

    /**
     * Appended after CODEREQUEST1 only when the user picks an account from the pop-up; it carries
     * that account's 2106 value and, through SCDMREQUEST, its 2167 value.
     */
    private static final String GDZHREQUEST = "\nctrlid_2=2106\nctrlvalue_2="; // 添加股东账户

    private static final String SCDMREQUEST = "\nctrlid_3=2167\nctrlvalue_3="; // 添加市场代码

    private static final String JJXXCX_REQUEST = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=";// 基金信息查询的请求1

    private static final String JJXXCX_REQUEST1 = "\nctrlid_1=35584\nctrlvalue_1=1";// 基金信息查询的请求2

    /**
     * Submit string: the first six characters of the code go into ctrlvalue_0 and the share amount
     * into ctrlvalue_1, so code 000001 with amount 100 ends in ctrlvalue_0=000001 and
     * ctrlvalue_1=100.
     */
    private static final String RENGOU_BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=";// 点击确认按钮，请求发送的数据
    private static final String RENGOU_BUTTON_REQUEST_2 = "\nctrlid_1=36621\nctrlvalue_1=";// 点击确认按钮，请求发送的数据

    /**
     * Fixed body sent with RENGOU_CONFIRM_ID when the user accepts the mode dialog.
     */
    private static final String JJTRADE_MODE_CONFIRM = "ctrlcount=1\nctrlid_0=35585\nctrlvalue_0=1";

    /**
     * MyHandler acts on UPDATE_CTRL_DATA, HANDLER_LOGIN_FIRST, CLEAR_DATA and SHOW_MODE_RETMSG;
     * any other code falls through to its default branch.
     */
    public static final int SHOW_CONFIRM_DIALOG = 1;// 显示确认对话框

    public static final int SHOW_ERROR_DIALOG = 2;// 错误提示对话框

    public static final int UPDATE_TABLE_DATA = 3;

    public static final int UPDATE_CTRL_DATA = 4;

    public static final int UPDATE_TEXT_DATA = 5;

    public static final int HANDLER_LOGIN_FIRST = 6;

    public static final int CLEAR_DATA = 7; // 清空输入框并重新请求当前页面的数据

    public static final int SHOW_MODE_RETMSG = 8; // 弹出模式确认框

    /**
     * Page ids sent with RENGOU_FRAME_ID: 21791 asks for the details of a code, 21792 submits the
     * order and 21794 sends confirmations. request() and CLEAR_DATA reload the table with 21792 +
     * 3 = 21795.
     */
    private static final int KProtocalID_FUND = 21792;

    private static final int RENGOU_PAGE_ID = 21791;

    private static final int RENGOU_FRAME_ID = 3125;

    private static final int RENGOU_CONFIRM_ID = 21794;

    /**
     * Content and caption of the latest text reply. The showAlter runnable and showAlertDialog
     * read these fields when they run, not when the reply arrived.
     */
    private String content;

    /**
     * Last fund code passed in through parseRuntimeParam; it stays an empty string until then.
     */
    private String runTimeCode = "";

    private String title;

    /**
     * One entry per input (code and amount), rebuilt by initSoftKeyBoard; handleSoftKeyBoard
     * matches entries to views by identity.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList; // 软键盘集合
    private TextView tv_gdzh;
    /**
     * Account list from the runtime data manager, loaded in init only when the account row is
     * enabled; otherwise it stays null. The drop-down that opens the pop-up is wired only in that
     * same case.
     */
    private ArrayList<jjphywFirstPage.GdzhListItem> gdzhdatas;
    private LinearLayout gdzhZone;
    private RelativeLayout gdzhLayout;
    private ImageView iv_gdzhdrop;
    /**
     * Account pop-up and its list. The list field is cleared and set to null when the pop-up
     * closes, while popupWindow keeps the last window so onHexinSpinnerItemClick can dismiss it.
     */
    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;
    PopupWindow popupWindow = null;

    /**
     * Pairs an input view with its custom keyboard; handleSoftKeyBoard returns kbId when it hides
     * that keyboard.
     */
    private class EditSoftKayBoard {
        View view;

        SoftKeyboard softKeyBoard;

        public static final int PRODUCT_CODE_ID = 0; // 基金代码

        public static final int PRODUCT_VOLUME_ID = 2; // 份额

        int kbId;
    }

    public JjphywJJFC(Context context) {
        super(context);
    }

    public JjphywJJFC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views exist by now, so init can look them up and attach listeners.
     */
    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Both inputs get this view's click and focus handlers and are shielded from the system
     * keyboard. init then sets up the list and header, builds the keyboards and, depending on a
     * property, shows the account row.
     */
    private void init() {
        handler = new MyHandler();
        confirm = (Button) this.findViewById(R.id.btn_shuhui);
        confirm.setOnClickListener(this);
        fundValue = (TextView) this.findViewById(R.id.fund_value);
        price = (TextView) this.findViewById(R.id.dq_price_value);
        shuhuiFeneEt = (EditText) this.findViewById(R.id.shuhui_fene_et);
        shuhuiFeneEt.setOnFocusChangeListener(this);
        shuhuiFeneEt.setOnClickListener(this);
        MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
        fundName = (TextView) this.findViewById(R.id.productName);
        FundCode = (EditText) this.findViewById(R.id.found_code_et);
        MiddlewareProxy.shieldKeyBoard(FundCode);
        FundCode.setOnClickListener(this);
        FundCode.setOnFocusChangeListener(this);
        // Any edit to the code clears the dependent fields. Fund details are fetched only when
        // exactly six characters are present, so a partial code leaves those fields blank.
        FundCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (FundCode.getText() == null) {
                    return;
                }
                String text = FundCode.getText().toString();
                // clearCtrl runs before the length check, so deleting a digit also empties the
                // name, price, amount and fund value.
                clearCtrl();
                if (text.length() != 6) {
                    return;
                } else {
                    fundName.setText("");
                    String params = CODEREQUEST + text + CODEREQUEST1;
                    // The custom keyboards close once a full code has been entered.
                    hideSoftKeyBoards();
                    MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), params);

                }
            }
        });
        // The adapter, list, header and notice strings are assigned here but declared in the
        // parent table class. Header sorting is switched off, and the header shares the parent's
        // mHandler.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) this.findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) this.findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);
        initSoftKeyBoard();
        showPriceLay();

        // The row appears only when the property jjfc_hb_need_gdzh equals 10000; with the default
        // 0 it stays hidden and gdzhdatas stays null. The first account, if any, is shown as its
        // 2171 and 2106 values separated by two tabs.
        if (10000 == MiddlewareProxy.getFunctionManager().getProperty("jjfc_hb_need_gdzh", 0)) {
            gdzhdatas = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
            jjphywFirstPage.GdzhListItem gdzhdata = gdzhdatas.isEmpty() ? null : gdzhdatas.get(0);
            gdzhZone = (LinearLayout) findViewById(R.id.gdzh_lay);
            gdzhZone.setVisibility(View.VISIBLE);
            gdzhLayout = (RelativeLayout) findViewById(R.id.gdzh_spinner);
            iv_gdzhdrop = (ImageView) findViewById(R.id.iv_gdzhdrop);
            tv_gdzh = (TextView) findViewById(R.id.tv_gdzh);
            if (gdzhdata != null) {
                tv_gdzh.setText(gdzhdata.getDataValue(2171) + "\t\t" + gdzhdata.getDataValue(2106));
            }
            iv_gdzhdrop.setOnClickListener(this);
        }
    }

    /**
     * 现价栏显示
     */
    private void showPriceLay() {
        // The price row is hidden when the qsid config equals "33"; any other value, null
        // included, leaves it as laid out.
        HangqingConfigManager manager = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
                .getActivity());
        if ("33".equals(manager.getConfig("qsid"))) {
            LinearLayout priceLayout = (LinearLayout) findViewById(R.id.price_lay);
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm button validates and submits, and the two inputs open their custom keyboards.
     * The back and query buttons navigate, and the drop-down opens the account list.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_shuhui) {
            // Passing null matches no entry, so every custom keyboard is hidden before validation
            // starts.
            handleSoftKeyBoard(null);
            String pz = this.FundCode.getText().toString();
            String shuhuiFene = this.shuhuiFeneEt.getText().toString();
            if (pz == null || pz.equals("")) {

                showAlter(getResources().getString(R.string.kfsjj_text_input_code));
                return;
            }
            if (shuhuiFene == null || shuhuiFene.equals("") || shuhuiFene.equals("0")) {

                showAlter(getResources().getString(R.string.jjphyw_text_fenchai_amount));
                return;
            }
            // An amount is rejected if its first character is a dot or if it has more than one
            // dot. ".5" fails at index 0 and "1.2.3" fails at its second dot when dotCount reaches
            // 2, while "1.5" and "0.0" pass.
            boolean isError = false;
            int dotCount = 0;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < shuhuiFene.length(); i++) {
                if (shuhuiFene.charAt(i) == '.') {
                    if (0 == i) {
                        isError = true;
                        sb.append(getResources().getString(R.string.weituo_price_notice1));
                        break;
                    }
                    dotCount++;
                }
                // 小数点多于一个
                if (dotCount > 1) {
                    isError = true;
                    sb.append(getResources().getString(R.string.weituo_price_notice2));
                    break;
                }
            }
            if (isError) {
                Toast.makeText(getContext(), sb.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            // A code shorter than six characters sends nothing and shows no message; a longer code
            // is cut to its first six characters.
            if (pz.length() >= 6) {
                String params = RENGOU_BUTTON_REQUEST_1 + pz.substring(0, 6) + RENGOU_BUTTON_REQUEST_2 + shuhuiFene;
                MiddlewareProxy.request(RENGOU_FRAME_ID, KProtocalID_FUND, getInstanceId(), params);
            }
        } else if (id == R.id.shuhui_fene_et) {
            MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
            MiddlewareProxy.shieldKeyBoard(FundCode);
            handleSoftKeyBoard(v);
        } else if (id == R.id.found_code_et) {
            MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
            MiddlewareProxy.shieldKeyBoard(FundCode);
            handleSoftKeyBoard(v);
        } else if (id == R.id.btnBack) {
            EQBackAction backAction = new EQBackAction(1);
            MiddlewareProxy.executorAction(backAction);
        } else if (id == R.id.btnCx) {
            EQGotoFrameAction action = new EQGotoFrameAction(1, 3128);
            action.setParam(new EQGotoParam(0, "FC"));
            MiddlewareProxy.executorAction(action);
        } else if (id == R.id.iv_gdzhdrop) {
            // Display rows are built in the same order as gdzhdatas, so a row's position indexes
            // the matching account in onHexinSpinnerItemClick. An entry whose 2171 value is "沪HK"
            // gets four tabs instead of two.
            if (gdzhdatas.size() == 0) {
                return;
            }
            String[] showarrays = new String[gdzhdatas.size()];
            for (int i = 0; i < gdzhdatas.size(); i++) {
                jjphywFirstPage.GdzhListItem gdzhdata = gdzhdatas.get(i);
                if ("沪HK".equals(gdzhdata.getDataValue(2171))) {
                    showarrays[i] = gdzhdata.getDataValue(2171) + "\t\t\t\t" + gdzhdata.getDataValue(2106);
                } else {
                    showarrays[i] = gdzhdata.getDataValue(2171) + "\t\t" + gdzhdata.getDataValue(2106);
                }
            }
            // 展示股东帐号选择框
            showPopWindow(gdzhLayout, showarrays, 1);
        }
    }

    /**
     * Empties the list and refills it with two new SoftKeyboard objects: type 0 with kbId 0 for
     * the code, and type 3 with kbId 2 for the amount, each bound to its EditText. It runs on
     * inflate and on every foreground, which replaces the keyboards that onBackground destroyed.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();

        SoftKeyboard skb = new SoftKeyboard(getContext(), 0);// 基金代码键盘
        skb.setEdit(FundCode);
        EditSoftKayBoard esf = new EditSoftKayBoard();
        esf.view = FundCode;
        esf.softKeyBoard = skb;
        esf.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(esf);

        skb = new SoftKeyboard(getContext(), 3);// 份额键盘
        skb.setEdit(shuhuiFeneEt);
        esf = new EditSoftKayBoard();
        esf.view = shuhuiFeneEt;
        esf.softKeyBoard = skb;
        esf.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(esf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Leaving the screen wipes all inputs and destroys the keyboards, so onForeground must rebuild
     * them before handleSoftKeyBoard is used again.
     */
    @Override
    public void onBackground() {
        clearEdit();
        closeSoftKeyBoards();
    }

    /**
     * 清空输入框里的内容
     */
    public void clearEdit() {
        // Unlike clearCtrl, this also empties the code; that edit fires the watcher, which runs
        // clearCtrl on its own as well.
        FundCode.setText("");
        fundName.setText("");
        price.setText("");
        shuhuiFeneEt.setText("");
        fundValue.setText("");
    }

    /**
     * Empties everything derived from the code but keeps the code itself; the watcher calls it on
     * every edit.
     */
    public void clearCtrl() {
        fundName.setText("");
        price.setText("");
        shuhuiFeneEt.setText("");
        fundValue.setText("");
    }

    @Override
    public void onForeground() {
        // The keyboards are rebuilt first because onBackground destroyed the previous ones.
        initSoftKeyBoard();
        initTheme();
    }

    private void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        shuhuiFeneEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        price.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        fundName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        fundValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        confirm.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        ((TextView) this.findViewById(R.id.dq_price_title)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((TextView) this.findViewById(R.id.found_code_tv)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((TextView) this.findViewById(R.id.shuhui_fene_tv)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((TextView) this.findViewById(R.id.productName2)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((TextView) this.findViewById(R.id.fund_value_title)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
    }

    @Override
    public void onRemove() {
        // Removes this view from QueueManagement, the registry that getInstanceId asks for the id
        // sent with each request.
        QueueManagement.remove(this);

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 0 is read, and its value is cast to String. Setting it on FundCode fires
        // the watcher, so a six-character code triggers a detail request at once.
        if (param != null && param.getValueType() == 0) {
            String fundCode = (String) param.getValue();
            if (fundCode != null) {
                runTimeCode = fundCode;
                this.FundCode.setText(runTimeCode);
            }
        }
    }

    /**
     * 处理返回的数据
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        // Text replies open a dialog and may trigger a reset, and control data goes through
        // MyHandler. Table replies are converted here and applied through mHandler.
        if (struct instanceof StuffTextStruct) {
            final StuffTextStruct textStruct = (StuffTextStruct) struct;
            content = textStruct.getContent();
            title = textStruct.getCaption();
            // A caption equal to the kfsjj_text_data_title string gets the one-button alert, which
            // reloads the page when it closes; any other caption gets the two-button dialog.
            if (content != null && title != null) {
                if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            showAlter(content);
                        }
                    });
                } else {
                    showAlertDialog(textStruct);
                }
            }
            // Reply id 3004 also clears the inputs and reloads the table, independently of
            // whichever dialog was shown above.
            if (3004 == textStruct.getId()) {
                Message msg = new Message();
                msg.what = CLEAR_DATA;
                handler.sendMessage(msg);
            }

        } else if (struct instanceof StuffCtrlStruct) {// 控件类型
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = ctrlStruct;
            handler.sendMessage(msg);
        } else if (struct instanceof StuffTableStruct) {// 表格类型
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            int row = tableStruct.getRow();
            int col = tableStruct.getCol();
            final String[] columnNames = tableStruct.getTableHead();
            int[] tableHeadId = tableStruct.getTableHeadId();
            // Without head ids there is nothing to map, so the reply is dropped.
            if (tableHeadId == null) {
                return;
            }
            // The arrays are sized by the head-id count, not by getCol. A column with missing data
            // or colours stays null in values and 0 in colors.
            int[][] colors = new int[row][tableHeadId.length];
            String[][] values = new String[row][tableHeadId.length];
            columnColors = new int[tableHeadId.length];
            for (int i = 0; i < tableHeadId.length; i++) {
                columnColors[i] = Color.WHITE;
            }
            for (int i = 0; i < tableHeadId.length; i++) {
                int colid = tableHeadId[i];
                // Column id 5 is read from the data of id 4, so both columns show the same cells.
                colid = colid == 5 ? 4 : colid;
                String[] colValue = tableStruct.getData(colid);
                int[] colColor = tableStruct.getDataColor(colid);
                if (colValue == null || colColor == null) {
                    continue;
                }
                for (int j = 0; j < row; j++) {
                    // Empty cells are shown as "--".
                    if ("".equals(colValue[j])) {
                        values[j][i] = "--";
                    } else {
                        values[j][i] = colValue[j];
                    }
                    colors[j][i] = colColor[j];
                }
            }
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = tableHeadId;
            model.rows = row;
            model.cols = col;
            model.values = values;
            model.colors = colors;
            model.tableHeads = columnNames;

            int scrollPosition;
            // 还原滑动位置
            int dataType = tableStruct.getDataType(34056);
            // Only the 34055 data type decides the scroll position. Masking keeps three bits, e.g.
            // 0x2005 & 0x7000 = 0x2000, and only when the result is 0x2000 is the extra data read
            // as an Integer position, with null treated as 0.
            dataType = tableStruct.getDataType(34055);
            int st = dataType & 0x7000;
            if (st == 0x2000) {
                Object extData = tableStruct.getExtData(34055);
                scrollPosition = (extData != null) ? ((Integer) extData).intValue() : 0;
                model.scrollPos = scrollPosition;
            }
            // Model, adapter and header updates run on the UI thread. A saved list position is
            // applied once and then cleared, so later refreshes do not jump back.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    JjphywJJFC.this.model = model;
                    simpleListAdapter.setItems(model);
                    header.setModel(model);
                    header.setValues(columnNames, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                        HexinApplication hxapp = (HexinApplication) getContext().getApplicationContext();
                        ListStateStruct listState = hxapp.getMarketListState();
                        if (listState != null && listState.firstVisiblePosition != -1) {
                            listview.setSelection(listState.firstVisiblePosition);
                            hxapp.setMarketListState(null);
                        }
                    }

                }
            });
        }
    }

    /**
     * One-button alert. Dismissing it by any means calls request(), so closing the notice reloads
     * the table, or sends a user who is not logged in to login.
     */
    private void showAlter(String dialogContent) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", dialogContent, "确定");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                request();
            }
        });
    }

    /**
     * Two-button dialog built on the UI thread. OK sends RENGOU_CONFIRM_ID with no body only when
     * the reply's caption is "基金分拆确认", then closes; Cancel only closes. The dialog title comes
     * from the title field as it stands when the runnable runs.
     */
    private void showAlertDialog(final StuffTextStruct textStruct) {
        post(new Runnable() {
            @Override
            public void run() {
                if (textStruct == null) {
                    return;
                }
                final String content = textStruct.getContent();
                if (content == null) {
                    return;
                }
                String btnok = getResources().getString(R.string.button_ok);
                String btnCancel = getResources().getString(R.string.button_cancel);
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, btnCancel, btnok);
                Button confrimBtn = (Button) dialog.findViewById(R.id.ok_btn);
                confrimBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("基金分拆确认".equals(textStruct.getCaption())) {
                            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_CONFIRM_ID, getInstanceId(), null);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Shows the login-first toast through MyHandler and jumps to frame 2602, with the action
     * marked not to run on the UI thread.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void request() {
        // If the user is not logged in, this redirects to login and sends no request; if logged
        // in, it requests page 21795 with no body.
        boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
        if (!isLogin) {

            gotoWeituoLoginFirst();
        } else {
            MiddlewareProxy.request(RENGOU_FRAME_ID, KProtocalID_FUND + 3, getInstanceId(), null);
        }
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, and callers still send that -1
     * with their request.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Runs messages on the looper that was current in init, so widget updates from replies are
     * applied on that thread.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CTRL_DATA:// 更新控件数据
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlData((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:// 跳转登录
                    HXToast.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    com.evtanix.plat.android.R.string.login_first), 4000, 1).show();
                    break;
                case CLEAR_DATA: // 清空输入框并重新请求当前页面的数据
                    FundCode.setText("");
                    shuhuiFeneEt.setText("");
                    price.setText("");
                    fundValue.setText("");
                    fundName.setText("");
                    // Same reload as request(), but without the login check.
                    MiddlewareProxy.request(RENGOU_FRAME_ID, KProtocalID_FUND + 3, getInstanceId(), null);
                    break;
                case SHOW_MODE_RETMSG: // 弹出模式确认框
                    // msg.obj comes only from handleCtrlData, which replaces a missing code with
                    // an empty string, so toString never sees null here.
                    showModeAlertDialog(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理控件数据
     */
    private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
        // A field is updated only when its control is non-empty, so a reply that omits a control
        // keeps the earlier text.
        if (ctrlStruct == null) {
            return;
        }
        // Control 2102 fills the price field, trimmed and then prefixed with two spaces; 2116
        // fills the fund value and 2103 the name.
        String priceValue = ctrlStruct.getCtrlContent(2102);
        if (priceValue != null && !priceValue.equals("")) {
            priceValue = priceValue.trim();
            price.setText("  " + priceValue);
        }
        String fundVal = ctrlStruct.getCtrlContent(2116);
        if (fundVal != null && !fundVal.equals("")) {
            fundVal = fundVal.trim();
            fundValue.setText(fundVal);
        }
        String jjName = ctrlStruct.getCtrlContent(2103);
        if (jjName != null && !"".equals(jjName)) {
            jjName = jjName.trim();
            fundName.setText(jjName);
        }
        /**
         * 收到服务器返回的默认股东帐户
         */
        String gdzhValue = ctrlStruct.getCtrlContent(2106);
        if (gdzhValue != null && !"".equals(gdzhValue)) {
            // The second line of the 2106 content is matched against each account's 2106 value.
            // Content "X\nA123" selects the account whose 2106 value is A123, while single-line
            // content changes nothing.
            String[] arrays = gdzhValue.split("\n");
            // When the account row is hidden, gdzhdatas is null and the account match is skipped.
            for (int i = 0; gdzhdatas != null && i < gdzhdatas.size(); i++) {
                jjphywFirstPage.GdzhListItem gdzhdata = gdzhdatas.get(i);
                if (arrays.length > 1 && arrays[1].equals(gdzhdata.getDataValue(2106))) {
                    tv_gdzh.setText(gdzhdata.getDataValue(2171) + "\t\t" + gdzhdata.getDataValue(2106));
                    break;
                }
            }
        }
        /**
         * 收到的模式选择信息
         */
        String retCode = ctrlStruct.getCtrlContent(36713);
        String retMsg = ctrlStruct.getCtrlContent(36712);
        // The 36712 text only decides whether the dialog appears. The text shown is the 36713
        // content, or an empty text when 36713 is missing.
        if (retMsg != null && !"".equals(retMsg)) {
            Message msg = new Message();
            msg.what = SHOW_MODE_RETMSG;
            msg.obj = retCode != null ? retCode : "";
            handler.sendMessage(msg);
        }
    }

    /**
     * Model type for the table; it adds nothing to AndroidColumnDragableTableModel.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
        }

    }

    /**
     * Shows the keyboard of the entry whose view is mView, hides the system input method on the
     * next UI pass, and hides every other keyboard that is shown. Returns the kbId of the last
     * other keyboard that was actually open, or -1. With mView null no entry matches, so every
     * keyboard is hidden.
     */
    private int handleSoftKeyBoard(final View mView) {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            int kbId = -1;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esf = editSoftKayBoardList.get(i);
                if (esf != null && esf.softKeyBoard != null) {
                    if (esf.view == mView) {
                        // 隐藏系统软键盘，显示自定义键盘
                        post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });
                        displaySoftKeyBoard(esf.softKeyBoard);
                        // Below API 14 the raw input type is set to TYPE_NULL so the system input
                        // method stays closed for this field.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// ICE_CREAM_SANDWICH以下
                            if (mView instanceof AutoCompleteTextView) {// 屏蔽系统输入法
                                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) mView;
                                autoCompleteTextView.setRawInputType(InputType.TYPE_NULL);
                            } else if (mView instanceof EditText) {
                                EditText editText = (EditText) mView;
                                editText.setRawInputType(InputType.TYPE_NULL);
                            }
                        }
                    } else {
                        if (hideSoftKeyBoard(esf.softKeyBoard)) {
                            kbId = esf.kbId;
                        }
                    }
                }
            }
            return kbId;
        }
        return -1;
    }

    /**
     * Shows the keyboard only if it is not already shown, so showWindow is not called twice.
     */
    private void displaySoftKeyBoard(SoftKeyboard keyBoard) {
        if (!keyBoard.isInputViewShown()) {
            keyBoard.showWindow(true, getContext());
        }
    }

    /**
     * Returns whether a keyboard was actually hidden; handleSoftKeyBoard uses this to choose the
     * id it returns.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard keyBoard) {
        if (keyBoard.isInputViewShown()) {
            keyBoard.hideWindow();
            return true;
        }
        return false;
    }

    /**
     * Unlike hideSoftKeyBoards, this also destroys each keyboard, so initSoftKeyBoard must rebuild
     * the list before the keyboards are used again.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esf = editSoftKayBoardList.get(i);
                if (esf != null && esf.softKeyBoard != null) {
                    esf.softKeyBoard.hideWindow();
                    esf.softKeyBoard.onDestroy();
                }
            }
        }
    }

    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esf = editSoftKayBoardList.get(i);
                if (esf != null && esf.softKeyBoard != null) {
                    esf.softKeyBoard.hideWindow();
                }
            }
        }
    }

    /**
     * Back is consumed when it closes an open custom keyboard, so that press hides the keyboard
     * instead of leaving the screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && checkForSoftKeyBoards()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 判断软键盘是否显示，是，就关闭
     * 
     * @return true 收起软键盘 false 软键盘没有收起
     */
    public boolean checkForSoftKeyBoards() {
        // Hides only the first open keyboard it finds and then stops; it relies on the list
        // already built by init.
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esf = editSoftKayBoardList.get(i);
            if (esf != null && esf.softKeyBoard != null) {
                if (esf.softKeyBoard.isInputViewShown()) {
                    esf.softKeyBoard.hideWindow();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gaining focus opens that field's custom keyboard and hides the other one; losing focus does
     * nothing.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 屏蔽系统键盘
            MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
            MiddlewareProxy.shieldKeyBoard(FundCode);
            handleSoftKeyBoard(v);
        }
    }

    /**
     * Copies columns 0 and 1 of the tapped row into the code and name fields. The name is set
     * after the code because setting the code fires the watcher, which clears the name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = model.getValues()[position][0];
        String name = model.getValues()[position][1];
        this.FundCode.setText(code);
        this.fundName.setText(name);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // While the jjfc_hb_need_btn_jjxx property is at its default 0, the title bar gets a text
        // button that opens frame 3453 with "FC"; any other value returns null.
        if (0 == MiddlewareProxy.getFunctionManager().getProperty("jjfc_hb_need_btn_jjxx", 0)) {
            TitleBarStruct titleStruct = new TitleBarStruct();
            TextView textView = (TextView) TitleBarViewBuilder.createTextView(getContext(), "基金信息");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EQGotoFrameAction action = new EQGotoFrameAction(1, 3453);
                    action.setParam(new EQGotoParam(0, "FC"));
                    MiddlewareProxy.executorAction(action);
                }
            });
            titleStruct.setRightView(textView);
            return titleStruct;
        }
        return null;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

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
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns at once for null or empty values. The pop-up is marginLeft wider on each side and is
     * shifted left by marginLeft and up by marginTop: a 300 px anchor with marginLeft 10 gives a
     * width of 320 at x offset -10.
     */
    private void showPopWindow(View v, String[] values, final int position) {
        if (values == null || values.length <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        hexinSpinnerExpandView =  (HexinSpinnerExpandViewWeiTuo) inflater.inflate(
                R.layout.component_weituo_spinner_expand_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), values, position, this);
        popupWindow = new PopupWindow(v);

        float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);

        popupWindow.setWidth(v.getWidth() + (int) (marginLeft * 2));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable and focusable lets a tap outside the pop-up
        // or the Back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(hexinSpinnerExpandView);

        popupWindow.showAsDropDown(v, -(int) marginLeft, -(int) marginTop);

        // Closing the pop-up drops its list view; a new one is inflated each time the pop-up
        // opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(hexinSpinnerExpandView != null){
                    hexinSpinnerExpandView.clearData();
                    hexinSpinnerExpandView = null;
                }
            }
        });
    }

    /**
     * The pop-up is dismissed first. For type 1, the picked row is shown in tv_gdzh; if it differs
     * from the previous text and the code has six characters, details are re-requested with that
     * account's 2106 and 2167 values. position indexes gdzhdatas because onClick built the rows in
     * that order.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, final int position, long id, int type) {
        popupWindow.dismiss();
        switch (type) {
            case 1:
                TextView txt = (TextView) view.findViewById(R.id.yyb_text);
                String res = txt.getText().toString();
                String hisName = tv_gdzh.getText().toString();
                tv_gdzh.setText(txt.getText());
                if (res != null && !"".equals(res) && !res.equals(hisName)) {
                    String code = FundCode.getText().toString();
                    if (code.length() != 6) {
                        return;
                    }
                    fundName.setText("");
                    String params = CODEREQUEST + code + CODEREQUEST1;
                    params += GDZHREQUEST + gdzhdatas.get(position).getDataValue(2106) + SCDMREQUEST
                            + gdzhdatas.get(position).getDataValue(2167);
                    hideSoftKeyBoards();
                    MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 模式确认框
     * 
     * @param msg
     */
    private void showModeAlertDialog(final String msg) {
        // Two-button dialog built on the UI thread. OK sends page 21794 with JJTRADE_MODE_CONFIRM
        // and then closes; Cancel only closes.
        post(new Runnable() {
            @Override
            public void run() {
                String title = "提示";
                String btnok = getResources().getString(R.string.button_ok);
                String btnCancel = getResources().getString(R.string.button_cancel);
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, msg, btnCancel, btnok);
                Button confrimBtn = (Button) dialog.findViewById(R.id.ok_btn);
                confrimBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_CONFIRM_ID, getInstanceId(),
                                JJTRADE_MODE_CONFIRM);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

}
