/*
 * Shows one of four server-backed tables and switches between them through parseRuntimeParam: a
 * default list under the RQ page id, a list under the RZ page id, a fund-flow history between two
 * picked dates, or a live contract-flow list. Each mode sets PAGE_ID, the field id arrays and the
 * header texts, then posts UPDATE_VIEW so that MyHandler retitles the page and rebuilds the list
 * header. sendRefreshRequest sends the first request, built as newline-separated key=value text,
 * through MiddlewareProxy. receive then turns the returned table or text into a model and posts it
 * to the list adapter. A search box with a custom soft keyboard and a search log can send a
 * code-filtered request, and scrolling outside the loaded window asks for a new slice.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 融资标的
 */
public class GuoJinRzrqFinancingMark extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component, 
        NetWorkClinet, ISavePageState, View.OnFocusChangeListener,
        SoftKeyboard.OnImeActionListener, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
        View.OnKeyListener, View.OnTouchListener,
        ComponentContainer{
    private static final int FRAME_ID = 2604;// 委托
    private static final int RQDBQUERY_PAGEID = 1970;
    private static final int RZDBQUERY_PAGEID = 1990;
    
    // 列表字段id，m开头的为证券名称并入代码列后的显示列
    private final int[] rzIds = {
        2103, 2102, 3725, 2108
    };
    
    /**
     * Display ids for the RZ table: rzIds without its second id, because receive appends that
     * column's value into the first cell after a newline.
     */
    private final int[] mRzIds = {
            2103, 3725, 2108
        };
    
    /**
     * Raw ids for the default table; like rzIds, the second id is folded into the first cell by
     * receive.
     */
    private final int[] rqIds = {
            2103, 2102, 2111, 2108
        };
    
    /**
     * Display ids matching rqIds once the second id has been folded into the first cell.
     */
    private final int[] mRqIds = {
            2103, 2111, 2108
        };
    /**
     * Fund-flow ids; receive joins the first two into one cell with a space between them.
     */
    private final int[] zjlsIds = {
            2141, 2142, 2109, 2110,
            2112, 2103, 2102, 2117
        };
    /**
     * zjlsIds minus its second id, which receive merges into the first cell.
     */
    private final int[] mZjlsIds = {
            2141, 2109, 2110,
            2112, 2103, 2102, 2117
        };
    /**
     * Alternate fund-flow ids, used when the function property is_gzzq equals 1; their first two
     * ids take the same newline merge as rzIds.
     */
    private final int[] gzzq_ZjlsIds = {
             2103,
             2102,
             2143,
             2109,
             2110,
             2160,
             2129,
             2128
        };
    /**
     * gzzq_ZjlsIds without the second id folded into the first cell.
     */
    private final int[] gzzq_mZjlsIds = {
            2103,
            2143,
            2109,
            2110,
            2160,
            2129,
            2128
       };
    /**
     * Contract-flow ids; the first two are merged with a newline in receive.
     */
    private final int[] hylsIds= {
            2103, 2102, 2139,
            2201, 2110, 2111,
            3644, 3642, 4000,
            4001, 4002, 4003,
            2135
        };
    
    /**
     * hylsIds minus the second id, giving one display column fewer than raw ids.
     */
    private final int[] mHylsIds= {
            2103, 2139, 2201,
            2110, 2111, 3644,
            3642, 4000, 4001,
            4002, 4003, 2135
        };
    /**
     * RZ request template, used in order: RZ_CODEREQUEST_1 plus an optional code, RZ_CODEREQUEST_2
     * plus a start row, RZ_CODEREQUEST_3 plus a row count; the first page sends an empty code,
     * start 0 and count 20.
     */
    private static final String RZ_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=";
    private static final String RZ_CODEREQUEST_2 = "\nctrlid_1=36694\nctrlvalue_1=";
    private static final String RZ_CODEREQUEST_3 = "\nctrlid_2=36695\nctrlvalue_2=";
    /**
     * Default-mode request with only the first control and no value after it.
     */
    private static final String RQ_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Fund-flow request: QUERY_ZJLS_REQUESTT_1 plus the yyyyMMdd start date, then
     * QUERY_ZJLS_REQUESTT_2 plus the yyyyMMdd end date.
     */
    private static final String QUERY_ZJLS_REQUESTT_1 = "reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
    private static final String QUERY_ZJLS_REQUESTT_2 = "\nctrlid_1=36634\nctrlvalue_1=";
    /**
     * Contract-flow request, built as start row then row count; unlike the other templates it
     * carries no reqctrl line.
     */
    private static final String QUERY_HYLS_REQUESTT_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
    private static final String QUERY_HYLS_REQUESTT_2 = "\nctrlid_1=36695\nctrlvalue_1=";
    /**
     * Column header texts of the current mode; parameDefaultStyle fills them during init, so
     * MyHandler can read them.
     */
    private String[] table_Heads = null ;
    private int[] columnColors;
    /**
     * Page id sent with every request; init switches it to the RQ id through parameDefaultStyle,
     * and parseRuntimeParam may later replace it.
     */
    private int PAGE_ID = RZDBQUERY_PAGEID;
    /**
     * Raw field ids read from each table reply in receive; the first two share one cell, so the
     * model has one column fewer.
     */
    private int[] defaultIds;
    /**
     * Display ids given to each built model, one fewer than defaultIds.
     */
    private int[] defaultMlds;
    private String sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
    private StockListAdapter stockListAdapter;
    private String content;
    private SearchLogListAdapter searchLogListAdapter;
    /**
     * Armed whenever the search text is shorter than six characters; a six-character text triggers
     * one search and disarms it, so later edits at that length do not search again.
     */
    private boolean enlager = false;
    /**
     * True when the last table arrived while the search box held text; clearing the box afterwards
     * reloads the unfiltered list.
     */
    private boolean hasSearch = false;
    /**
     * Makes sendRefreshRequest send only its first request; later calls return at once.
     */
    private boolean hasReqFirst = false;
    private boolean isQueryzjls = false;
    private boolean isQueryhyls= false;
    /**
     * Set only for packet 2670; it turns on row clicks to frame 2649 and re-requests on data
     * changes, and it removes the page title.
     */
    private boolean isFinancingMarkPage = false;
    /**
     * Start date as yyyyMMdd for the fund-flow query; it stays empty until a date is picked or
     * sendRefreshRequest fills in today.
     */
    private String mStartTimeStr = "";
    private String mEndTimeStr = "";
    /** 选择后的显示日期*/
    private String displayStartDate = null;
    /**
     * End date in yyyy-MM-dd form, as shown in endDateEt.
     */
    private String displayEndDate = null;
    
    public GuoJinRzrqFinancingMark(Context context) {
        super(context);
    }
    
    public GuoJinRzrqFinancingMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * init looks up children by id, so it has to run after super has finished inflating the
     * layout.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Binds every view and listener, then calls parameDefaultStyle last so the default mode is in
     * place before any runtime parameter arrives.
     */
    public void init() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        normalLayout = (RelativeLayout)findViewById(R.id.normal_layout);
        searchLayout=   (LinearLayout)findViewById(R.id.search_code_layout);
        focusView=   (LinearLayout)findViewById(R.id.focus_view);
        focusView.setOnFocusChangeListener(this);
        bdqView= (RelativeLayout)findViewById(R.id.bdq_view);
        zjlsView= (LinearLayout)findViewById(R.id.zjls_view);
        historyListView = (ListView) findViewById(R.id.history_listView);
        Cursor cursor = getSearchLogCursor();
        // The search history list is filled from a cursor over at most the ten entries that
        // querySearchLog(10) asks for.
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        // The adapter copies the rows, so the cursor is closed at once.
        if (cursor != null) {
            cursor.close();
        }
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);
        // At this point defaultMlds and table_Heads are still null, so this first model gets null
        // ids and heads; receive replaces it with a full model.
        model = new AndroidMarketOrderTableLandscapeModel();
        pageTitle= (TextView)findViewById(R.id.jjrg_title);
        
        btnBack = (Button) findViewById(R.id.btnFh);
        btnBack.setOnClickListener(this);

        btnSearch = (LinearLayout)findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        
        et = (AutoCompleteTextView) findViewById(R.id.auto_query);
        et.setOnClickListener(this);
        
        et.setOnFocusChangeListener(this);
        et.setOnItemClickListener(this);
        et.setOnKeyListener(this);
        // Stock suggestions for the search box; this adapter reports back to this view through
        // setKeyboardListener.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        et.setAdapter(stockListAdapter);
        et.addTextChangedListener(new TextWatcher(){
        
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit; saveCodeToSeachLog passes it to
                // saveSearchOperation.
                textViewRecentText=s.toString();
            }
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
        
            @Override
            public void afterTextChanged(Editable s) {
                if (et.getText() != null) {
                    String string = et.getText().toString();
                    // Going below six characters arms the next search.
                    if (string.length() < 6) {
                        enlager = true;
                    }

                    // The box was emptied after a search: hide keyboards, leave search mode and
                    // request rows 0 to 19 again with no code.
                    if (hasSearch && (string.length() == 0)&&enlager) {
                        hasSearch = false;
                        hideSoftKeyBoards();
                        setCtrlVisibility(true);
                        StringBuffer stringBuffer = new StringBuffer(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2)
                                .append(0).append(RZ_CODEREQUEST_3).append(20);
                        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                                stringBuffer.toString());
                    } else if ((string.length() == 6) && enlager) {
                        // Disarm first so the setSelection below and later events do not search
                        // twice for the same six characters.
                        enlager = false;
                        saveCodeToSeachLog(string);// 将输入的股票代码保存到历史查询中
                        // Passing 2 makes handleCode post HANDLER_AUTO_SEARCH with the code.
                        handleCode(string, 2);
                    }
                    // Keeps the cursor at the end after every edit.
                    et.setSelection(s.length());
                }
                
            }
        
        });

        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        // The table rows arrive through simpleListAdapter; scroll events reach refreshTableItems
        // to load other slices.
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        
        header=(DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        // The header gets mHandler from the parent class, which receive also uses to post adapter
        // updates.
        header.setMhandler(mHandler);// Handler向外传递
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);
        
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);
        // myHandler has to exist before parameDefaultStyle sends UPDATE_VIEW at the end of init.
        myHandler = new MyHandler();
        // Needs et already set, because the keyboard is bound to it.
        initSoftKeyBoard();
        startDateEt= (EditText)findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt= (EditText)findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        // Each picked date is kept in two forms: yyyyMMdd for requests and yyyy-MM-dd for the text
        // field.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
               
                mStartTimeStr=parseDateToString(year,monthOfYear,dayOfMonth);
                displayStartDate=parseToDisplayDateString(year,monthOfYear,dayOfMonth);
                startDateEt.setText(displayStartDate);
            }

        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mEndTimeStr=parseDateToString(year,monthOfYear,dayOfMonth);
                displayEndDate=parseToDisplayDateString(year,monthOfYear,dayOfMonth);
                endDateEt.setText(displayEndDate);

                
            }

        };
        startImage= (ImageView)findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage=(ImageView)findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        queryBtn= (Button)findViewById(R.id.btn_cx);
        queryBtn.setOnClickListener(this);
        // Starts in the default mode: RQ page id, rqIds and the rq header texts.
        parameDefaultStyle();
    }

    /**
     * Resets to the default mode and posts UPDATE_VIEW, so the header is rebuilt on myHandler's
     * thread after init returns.
     */
    private void parameDefaultStyle(){
        isFinancingMarkPage = false;
        PAGE_ID=RQDBQUERY_PAGEID;
        table_Heads = getContext().getResources().getStringArray(R.array.rq_mark_list_title);
        defaultIds =rqIds;
        defaultMlds=mRqIds;
        Message msg = new Message();
        msg.what = UPDATE_VIEW;
        myHandler.sendMessage(msg);
    }
    
    /**
     * Returns the id that QueueManagement keeps for this view, used to route replies; it is -1
     * when the queue throws QueueFullException, and the request is still sent with that id.
     */
    public int getInstanceId(){
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    
    /**
     * handleSoftKeyBoard(null) matches no bound view, so it only hides any custom keyboard that is
     * showing.
     */
    @Override
    public void onBackground() {
        handleSoftKeyBoard(null);
    }
    @Override
    public void onComponentContainerBackground() {
        
    }

    @Override
    public void onComponentContainerForeground() {
        
    }

    @Override
    public void onComponentContainerRemove() {
        
    }

    @Override
    public void onForeground() {
        
    }
    
    @Override
    public void lock() {
        
    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    /**
     * Drops the model and adapter and leaves the queue; posted runnables check simpleListAdapter
     * for null, so late replies do not touch the list.
     */
    @Override
    public void onRemove() {
        if (model != null) {
            model = null;
        }
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }
        QueueManagement.remove(this);
    }

    /**
     * Only an Integer value with value type 5 is read. 2670, 2672 and 2673 each switch the mode;
     * other values keep the default mode but still show bdqView and rebuild the header, and -1
     * only shows bdqView.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            int packetParam = (Integer) param.getValue();
            bdqView.setVisibility(View.VISIBLE);
            if (packetParam != -1){
                if(packetParam == 2670){
                    isFinancingMarkPage=true;
                    table_Heads = getContext().getResources().getStringArray(R.array.rz_mark_list_title);
                    PAGE_ID=RZDBQUERY_PAGEID;
                    defaultIds =rzIds;
                    defaultMlds=mRzIds;
                }else if(packetParam == 2672){ //历史资金流水查询
                    isQueryzjls= true;
                    // The is_gzzq property picks which of the two fund-flow column sets and header
                    // arrays are used.
                    if(MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0)==1){
                        defaultIds=gzzq_ZjlsIds;
                        defaultMlds=gzzq_mZjlsIds;
                        table_Heads = getContext().getResources().getStringArray(R.array.gzzq_zjls_list_title);
                    }else{
                        defaultIds=zjlsIds;
                        defaultMlds=mZjlsIds;
                        table_Heads = getContext().getResources().getStringArray(R.array.zjls_list_title);
                    }
                    PAGE_ID=2017;
                   
                }else if(packetParam == 2673){    //实时合约变动流水
                    isQueryhyls=true;
                    defaultIds=hylsIds;
                    defaultMlds=mHylsIds;
                    PAGE_ID=2018;
                    table_Heads = getContext().getResources().getStringArray(R.array.hyls_list_title);
                }
                // Each mode change ends with UPDATE_VIEW so that the title and header follow the
                // new ids.
                Message msg = new Message();
                msg.what = UPDATE_VIEW;
                myHandler.sendMessage(msg);
            }
        }        

    }

    /**
     * Converts a table reply into a model of rows by defaultIds.length minus 1 cells, or a text
     * reply with id 0 into an empty model plus a dialog; other replies are ignored.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct != null) {
            if (stuffBaseStruct instanceof StuffTableStruct && (defaultIds != null)) {
                StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
                // One cell fewer than ids because the first two ids share a cell; for example the
                // 4 rzIds become 3 cells: first value plus newline plus second value, then 3725,
                // then 2108.
                int[][] colorArray = new int[tableStruct.getRow()][defaultIds.length - 1];
                String[][] valueArray = new String[tableStruct.getRow()][defaultIds.length - 1];
                int row = tableStruct.getRow();
                for (int i = 0; i < defaultIds.length && i < defaultIds.length; i++) {
                    int id = defaultIds[i];
                    if (id == 5) id = 4;
                    String[] idValue = tableStruct.getData(id);
                    int[] idValueColor = tableStruct.getDataColor(id);
                    // 处理股票代码带换行符号问题
                    if (i == 0 && id==2103) {
                        if (null != idValue) {
                            for (int j = 0; j < row; ++j) {
                                if ("".equals(idValue[j]) ) {
                                    valueArray[j][i] ="--";
                                } else {
                                    valueArray[j][i] = idValue[j];
                                }
                                colorArray[j][i] = idValueColor[j];
                            }
                        }
                    } else if (i == 1 && id==2102) {
                        // Appends to cell 0 (i-1) after a newline, so cell 0 has to be filled
                        // earlier by the i == 0 branch.
                        if (null != idValue) {
                            for (int j = 0; j < row; ++j) {
                                if ("".equals(idValue[j])) {
                                    valueArray[j][i-1] +="\n--";
                                } else {
                                    valueArray[j][i-1] +="\n"+ idValue[j];

                                }
                                colorArray[j][i] = idValueColor[j];
                            }
                        }
                    }else if (i == 0 && id==2141) {
                        // Fund-flow tables start with 2141, which fills cell 0 in the same way as
                        // 2103.
                        if (null != idValue) {
                            for (int j = 0; j < row; ++j) {
                                if ("".equals(idValue[j]) ) {
                                    valueArray[j][i] ="--";
                                } else {
                                    valueArray[j][i] = idValue[j];
                                }
                                colorArray[j][i] = idValueColor[j];
                            }
                        }
                    } else if (i == 1 && id==2142) {
                        // The fund-flow second column is joined with a space and gets no color
                        // entry.
                        if (null != idValue) {
                            for (int j = 0; j < row; ++j) {
                                if ("".equals(idValue[j])) {
                                    valueArray[j][i-1] +=" ";
                                } else {
                                    valueArray[j][i-1] +=" " + idValue[j];
                                }
                            }
                        }
                    
                    }else {
                        // All other ids move one cell left; for example id index 2 goes to cell 1.
                        if (null != idValue) {
                            for (int j = 0; j < row; ++j) {
                                if ("".equals(idValue[j])) {
                                    valueArray[j][i-1] = "--";
                                } else {
                                    valueArray[j][i - 1] = idValue[j];

                                }
                                colorArray[j][i - 1] = idValueColor[j];
                            }
                        }
                    }
                }

                AndroidMarketOrderTableLandscapeModel model1 = new AndroidMarketOrderTableLandscapeModel();
                model1.ids = defaultMlds;
                model1.rows = row;
                // The fund-flow model keeps the reply's column count, while the other modes use
                // one less.
                if (isQueryzjls) {
                    model1.cols = tableStruct.getCol();
                }else {
                    model1.cols = tableStruct.getCol() - 1;
                }
                model1.values = valueArray;
                
                model1.colors = colorArray;
                
                model1.tableHeads = table_Heads;
                
                // The total row count is read from id 34056 only when its masked data type equals
                // 8192; otherwise totalSize keeps the model default.
                if ((tableStruct.getDataType(34056) & 0x7000) == 8192) {
                    Object tcData = tableStruct.getExtData(34056);
                    model1.totalSize = tcData!=null?(Integer) tcData:0;
                }

                // A total of 0 or -1 shows a no-data dialog, except in fund-flow mode.
                if (model1.totalSize == -1||model1.totalSize == 0) {
                    if(!isQueryzjls){
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(0, "没有查询到符合条件的数据");
                        }
                    });
                    }
                }
                
                // scrollPos is the index of the first row loaded, which refreshTableItems and
                // onItemClick use to map list positions.
                if ((tableStruct.getDataType(34055) & 0x7000) == 8192) {
                    Object pos = tableStruct.getExtData(34055);
                    model1.scrollPos = pos!=null?(Integer) pos:0;
                }
                // Records whether this reply belongs to a code search, so that emptying the box
                // later reloads the full list.
                if (et.getText().toString() == null
                        || "".equals(et.getText().toString())) {
                    hasSearch = false;
                }else{
                    hasSearch=true;
                }

                this.model = model1;
              
                // The adapter update is posted to mHandler; the list position saved by
                // savePageState is used once and then cleared.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (simpleListAdapter != null) {
                            simpleListAdapter.setItems(model1);
                            simpleListAdapter.notifyDataSetChanged();
                            ListStateStruct lss = ((HexinApplication)getContext().getApplicationContext()).getMarketListState();
                            if(lss != null && lss.firstVisiblePosition != -1){
                                listview.setSelection(lss.firstVisiblePosition);
                                ((HexinApplication)getContext().getApplicationContext()).setMarketListState(null);
                            }
                        }
                    }
                });

                // An empty table also shows a dialog, so together with the total check two dialogs
                // can appear for one reply.
                if (row == 0) {
                      post(new Runnable() {
                        public void run() {
                            showMsgDialog(0, getResources().getString(R.string.no_security_return));
                          
                   }
                });
                }
               
                return;
            }
            if (stuffBaseStruct instanceof StuffTextStruct) {
                StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
                int id = textStruct.getId();
                // Only text id 0 is handled: the list is emptied but keeps the headers, and the
                // server text is shown.
                if (id == 0) {
                  
                    AndroidMarketOrderTableLandscapeModel model1 = new AndroidMarketOrderTableLandscapeModel();
                    model1.ids=null;
                    model1.rows = 0;
                    model1.cols = 0;
                    model1.values = null;
                    model1.colors = null;
                    model1.totalSize = 0;
                    model1.scrollPos = 0;
                    
                    model1.tableHeads =  table_Heads;
                    // content stays set after this reply, for the dialog and for getDialogMessage.
                    content = textStruct.getContent();

                    this.model = model1;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if(simpleListAdapter != null){
                                simpleListAdapter.setItems(model1);
                                simpleListAdapter.notifyDataSetChanged();
                                ListStateStruct lss = ((HexinApplication)getContext().getApplicationContext()).getMarketListState();
                                if(lss != null && lss.firstVisiblePosition != -1){
                                    listview.setSelection(lss.firstVisiblePosition);
                                    ((HexinApplication)getContext().getApplicationContext()).setMarketListState(null);
                                }
                            }
                        }
                    });
                    post(new Runnable() {
                        public void run() {
                            showMsgDialog(0, content);
                       
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a modal notice with one confirm button that only dismisses it; the type argument is
     * not read.
     */
    public void showMsgDialog(int type, String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    
    @Override
    public void request() {
        sendRefreshRequest();
        
    }
    /**
     * When logged out, goes to the login frame instead. Otherwise it sends one request chosen by
     * mode and never sends again, because hasReqFirst is set.
     */
    public void sendRefreshRequest() {
        if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState() == false) {
            gotoWeituoLoginFirst();
        } else {
            if (hasReqFirst) {
                return;
            } else {
                StringBuffer stringBuffer = null;
                // The fund-flow page opens with today as both start and end, shown in both fields
                // and sent in the request.
                if(isQueryzjls){//历史资金流水查询
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    mEndTimeStr=parseDateToString(year, month, day);
                    displayEndDate=parseToDisplayDateString(year, month, day);
                    endDateEt.setText(displayEndDate);
                    mStartTimeStr=parseDateToString(year, month, day);
                    displayStartDate=parseToDisplayDateString(year, month, day);
                    startDateEt.setText(displayStartDate);
                    stringBuffer = new StringBuffer(QUERY_ZJLS_REQUESTT_1).append(mStartTimeStr)
                            .append(QUERY_ZJLS_REQUESTT_2)
                            .append(mEndTimeStr);
                }else if(isQueryhyls){   //实时合约流水查询
                    // Contract flow asks for rows from 0 with a count of 20.
                    stringBuffer = new StringBuffer(QUERY_HYLS_REQUESTT_1).append(0).append(QUERY_HYLS_REQUESTT_2)
                            .append(20);
                }else{
                    // RZ and RQ page ids each have their own template; the RQ request carries no
                    // start row or count.
                    if(PAGE_ID==RZDBQUERY_PAGEID){  //融资
                        stringBuffer = new StringBuffer(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2)
                                .append(0).append(RZ_CODEREQUEST_3).append(20);
                    }else if(PAGE_ID==RQDBQUERY_PAGEID){   //融券
                        stringBuffer = new StringBuffer(RQ_CODEREQUEST_1);
                    }
                   
                }
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                        stringBuffer.toString());
                hasReqFirst = true;
            }

        }
    }
    
    /**
     * The toast is posted to the UI queue, and the jump to frame 2602 runs with
     * setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        post(new Runnable() {
            
            public void run() {
                HXToast.makeText(getContext(),
                        getContext().getResources().getString(R.string.login_first),
                        4000, 1).show();
            }
        });
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0,
                2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }
    /**
     * Builds a slice request around the visible rows: start is 20 rows before the first visible
     * row, never below 0, and count is the visible span plus 40, capped at 100. For example
     * visible 50 to 60 gives start 30 and count 50.
     */
    private String getRequestText() {
        StringBuilder text = new StringBuilder();
        // 从可见区域前20条开始请求，最多请求100条
        int start = 0, count = 100;
        if (model != null && model.rows > 0) {
            int firstPos = listview.getFirstVisiblePosition();
            int lastPos = listview.getLastVisiblePosition();

            start = Math.max(firstPos - 20, 0);
            count = Math.min(lastPos - firstPos + 40, 100);
        }

        if (sendToServerMessage == null) {
            sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        // A saved list position takes priority as the start row.
        ListStateStruct lss = ((HexinApplication)getContext().getApplicationContext()).getMarketListState();
        if(lss != null && lss.firstVisiblePosition != -1){
            start = lss.firstVisiblePosition;
        }
        // Contract-flow mode uses its own template; all other modes use the RZ template with an
        // empty code.
        if(isQueryhyls){
            text.append(QUERY_HYLS_REQUESTT_1).append(start).append(QUERY_HYLS_REQUESTT_2)
            .append(count);
        }else{
            text.append(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2).append(
                    start).append(RZ_CODEREQUEST_3).append(count);
        }

        return text.toString();
    }

    /**
     * Re-requests when the visible rows leave the loaded window. For example with scrollPos 20 and
     * 30 rows the window covers rows 20 to 49, so a first visible row of 15 or a last visible row
     * of 50 sends a request.
     */
    protected void refreshTableItems() {
        if(model == null)
            return;
        
        super.refreshTableItems();
        int firstPos = listview.getFirstVisiblePosition();
        int lastPos = listview.getLastVisiblePosition();

        // 可视区域超出已加载数据的范围时，重新发送请求
        if ((firstPos < model.scrollPos)
                || ((lastPos >= model.scrollPos + model.rows) && model.rows > 0)) {
            // mBusy is set before the request goes out.
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    getRequestText());
        }
    }
    
    /**
     * Only the page for packet 2670 reloads on data changes, using the current visible slice.
     */
    @Override
    public void dataSetChanged() {
        if(isFinancingMarkPage){//在融资标的界面
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    getRequestText());
            if (simpleListAdapter != null) {
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String codeStr;
        if (parent == listview) {
            // The fund-flow and contract-flow lists ignore row clicks.
            if(isQueryzjls)return;  //此界面没有点击事件
            if(isQueryhyls)return;
            if(model==null){
                return;
            }
            closeSoftKeyBoards();
            // Only rows inside the loaded window of a model with ctrlId 4445 open a detail frame.
            if (position >= model.scrollPos
                    && position < model.scrollPos + model.rows
                    && model.getCtrlId() == 4445) {
                // Turns the list position into a model row; for example position 25 with scrollPos
                // 20 reads row 5.
                int firstvisible = 0;
                if (model.getScrollPos() > 0) {
                    int firstindex = model.getScrollPos();
                    firstvisible =  position - firstindex;
                } else {
                    firstvisible = position;
                }
                String marketCodeValue = model.getValueById(firstvisible, 2103);
                String pid = null;
                String codeT=null;
                // The merged first cell is split at the newline: the part before it becomes pid
                // and the part after it the code; a cell without a newline gives a null stock.
                if (marketCodeValue != null && marketCodeValue.split("\n").length > 1) {
                    pid = marketCodeValue.split("\n")[0];
                    codeT = marketCodeValue.split("\n")[1];
                }
                if (null != codeT && !"".equals(codeT)) {
                    marketCodeValue = codeT;
                } else {
                    marketCodeValue = null;
                }
                EQBasicStockInfo stockinfo = null;
                if (marketCodeValue != null) {
                    stockinfo = new EQBasicStockInfo(pid, marketCodeValue);
                }
                EQGotoFrameAction eqGotoFrameAction;
                // The packet-2670 page goes to frame 2649, the other pages to frame 2650, and a
                // null stockinfo is passed as it is.
                if(isFinancingMarkPage){
                    eqGotoFrameAction = new EQGotoFrameAction(1, 2649);
                }else{
                    eqGotoFrameAction = new EQGotoFrameAction(1, 2650);
                }
                eqGotoFrameAction.setParam(new EQGotoParam(0,
                        stockinfo));
                MiddlewareProxy.executorAction(eqGotoFrameAction);

            }
            
        } else if (parent == historyListView) {
            // Picking a history entry logs it again and posts it with func 3 to fill the search
            // box.
            if (searchLogListAdapter == null){
                return;
            }
            codeStr = searchLogListAdapter.getStockCode(position);
            saveCodeToSeachLog(codeStr);
            handleCode(codeStr, 3);
        } else {
            // Any other list is the suggestion dropdown of et, handled like a history pick.
            if (stockListAdapter == null){
                return;
            }
            codeStr = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(codeStr);
            handleCode(codeStr, 3);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFh) {
            closeSoftKeyBoards();
            // The system keyboard is hidden too before the back action.
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            EQBackAction eqBackAction = new EQBackAction(1);
            MiddlewareProxy.executorAction(eqBackAction);
        } else if (id == R.id.btn_Search) {
            //点击搜索按钮时
            hideSoftKeyBoards();
            // Clearing the text lets the watcher reload the full list if a search is active.
            et.setText("");
        } else if(id == R.id.auto_query){
            // A tap on the box enters search mode and shows the custom keyboard for it.
            normalLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            handleSoftKeyBoard(v);
        }else if(id == R.id.start_date_iv||id == R.id.start_date_et){
            showDatePickerDialog(DIALOG_STARTTIME);
        }else if(id == R.id.end_date_iv||id == R.id.end_date_et){
           showDatePickerDialog(DIALOG_ENDTIME);
        }else if(id == R.id.btn_cx){
           
            String startTime=mStartTimeStr;
            String endTime=mEndTimeStr;
            if((startTime!=null&&!"".equals(startTime))&&(endTime!=null&&!"".equals(endTime))){
                // Both dates are yyyyMMdd, so their integer order is their date order; for example
                // 20240105 > 20231231 rejects the query.
                if(Integer.parseInt(startTime)>Integer.parseInt(endTime)){
                    showMsgDialog(0, "开始时间不能大于结束时间");
                    return;
                }
            }
            // If either date is empty the check is skipped and the request is still sent.
            StringBuffer stringBuffer = new StringBuffer(QUERY_ZJLS_REQUESTT_1).append(startTime)
                    .append(QUERY_ZJLS_REQUESTT_2).append(endTime);
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), stringBuffer.toString());
        }
    }

    /**
     * Focus on a bound view shows its custom keyboard and hides any other; the date fields open
     * their picker as soon as they gain focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handleSoftKeyBoard(v);
            int id = v.getId();
            if(id == R.id.auto_query){
                normalLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                Editable editable = et.getText();
                if (editable != null) {
                    final String text = editable.toString();
                    if (text != null) {
                        // Moves the cursor to the end of the existing text.
                        Selection.setSelection(editable, text.length());
                    }
                }
            }else if(id == R.id.start_date_et){
                showDatePickerDialog(DIALOG_STARTTIME);
            }else if(id == R.id.end_date_et){
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }
    }
    /**
     * Key-downs go to super.onKeyDown first. Back hides a shown keyboard; if none was hidden or
     * the search keyboard was hidden (result -1 or 0), it also tries to leave search mode.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isKeyDealed = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键隐藏软键盘
                int result = handleSoftKeyBoard(null);
                if (result == -1 || result == 0) {
                    isKeyDealed = setCtrlVisibility(false);
                } else {
                    isKeyDealed = true;
                }
            }
            return isKeyDealed;
        } else {
            return false;
        }

    }
    /**
     * Dragging the history list hides the custom keyboard; false lets the list still scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == historyListView) {
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
                return false;
            }
        }

        return false;
    }
    /**
     * Works only when et's IME action id is 7; the query is logged, and only a text that passes
     * EQUtils.checkStockCode is posted as an auto search.
     */
    @Override
    public void onImeAction(int imeActionId, View v) {
        if (et == null)
            return;
        if (et.getImeActionId() == 7) {
            // 在键盘的搜索
            String query = et.getText().toString();
            saveCodeToSeachLog(query);// 将输入的股票代码保存到历史查询中
            boolean checkStockCode = EQUtils.checkStockCode(query);
           if (checkStockCode) {
            Message msg = new Message();
            msg.what = HANDLER_AUTO_SEARCH;
            msg.obj = query;
            myHandler.sendMessage(msg);
           }
        }
    }
    /**
     * Hides the custom keyboard and returns false.
     */
    @Override
    public boolean hideSoftKeyboard() {
        // 隐藏软键盘
        handleSoftKeyBoard(null);
        return false;
    }
    /**
     * Opens a new search-log cursor; callers close it after giving it to the adapter.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }
    
    /**
     * Runs view changes and requests from posted messages; what matches the HANDLER_ and
     * UPDATE_VIEW constants.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Retitles the page per mode, hides the query form except in the default and 2670
            // modes, and rebuilds the header with one -1 color per header text.
            case UPDATE_VIEW:
                if(isQueryzjls){
                    pageTitle.setText("历史资金流水查询");
                    bdqView.setVisibility(View.GONE);
                    zjlsView.setVisibility(View.VISIBLE);
                }else if(isQueryhyls){
                    bdqView.setVisibility(View.GONE);
                    pageTitle.setText("实时合约流水");
                }else if(!isFinancingMarkPage){
                    pageTitle.setText("融券券源查询");
                }
                columnColors = new int[table_Heads.length];
                for (int i = 0; i < table_Heads.length; i++) {
                    columnColors[i] = -1;
                }
                header.setModel(model);
                header.setValues(table_Heads, columnColors);
                listview.setListHeader(header);
                return;
            // Sends the searched text as the first control value, followed by the RZ_CODEREQUEST_2
            // and RZ_CODEREQUEST_3 fragments with nothing appended.
            case HANDLER_AUTO_SEARCH:
                hideSoftKeyBoards();
                setCtrlVisibility(true);
                StringBuffer stringBuffer = new StringBuffer(RZ_CODEREQUEST_1).append(
                        (String) msg.obj).append(RZ_CODEREQUEST_2)
                        .append(RZ_CODEREQUEST_3);
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                        stringBuffer.toString());
                return;
            // Clears the box, then sets the code with enlager armed, so a six-character code
            // passes the watcher and starts a search.
            case HANDLER_SET_EDIT_CODE_FROM_LIST:
                setCtrlVisibility(true);
                et.setText(null);
                et.clearFocus();
                if (et != null) {
                    enlager = true;
                    et.setText((String) msg.obj);
                }
                return;
            case HANDLER_CODE_REQUEST:
                setCtrlVisibility(true);
                return;
            }
        }
    };
    /**
     * Logs the code, reloads the history list and records the search with the text from before the
     * last edit; null codes are ignored.
     */
    private void saveCodeToSeachLog(String code) {
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);// 记录搜索日志
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }

        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }

    /**
     * func becomes the message's what, so 2 means auto search and 3 means fill the box from a list
     * pick.
     */
    private void handleCode(String str, int func) {//搜索框，代码搜索处理
        handleSoftKeyBoard(null);
        if (str == null)
            return;
        Message msg = new Message();
        msg.what = func;
        msg.obj = str;
        myHandler.sendMessage(msg);
    }

    /**
     * Returns true only in search mode, where normalLayout is gone, after starting to leave it.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        boolean isHandled = false;
        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            isHandled = true;
        }
        return isHandled;
    }
    /**
     * normalLayout shows at once, but the search layout is hidden only when its slide-out
     * animation ends, and focus then goes to focusView if changeForce is set.
     */
    private void hiddenListView(final boolean changeForce) {// 历史查询搜索列表隐藏效果
        normalLayout.setVisibility(View.VISIBLE);
        final LinearLayout llayout = (LinearLayout) this.findViewById(R.id.search_code_layout);
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llayout.setVisibility(View.GONE);
                            if (changeForce) {
                                focusView.requestFocus();
                            }
                        }

                    });
            llayout.startAnimation(hiddenAnimation);
        }
    }
    /**
     * Clears the list before adding, so calling it again still leaves one entry: the search
     * keyboard bound to et with id PRODUCT_CODE_ID.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard searchBoard = new SoftKeyboard(getContext(),
                0);
        searchBoard.setOnImeActionListener(this);
        searchBoard.setEdit(et);

        EditSoftKayBoard editBoard = new EditSoftKayBoard();
        editBoard.view = et;
        editBoard.softKeyBoard = searchBoard;
        editBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(editBoard);
    }
    /**
     * Shows the keyboard bound to view and hides all others. Returns -1 when none was hidden or
     * the list is empty, otherwise the kbId of the last keyboard hidden; with one entry that is 0.
     */
    private int handleSoftKeyBoard(final View view) {

        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return -1;
        }
        int handledId = -1;
        for (int index = 0; index < editSoftKayBoardList.size(); index++) {
            EditSoftKayBoard item = editSoftKayBoardList.get(index);
            if (item != null && item.softKeyBoard != null) {
                final SoftKeyboard soft = item.softKeyBoard;
                // The system keyboard is hidden through a posted runnable before the custom one is
                // shown.
                if (item.view == view) {
                    // 隐藏系统默认软键盘
                    post(new Runnable() {
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                    displaySoftKeyBoard(soft);
                    // Below API 14 the raw input type is set to none, so the system keyboard does
                    // not appear for this field.
                    if (Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AutoCompleteTextView) {
                            ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                        } else if (view instanceof EditText) {
                            ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                        }
                    }
                } else {

                    if (hideSoftKeyBoard(soft)) {
                        handledId = item.kbId;
                    }
                }
            }
        }

        return handledId;
    }
    /**
     * Links an edit view to its custom keyboard and an id that handleSoftKeyBoard returns.
     */
    private static class EditSoftKayBoard {
        public static final int PRODUCT_CODE_ID = 0x0000;
        View view;
        SoftKeyboard softKeyBoard;
        int kbId;
    }
    
    /**
     * ctrlId is set to CTRL_ID, which onItemClick requires; ids and heads copy the current mode's
     * fields at the time of construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            this.ctrlId = CTRL_ID;
            this.ids = defaultMlds;
            this.tableHeads = table_Heads;
        }
    }
    /**
     * Opens the keyboard window only when it is not already shown.
     */
    private void displaySoftKeyBoard(SoftKeyboard soft) {// 显示键盘并设置输入键盘类型
        if (soft.isInputViewShown() == false) {
            soft.showWindow(true, getContext());
        }
        return;
    }
    /**
     * Returns true only when a shown keyboard was hidden.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard soft) {
        boolean isHandled = false;
        if (soft.isInputViewShown()) {
            soft.hideWindow();
            isHandled = true;

        }
        return isHandled;
    }
    /**
     * Unlike hideSoftKeyBoards, each keyboard is also destroyed, not just hidden.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int index = 0; index < editSoftKayBoardList.size(); index++) {
            EditSoftKayBoard item = editSoftKayBoardList.get(index);
            if (item != null && item.softKeyBoard != null) {
                final SoftKeyboard soft = item.softKeyBoard;
                soft.hideWindow();
                soft.onDestroy();
            }
        }
    }
    
    private void hideSoftKeyBoards() {//隐藏键盘
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int index = 0; index < editSoftKayBoardList.size(); index++) {
            EditSoftKayBoard item = editSoftKayBoardList.get(index);
            if (item != null && item.softKeyBoard != null) {
                final SoftKeyboard soft = item.softKeyBoard;
                soft.hideWindow();
            }
        }
    }
    
   /**
    * 将传入的日期转换为yyyyMMdd格式的字符串
    * @param year
    * @param month 从0开始的月份
    * @param day
    * @return
    */
    private String parseDateToString(int year,int month, int day){
        // For example month 0 and day 5 after a four-digit year give the year followed by "0105".
        StringBuilder time = new StringBuilder();
        time.append(year).append(pad(month + 1)).append(pad(day));       
        return time.toString();
    }
    
    
    /**
     * 将传入的日期转换为yyyy-MM-dd格式的字符串供页面展示
     * 
     * @param year
     * @param month 从0开始的月份
     * @param day
     * @return
     */
    private String parseToDisplayDateString(int year, int month, int day) {
        StringBuilder time = new StringBuilder();
        // Same fields with dashes, for example month 0 and day 5 give year-01-05.
        time.append(year).append("-").append(pad(month + 1)).append("-").append(pad(day));
        return time.toString();
    }
    
    /**
     * Adds a leading zero below 10: 9 becomes "09" and 10 stays "10".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }  
    
    /**
     * Opens the picker at the date already stored for that field, or at today if none; yyyyMMdd is
     * split at 0-4, 4-6 and 6-8, and the month is made 0-based again.
     */
    private void showDatePickerDialog(int dialogId){
        DatePickerDialog dialog=null;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (dialogId) {
            case DIALOG_STARTTIME: 
                if(mStartTimeStr!=null&&!"".equals(mStartTimeStr)){
                    year=Integer.parseInt(mStartTimeStr.substring(0, 4));
                    month=Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                    day=Integer.parseInt(mStartTimeStr.substring(6,8));
                }
                dialog = new DatePickerDialog(getContext(), mStartDateSetListener,year,month,day);
                break;
            case DIALOG_ENDTIME:
                if(mEndTimeStr!=null&&!"".equals(mEndTimeStr)){
                    year=Integer.parseInt(mEndTimeStr.substring(0, 4));
                    month=Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                    day=Integer.parseInt(mEndTimeStr.substring(6,8));
                }
                dialog = new DatePickerDialog(getContext(), mEndDateSetListener,year,month,day);
                break;
            default:
                break;
        }
        if(dialog!=null){
            dialog.show();
        }
    }

    
    /**
     * Back is swallowed when it hides a showing keyboard; otherwise it is handled as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && checkForSoftKeyBoards()) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }
    
    /**
     * Hides the first showing keyboard and stops there; it expects init to have built
     * editSoftKayBoardList.
     */
    public boolean checkForSoftKeyBoards(){
        
        for (int index = 0; index < editSoftKayBoardList.size(); index++) {
            EditSoftKayBoard item = editSoftKayBoardList.get(index);
            if (item != null && item.softKeyBoard != null) {
                final SoftKeyboard soft = item.softKeyBoard;
                if(soft.isInputViewShown()){
                    soft.hideWindow();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Saves the first visible row only when the list has items; receive and getRequestText use it
     * and then clear it.
     */
    @Override
    public void savePageState() {
        ListStateStruct lss = new ListStateStruct();
        lss.firstVisiblePosition = listview.getFirstVisiblePosition();
        if(listview.getCount() > 0){
            ((HexinApplication)getContext().getApplicationContext()).setMarketListState(lss);
        }
    }

    @Override
    public int OnNotifyProcess(String event) {
        return 0;
    }
    
    
    private LinearLayout btnSearch;
    private Button btnBack;
    
    // search edit
    private AutoCompleteTextView et;
    private Animation hiddenAnimation;
    private ListView historyListView;

    /**
     * Values 2 and 3 are the func arguments that handleCode passes as the message what.
     */
    private static final int HANDLER_AUTO_SEARCH = 2;
    private static final int UPDATE_VIEW = 1;  //根据权限设置显示
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;
    private static final int HANDLER_CODE_REQUEST = 4;
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    private MyHandler myHandler;
    /**
     * Marks models built here; onItemClick checks for it before opening a detail frame.
     */
    private static final int CTRL_ID = 4445;
    private LinearLayout searchLayout;
    private RelativeLayout normalLayout;
    /**
     * Custom keyboards for edit views, filled by initSoftKeyBoard.
     */
    private  ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    private RelativeLayout bdqView; //查询表单视图
    private LinearLayout zjlsView;  //查询历史资金流水视图
    private LinearLayout focusView;
    private String textViewRecentText;
    private EditText startDateEt;
    private EditText endDateEt;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    private ImageView startImage;
    private ImageView endImage;
    private Button queryBtn;
    private TextView pageTitle;
    /**
     * The fund-flow, contract-flow and default modes each get a title, and the packet-2670 page
     * returns null.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tb = new TitleBarStruct();
       if(isQueryzjls){
           tb.setTitle("资金流水查询");
           return tb;
       }else if(isQueryhyls){
           tb.setTitle("实时合约流水");
           return tb;
       }else if (!isFinancingMarkPage) {
            tb.setTitle(getContext().getResources().getString(R.string.rzrq_rqbd_query));
            return tb;
        }
       
       return null;
    }
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * For the separate error runnable: the server text last received.
     */
    public static String getDialogMessage(GuoJinRzrqFinancingMark mark) {
        // Returns the text saved by receive from the last text reply with id 0; it is null until
        // such a reply arrives.
        return mark.content;
    }
}
