/*
 * Shows a server-backed, column-draggable table in one of four modes and adds a stock-code search
 * box, a search-log list and a date range for filtering. init fixes the rq mode first, and
 * parseRuntimeParam can then switch to the rz, zjls or hyls mode. Each mode picks a page id, a
 * full column-id list for reading replies, a shorter display-id list and header strings. request
 * sends one first request per instance. Scrolling, code searches and date queries send further
 * requests through MiddlewareProxy, and receive turns each reply into a new model that is posted
 * to the list adapter. MyHandler carries header rebuilds and code searches, and a custom
 * SoftKeyboard is tied to the search field.
 */
package com.evtanix.android.component;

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

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.util.SPHelper;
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
 * Registers itself as the click, focus, key, touch and item-click listener of its own child views,
 * so every callback below tells its source apart by view id or by comparing the parent with its
 * known list views.
 */
public class GuoJinRzrqFinancingMark extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component, NetWorkClinet, ISavePageState, View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, android.view.View.OnKeyListener, android.view.View.OnTouchListener{
    /**
     * Frame id for the refresh and paging requests; the other requests pass the same value 2604 as
     * a literal.
     */
    private final static  int FRAME_ID=2604;
    /**
     * Set as ctrlId on every model built here; onItemClick opens a stock page only when the
     * current model carries this id.
     */
    private final static int CTRL_ID =4445;
    /**
     * The four values below are the what codes that MyHandler switches on.
     */
    private final static int UPDATE_VIEW =1 ;
    private final static int HANDLER_AUTO_SEARCH =2 ;
    private final static int HANDLER_SET_EDIT_CODE_FROM_LIST =3 ;
    private final static int HANDLER_CODE_REQUEST =4 ;
    /**
     * Values of PAGE_ID for the rz and rq modes; the zjls and hyls modes use 2017 and 2018
     * instead.
     */
    private final static int  RZDBQUERY_PAGEID = 1990 ;
    private final static int  RQDBQUERY_PAGEID = 1970 ;
    /**
     * Passed to showDatePickerDialog to choose the field, the stored date and the listener.
     */
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    
    /**
     * Requests are key=value lines joined by \n. Pieces 2 and 3 take a start row and a row count,
     * so appending 0 and 20 ends the text with ctrlvalue_1=0\nctrlid_2=36695\nctrlvalue_2=20. In
     * the paging form, ctrlvalue_0 is left empty.
     */
    private final static String RZ_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=" ;
    private final static String RZ_CODEREQUEST_2 = "\nctrlid_1=36694\nctrlvalue_1=" ;
    private final static String RZ_CODEREQUEST_3 = "\nctrlid_2=36695\nctrlvalue_2=" ;
    /**
     * First request of the rq mode, sent with an empty value for control 2102.
     */
    private final static String RQ_CODEREQUEST_1="reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Takes the start and end dates in the yyyyMMdd form made by parseDateToString.
     */
    private final static String QUERY_ZJLS_REQUESTT_1="reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
    private final static String QUERY_ZJLS_REQUESTT_2="\nctrlid_1=36634\nctrlvalue_1=";
    /**
     * Takes a start row and a row count like the rz paging form, but has no reqctrl line.
     */
    private final static String QUERY_HYLS_REQUESTT_1="ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
    private final static String QUERY_HYLS_REQUESTT_2="\nctrlid_1=36695\nctrlvalue_1=";
    
   
    /**
     * Ids come in pairs. The full list names the columns read from a reply in receive. The m list
     * drops the id at index 1, because receive merges that column into the cell of index 0. For
     * example, rzIds has 4 ids and gives 3 model columns whose ids are mRzIds.
     */
    private final int[] rzIds = new int[]{2103, 2102, 3725, 2108};
    private final int[] mRzIds = new int[]{2103, 3725, 2108};
    private final int[] rqIds = new int[]{2103, 2102, 2111, 2108};
    private final int[] mRqIds= new int[]{2103, 2111, 2108};
    private final int[] zjlsIds = new int[]{2141, 2142, 2109, 2110, 2112, 2103, 2102, 2117};
    private final int[] mZjlsIds = new int[]{2141, 2109, 2110, 2112, 2103, 2102, 2117};
    /**
     * The gzzq pair is used in the zjls mode when the function property is_gzzq equals 1.
     */
    private final int[] gzzq_ZjlsIds = new int[]{2103, 2102, 2143, 2109, 2110, 2160, 2129, 2128};
    private final int[] gzzq_mZjlsIds = new int[]{2103, 2143, 2109, 2110, 2160, 2129, 2128};
    private final int[] hylsIds = new int[]{2103, 2102, 2139, 2201, 2110, 2111, 3644, 3642, 4000, 4001, 4002, 4003, 2135};
    private final int[] mHylsIds = new int[]{2103, 2139, 2201, 2110, 2111, 3644, 3642, 4000, 4001, 4002, 4003, 2135};
    
    /**
     * Header strings; they always change together with defaultIds, defaultMlds and PAGE_ID, so
     * these four fields describe the current mode.
     */
    private String[] table_Heads = null;
    private int[] defaultIds ;
    private int[] defaultMlds ;
    /**
     * Page id used by every request this view sends.
     */
    private int PAGE_ID = RZDBQUERY_PAGEID ;
    /**
     * Rebuilt in UPDATE_VIEW with one -1 entry per header string.
     */
    private int[] columnColors;
    /**
     * refreshSortId replaces this with the marketOrder preference. getRequestText puts the literal
     * back when that preference read yields null.
     */
    private String sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818" ;
    private RelativeLayout normalLayout ;
    private LinearLayout searchLayout ;
    private TextView pageTitle ;
    private Button btnBack ;
    private LinearLayout  btnSearch ;
    private LinearLayout  focusView ;
    private AutoCompleteTextView et;
    private LinearLayout zjlsView ;
    private RelativeLayout bdqView ;
    private RelativeLayout bdqNaviBar ;
    private ListView historyListView ;
    private StockListAdapter stockListAdapter;
    private SearchLogListAdapter searchLogListAdapter;
    private MyHandler myHandler;
    /**
     * Built by initSoftKeyBoard, which holds a single entry for the code field et.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    /**
     * Armed whenever the field holds fewer than 6 characters, and cleared when a 6-character code
     * starts a search. A code therefore searches once on reaching 6 characters and can search
     * again only after the text drops below 6.
     */
    private boolean enlager = false	;
    /**
     * Text as it was before the latest edit; saveCodeToSeachLog passes it to saveSearchOperation.
     */
    private String textViewRecentText;
    /**
     * True only in the rz mode; it picks the detail frame in onItemClick and gates dataSetChanged.
     */
    private boolean isFinancingMarkPage ;
    /**
     * Set by receive when et held text as a table arrived. It lets the TextWatcher reload the
     * unfiltered table when the field is then cleared.
     */
    private boolean hasSearch = false ;
    /**
     * Once true, sendRefreshRequest sends nothing more.
     */
    private boolean hasReqFirst = false ;
    /**
     * Both mode flags are only ever set to true, by parseRuntimeParam. zjls is tested before hyls
     * wherever both are checked.
     */
    private boolean isQueryzjls = false ;
    private boolean isQueryhyls = false ;
    private Animation hiddenAnimation;
    /**
     * Message of a text reply, kept in a field so the dialog posted by receive can read it later.
     */
    private String content;
    private ImageView startImage ,endImage ;
    private EditText startDateEt ,endDateEt ;
    /**
     * Dates kept as yyyyMMdd for requests; empty until a date is picked or the first zjls request
     * fills in today.
     */
    private String mStartTimeStr = "" ; 
    private String mEndTimeStr = "" ;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    /**
     * Same dates formatted as yyyy-MM-dd for the two date fields.
     */
    private String displayStartDate = null ; 
    private String displayEndDate = null ;
    
    private Button queryBtn ;

    public GuoJinRzrqFinancingMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuoJinRzrqFinancingMark(Context context) {
        super(context);
    }

    /**
     * init needs the inflated children, so it runs only after the superclass has finished
     * inflation.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Looks up and wires the children, then fixes the default mode. Order matters:
     * initSoftKeyBoard binds the keyboard to et, so it must follow the lookup of et.
     * parameDefaultStyle sends to myHandler, so it must come after myHandler is created.
     */
    public void init() {
        refreshSortId();
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        focusView.setOnFocusChangeListener(this);
        bdqView = (RelativeLayout) findViewById(R.id.bdq_view);
        bdqNaviBar = (RelativeLayout) findViewById(R.id.openendedfundNeviBar);
        zjlsView = (LinearLayout) findViewById(R.id.zjls_view) ;
        historyListView = (ListView) findViewById(R.id.history_listView);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        // The adapter copies the rows, so the cursor is closed at once.
        if (cursor != null) {
            cursor.close();
        }
        historyListView.setAdapter(searchLogListAdapter);
        // The history list shares onItemClick with the table and the dropdown. Its touch listener
        // lets onTouch hide the keyboard while the list is dragged.
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);
        
        // Built while defaultMlds and table_Heads are still null, because parameDefaultStyle runs
        // at the end of init; receive replaces this model.
        model = new AndroidMarketOrderTableLandscapeModel();
        pageTitle = (TextView) findViewById(R.id.jjrg_title);
        
        btnBack = (Button) findViewById(R.id.btnFh);
        btnBack.setOnClickListener(this);
        
        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        
        et = (AutoCompleteTextView) findViewById(R.id.auto_query);
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setOnItemClickListener(this);
        et.setOnKeyListener(this);
        // Starts with no cursor. The keyboard listener lets the adapter call hideSoftKeyboard
        // below.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        et.setAdapter(stockListAdapter);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            // Search trigger. Typing "60000" arms enlager, and the sixth digit saves the code and
            // starts the search. Clearing the field after a search closes the search layout and
            // requests rows 0 to 20 of the paging form with an empty code.
            @Override
            public void afterTextChanged(Editable s) {
                if (et.getText()!=null ) {
                    String temStr = et.getText().toString();
                    if (temStr.length() < 6) {
                        enlager = true;
                    }
                    // The length-0 check also re-arms enlager through the check above, so the
                    // clear path and the next six-character search both stay reachable.
                    if (hasSearch && temStr.length() == 0 && enlager) {
                        hasSearch = false;
                        hideSoftKeyBoards();
                        setCtrlVisibility(true);
                        // Always the rz paging form, whatever the current mode.
                        StringBuffer sb = new StringBuffer(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2).append(0)
                                                   .append(RZ_CODEREQUEST_3).append(20) ;
                        MiddlewareProxy.request(2604,PAGE_ID,getInstanceId(),sb.toString());
                    }else if (temStr.length() == 6 && enlager) {
                        enlager = false;
                        saveCodeToSeachLog(temStr);
                        handleCode(temStr,HANDLER_AUTO_SEARCH);
                    }
                    // Keeps the caret after the last character after each edit.
                    et.setSelection(s.length());
                }
            }

        });
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        // Sorting by header tap is off; mHandler comes from the superclass.
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);

        // Slides the search layout out in hiddenListView.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        myHandler= new MyHandler();
        initSoftKeyBoard();
        
        // Each date field opens its picker both on click and on gaining focus.
        startDateEt = (EditText) findViewById(R.id.start_date_et) ;
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et) ;
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        // DatePicker months start at 0; both format helpers add 1. Each listener stores the
        // request form and the shown form, then fills its field.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }
        };
        startImage = (ImageView) findViewById(R.id.start_date_iv) ;
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        queryBtn = (Button) findViewById(R.id.btn_cx) ;
        queryBtn.setOnClickListener(this) ;
        
        parameDefaultStyle();
    }

    /**
     * Default rq mode. The header rebuild is queued as UPDATE_VIEW, so it runs through MyHandler
     * after init returns. parseRuntimeParam may switch the mode before that message is handled.
     */
    private void parameDefaultStyle() {
        isFinancingMarkPage=false;
        PAGE_ID = RQDBQUERY_PAGEID ;
        table_Heads = getContext().getResources().getStringArray(R.array.rq_mark_list_title);
        defaultIds = rqIds ;
        defaultMlds = mRqIds ;
        Message msg = new Message();
        msg.what=UPDATE_VIEW ;
        myHandler.sendMessage(msg);
    }

    /**
     * Every MiddlewareProxy.request here passes this id. It is -1 when QueueManagement throws
     * QueueFullException, which is only printed.
     */
    public int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Passing null hides every shown custom keyboard, because no entry's view is null once init
     * has run.
     */
    @Override
    public void onBackground() {
        handleSoftKeyBoard(null);
    }

    @Override
    public void onForeground() {
        
    }

    

    /**
     * Dropping the model and the adapter turns later refreshTableItems calls and posted adapter
     * updates into no-ops; the view is also taken out of QueueManagement.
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

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    /**
     * Only a value type of 5 is read, and its value must be an Integer mode code. Type -1 shows
     * the bdq views and keeps the rq default. Any other code shows them and re-posts UPDATE_VIEW,
     * which hides bdqView again in the zjls and hyls modes.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            int type = (Integer) param.getValue();
            bdqView.setVisibility(View.VISIBLE);
            bdqNaviBar.setVisibility(View.VISIBLE) ;
            if (type == -1) {
                return;
            }
           
            if (type == 2670) {
                isFinancingMarkPage=true;
                table_Heads = getContext().getResources().getStringArray(R.array.rz_mark_list_title);
                PAGE_ID = RZDBQUERY_PAGEID ;
                defaultIds = rzIds ;
                defaultMlds = mRzIds ;
            } else if(type==2672){
                isQueryzjls = true ;
                // The gzzq variant has its own ids and header array.
                if (MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0) == 1) {
                    defaultIds = gzzq_ZjlsIds ;
                    defaultMlds = gzzq_mZjlsIds ;
                    table_Heads = getContext().getResources().getStringArray(R.array.gzzq_zjls_list_title);
                } else {
                    defaultIds = zjlsIds ;
                    defaultMlds = mZjlsIds ;
                    table_Heads = getContext().getResources().getStringArray(R.array.zjls_list_title);
                }
                PAGE_ID = 2017 ;
            }else if(type==2673){
                isQueryhyls = true ;
                defaultIds = hylsIds ;
                defaultMlds = mHylsIds ;
                PAGE_ID = 2018 ;
                table_Heads = getContext().getResources().getStringArray(R.array.hyls_list_title);
            }
            // The header must be rebuilt for the new ids and heads before the first reply arrives.
            Message msg = new Message();
            msg.what=UPDATE_VIEW ;
            myHandler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
    	sendRefreshRequest();
    }
    
    /**
     * Without a login this opens the login frame instead. Otherwise only the first call sends. The
     * zjls mode has priority, then hyls, then the page id chooses between the rz paging form and
     * the bare rq form.
     */
    public void sendRefreshRequest() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else if( !hasReqFirst ){
            StringBuffer  requestContent= null ;
            if(isQueryzjls){
                // The zjls mode starts with today as both ends of the range, and the fields are
                // filled to match.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                mEndTimeStr = parseDateToString(year, month,date) ;
                displayEndDate = parseToDisplayDateString(year, month, date) ;
                endDateEt.setText(displayEndDate);
                mStartTimeStr = parseDateToString(year, month,date) ;
                displayStartDate = parseToDisplayDateString(year, month, date) ;
                startDateEt.setText(displayStartDate);
                requestContent = new StringBuffer(QUERY_ZJLS_REQUESTT_1);
                requestContent.append(mStartTimeStr) ;
                requestContent.append(QUERY_ZJLS_REQUESTT_2) ;
                requestContent.append(mEndTimeStr) ;
            }else if(isQueryhyls) {
                // hyls asks for rows starting at 0, 20 rows long.
                requestContent = new StringBuffer(QUERY_HYLS_REQUESTT_1);
                requestContent.append(0);
                requestContent.append(QUERY_HYLS_REQUESTT_2);
                requestContent.append(20);
            }else {
                if(PAGE_ID == RZDBQUERY_PAGEID){
                    requestContent = new StringBuffer(RZ_CODEREQUEST_1);
                    requestContent.append(RZ_CODEREQUEST_2);
                    requestContent.append(0);
                    requestContent.append(RZ_CODEREQUEST_3);
                    requestContent.append(20);
                }else if(PAGE_ID==RQDBQUERY_PAGEID){
                    requestContent = new StringBuffer(RQ_CODEREQUEST_1);
                }
            }
            MiddlewareProxy.request(2604,PAGE_ID,getInstanceId(),requestContent.toString());
            // Set after sending, so later request calls do nothing; further data comes only from
            // scrolling, code searches and the date query.
            hasReqFirst = true ;
        }
    }

    /**
     * The toast must be posted to the UI thread. The frame switch to 2602 is marked as not running
     * in the UI thread and goes through the middleware.
     */
    private void gotoWeituoLoginFirst() {
        post(new Runnable() {
            @Override
            public void run() {
                HXToast toast = null;
                toast = HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                        4000, 1);
                toast.show();
            }
        });
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * The first visible row is kept in the application only when the list has rows. getRequestText
     * then uses it as the start row, and receive scrolls back to it and clears it.
     */
    @Override
    public void savePageState() {
        ListStateStruct listState = new ListStateStruct();
        listState.firstVisiblePosition =listview.getFirstVisiblePosition();
        int count = listview.getCount();
        if (count > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setMarketListState(listState);
        }
        
    }

    
    private void refreshSortId(){
        sendToServerMessage= SPHelper.getStringSPValue(getContext(), "_sp_hexin_table", "marketOrder");
    }
    
    /**
     * Builds the paging window around the visible rows. With a model loaded, the size is the
     * visible count plus 40, capped at 100. The start is 20 rows above the first visible row, not
     * below 0. For first 30 and last 39 this gives size min(9+40,100)=49 and start 10. With no
     * rows the request is 0 and 100. A saved list state replaces the start.
     */
    private String getRequestText() {
        StringBuilder sb = new StringBuilder();
        int start, last, size;
        int rowsCount=100;
        start = 0;
        if (model != null && model.rows > 0) {
            start = listview.getFirstVisiblePosition();
            last = listview.getLastVisiblePosition();
            // The size must be taken from the unshifted start; shifting first would add 20 to
            // last-start.
            size = Math.min(last - start + 40, rowsCount);
            start = Math.max(start - 20, 0);
        } else {
            start = 0;
            size = rowsCount;
        }
        if(sendToServerMessage==null){
            sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        ListStateStruct struct = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
        if (struct != null && struct.firstVisiblePosition != -1) {
            start = struct.firstVisiblePosition;
        } 
        // hyls has its own form. Every other mode uses the rz paging form with an empty code.
        if(isQueryhyls){
            sb.append(QUERY_HYLS_REQUESTT_1);
            sb.append(start);
            sb.append(QUERY_HYLS_REQUESTT_2);
            sb.append(size);
        }else {
            sb.append(RZ_CODEREQUEST_1) ;
            sb.append(RZ_CODEREQUEST_2);
            sb.append(start);
            sb.append(RZ_CODEREQUEST_3);
            sb.append(size);
        }
        return sb.toString();
    }
    
    
    /**
     * model.scrollPos is the first row held and model.rows the number held. Since && binds tighter
     * than ||, a request goes out when the first visible row is above the window, or when rows are
     * loaded and the last visible row reaches the window's end. With scrollPos 0 and rows 20, a
     * last visible row of 20 sends one.
     */
    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int pos1 = listview.getFirstVisiblePosition();
        int pos2 = listview.getLastVisiblePosition();
        int pos3 = model.scrollPos;
        boolean isSendRequest = false;
        if (pos1 < pos3 || pos2 >= pos3 + model.rows && model.rows > 0) {
            isSendRequest = true;
        }
        if (isSendRequest) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),getRequestText() );
        }
    }
    
    /**
     * Acts only in the rz mode. It rereads the sort preference and requests the current window
     * again.
     */
    @Override
    public void dataSetChanged() {
    	if( isFinancingMarkPage ){
    		refreshSortId();
    		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),getRequestText());
    		 if (simpleListAdapter != null) {
    	            simpleListAdapter.notifyDataSetChanged();
    	        }
		}
    }
    
    /**
     * Tells the table, the history list and the search dropdown apart by parent. The table opens a
     * stock page only outside the zjls and hyls modes. The two lists feed the chosen code back
     * into the field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listview) {
            if(isQueryzjls || isQueryhyls)
                return ;
            if (model != null) {
                EQBasicStockInfo info = null;
                closeSoftKeyBoards();
                // Rows outside the loaded window have no data in the model.
                if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
                    return;
                }
                if (model.getCtrlId() != CTRL_ID) {
                    // 不是股票代码列表
                    return;
                }
                // Turns the list position into a model row: with scrollPos 40, position 45 reads
                // row 5.
                int nPos = model.getScrollPos();
                if (nPos > 0) {
                    position = position - nPos;
                }
                // receive stored name and code in this cell as name\ncode, so part 0 is the name
                // and part 1 the code. info stays null when the cell does not split in two.
                String value = model.getValueById(position, 2103);
                if (value != null) {
                    String[] obj = value.split("\n");
                    if (obj != null && obj.length > 1) {
                        String gpmc = obj[0];
                        String gpdm = obj[1];

                        if (gpdm != null && !"".equals(gpdm)) {
                            info = new EQBasicStockInfo(gpmc, gpdm);
                        }
                    }
                }
                EQGotoFrameAction gotoFrameAction = null;
                // The rz mode opens frame 2649, the other modes frame 2650.
                if(isFinancingMarkPage){
                    gotoFrameAction = new EQGotoFrameAction(1, 2649);
                }else{
                     gotoFrameAction = new EQGotoFrameAction(1, 2650);
                }
                EQGotoParam param = new EQGotoParam(0, info);
                gotoFrameAction.setParam(param);
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
        } else if (parent == historyListView) {
            if (searchLogListAdapter == null) {
                return;
            }
            // Both list branches go through handleCode with HANDLER_SET_EDIT_CODE_FROM_LIST, which
            // writes the code into the field and lets the TextWatcher start the search.
            String code = searchLogListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
            handleCode(code,HANDLER_SET_EDIT_CODE_FROM_LIST);
            
        } else {
            if (stockListAdapter == null) {
                return;
            }
            String code = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
            handleCode(code,HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
    }
    
   
    /**
     * Dispatch by view id. Back destroys the custom keyboards, hides the system one and sends a
     * back action. The search button clears the field, which can reload the table through the
     * TextWatcher. The field opens the search layout. The date views open pickers, and btn_cx
     * sends the date query.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == R.id.btnFh) {
            closeSoftKeyBoards();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            EQBackAction gotobackAction = new EQBackAction(1);            
            MiddlewareProxy.executorAction(gotobackAction);
        } else if (id == R.id.btn_Search) {
                hideSoftKeyBoards();
                et.setText("");
        } else if (id == R.id.auto_query) {
            normalLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            handleSoftKeyBoard(v);
        }else if(id == R.id.start_date_iv || id ==R.id.start_date_et){
            showDatePickerDialog(DIALOG_STARTTIME);
        }else if(id == R.id.end_date_iv || id == R.id.end_date_et){
            showDatePickerDialog(DIALOG_ENDTIME);
        }else if(id == R.id.btn_cx){
            String startDate = mStartTimeStr ;
            String endDate = mEndTimeStr ;
            // yyyyMMdd strings compare as whole numbers in date order and fit an int. If either
            // date is empty the check is skipped and the query is sent with that value empty.
            if(startDate!=null && !"".equals(startDate)){
                if(endDate !=null && !"".equals(endDate)){
                    if(Integer.parseInt(startDate)>Integer.parseInt(endDate)){
                        showMsgDialog(0, "开始时间不能大于结束时间");
                        return ;
                    }
                }
            }
            StringBuffer send= new  StringBuffer(QUERY_ZJLS_REQUESTT_1);
            send.append(startDate);
            send.append(QUERY_ZJLS_REQUESTT_2);
            send.append(endDate);
            MiddlewareProxy.request(2604,PAGE_ID,getInstanceId(),send.toString());
        }
    }
    
    /**
     * Modal notice with a single button that only dismisses it.
     */
    public void showMsgDialog(int resId, String message) {
        new AlertDialog.Builder(getContext())
        .setTitle(getResources().getString(R.string.revise_notice)).setMessage(message)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Only gaining focus matters. handleSoftKeyBoard shows the custom keyboard when v is et and
     * hides it otherwise. et also opens the search layout with the caret at the end, and the date
     * fields open their picker.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handleSoftKeyBoard(v);
            int id = v.getId();
            if(id==R.id.auto_query){
                normalLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                Editable text = et.getText();
                if (text != null) {
                    String s = text.toString();
                    if (s != null) {
                        Selection.setSelection(text, s.length());
                    }
                }
            }else if(id==R.id.start_date_et){
                showDatePickerDialog(DIALOG_STARTTIME);
            }else if(id==R.id.end_date_et){
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }
    }

    
    /**
     * Only key-down events are handled. For back, the single registered keyboard has kbId 0, so
     * either result of handleSoftKeyBoard leads to setCtrlVisibility(false). The key counts as
     * handled only when that closes an open search layout.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean isSetBack = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int tempID = handleSoftKeyBoard(null);
            if (tempID == -1 || tempID == 0) {
                isSetBack = setCtrlVisibility(false);
            } else {
                isSetBack = true;
            }
        }
        return isSetBack;
    }

    /**
     * Returns false, so the history list still scrolls after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == historyListView && MotionEvent.ACTION_MOVE == action) {
            handleSoftKeyBoard(null);
        }
        return false;
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that ran
     * init.
     */
    private class MyHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            
           int id = msg.what;
           switch (id) {
            // Sets the title and visibility for the mode; the rz mode keeps the title from the
            // layout. The header is then rebuilt from table_Heads with one -1 color per column.
            case UPDATE_VIEW:
                if(isQueryzjls){
                    pageTitle.setText("历史资金流水查询");
                    bdqView.setVisibility(View.GONE);
                    zjlsView .setVisibility(View.VISIBLE);
                }else if(isQueryhyls){
                    bdqView.setVisibility(View.GONE);
                    pageTitle.setText("实时合约流水");
                }else{
                    if(!isFinancingMarkPage){
                        pageTitle.setText("融券券源查询");
                    }
                }
                columnColors = new int[table_Heads.length];
                for (int i = 0; i < table_Heads.length; i++) {
                    columnColors[i] = -1 ;
                }
                header.setModel(model);
                header.setValues(table_Heads, columnColors);
                listview.setListHeader(header);
                break;
            // The code in msg.obj becomes the value of control 2102, and the paging values of
            // controls 36694 and 36695 stay empty.
            case HANDLER_AUTO_SEARCH:
                hideSoftKeyBoards();
                setCtrlVisibility(true);
                StringBuffer sb = new StringBuffer(RZ_CODEREQUEST_1).append((String)msg.obj).append(RZ_CODEREQUEST_2)
                                           .append(RZ_CODEREQUEST_3);
                MiddlewareProxy.request(2604,PAGE_ID,getInstanceId(),sb.toString());
                break;
            // Clearing first re-arms enlager through the TextWatcher, and so does the flag set
            // here. Setting a six-character code then starts HANDLER_AUTO_SEARCH. When hasSearch
            // is true, the clearing step also sends the unfiltered reload.
            case HANDLER_SET_EDIT_CODE_FROM_LIST:
                setCtrlVisibility(true);
                et.setText(null);
                et.clearFocus();
                if (et != null) {
                    enlager = true;
                    et.setText((String) msg.obj);
                }
                break;
            // Only closes the search layout.
            case HANDLER_CODE_REQUEST:
                setCtrlVisibility(true);
            }
        }
    };
    
    /**
     * A table reply becomes a model of row by (ids-1) cells. The id at index 0 fills column 0. A
     * 2102 at index 1 is added to that cell after \n, and a 2142 at index 1 after a space. Each
     * later index i fills column i-1, and empty strings show as "--". With rzIds, column 0 is
     * name\ncode and columns 1 and 2 come from 3725 and 2108. A text reply with id 0 clears the
     * table and shows its message.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct != null) {
            if (struct instanceof StuffTableStruct) {
                if (defaultIds == null) {
                    return;
                }
                StuffTableStruct temp = (StuffTableStruct) struct;
                int row = temp.getRow();
                int col = temp.getCol();
                int size = defaultIds.length;
                // One column fewer than ids, because index 1 merges into column 0.
                int[][] colors = new int[row][size-1];
                String[][] values = new String[row][size-1];
                for (int i = 0; i < size; i++) {
                    if(i>= defaultIds.length ){
                        break ;
                    }
                    int id = defaultIds[i];
                    if(id==5){
                        id = 4 ;
                    }
                    String[] data = temp.getData(id);
                    int[] rowcolors = temp.getDataColor(id);
                    if(i==0&&id==2103){
                        if (data != null) {
                            for (int j = 0; j < row; j++) {
                                if(!("".equals(data[j]))){
                                    values[j][i] = data[j];
                                }else{
                                  values[j][i] = "--" ;
                                }
                                colors[j][i] = rowcolors[j];
                            }
                        }
                    }else if(i==1&&id==2102){
                        if (data != null) {
                            for (int j = 0; j < row; j++) {
                               if(!("".equals(data[j]))){
                                values[j][i-1] += "\n"+data[j];
                               }else{
                                 values[j][i-1] += "\n--" ;  
                               }
                                colors[j][i] = rowcolors[j];
                            }
                        }
                    }else if(i==0&&id==2141){
                         if(data!=null){
                             for (int j = 0; j < row; j++) {
                              if(!("".equals(data[j]))){
                                  values[j][i] = data[j];
                              }else{
                                values[j][i] = "--" ;
                              }
                              colors[j][i] = rowcolors[j];
                            }
                         }
                    }else if(i==1&&id==2142){
                        if(data!=null){
                            for (int j = 0; j < row; j++) {
                             if(("".equals(data[j]))){
                                 values[j][i-1] +=" ";
                             }else{
                                 values[j][i-1] +=" " + data[j];
                             }
                           }
                        }
                    }else{
                        if (data != null) {
                            for (int j = 0; j < row; j++) {
                                if(!("".equals(data[j]))){
                                    values[j][i-1] = data[j];
                                }else{
                                  values[j][i-1] = "--" ;
                                }
                                colors[j][i-1] = rowcolors[j];
                            }
                        }
                    }
                }

                AndroidMarketOrderTableLandscapeModel tempModel = new AndroidMarketOrderTableLandscapeModel();
                tempModel.ids =defaultMlds ;
                tempModel.rows = row;
                tempModel.values = values;
                tempModel.colors = colors;
                tempModel.tableHeads = table_Heads;
                // The zjls mode keeps the reply's column count; the other modes drop one for the
                // merged column.
                if(isQueryzjls){
                    tempModel.cols = col;
                }else{
                    tempModel.cols = col - 1;
                }
                // The total comes from extra 34056 only when bits 0x7000 of its type equal 8192. A
                // total of 0 or -1 shows the no-data dialog in every mode but zjls.
                int type = temp.getDataType(34056);
                if ((type & 0x7000) == 8192) {
                    Object obj = temp.getExtData(34056);
                    tempModel.totalSize = (obj != null ? (Integer) obj : 0);
                }
                if( (tempModel.totalSize==-1 || tempModel.totalSize==0) && !isQueryzjls  ){
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(0, "没有查询到符合条件的数据");
                        }
                    });
                }
                // scrollPos comes from extra 34055 under the same type test; refreshTableItems and
                // onItemClick use it as the window start.
                int type2 = temp.getDataType(34055);
                if ((type2 & 0x7000) == 8192) {
                    Object obj2 = temp.getExtData(34055);
                    tempModel.scrollPos = (obj2 != null ? (Integer) obj2 : 0);
                }
                // Recorded for the TextWatcher, whose clear path reloads only after a search has
                // filled the table.
                if(et.getText().toString()!=null && !"".equals(et.getText().toString())){
                    hasSearch = true;
                }else{
                    hasSearch = false;
                }
                // The model field changes at once. The adapter gets the same object later on
                // mHandler's thread, where a saved list position is restored once and then
                // removed.
                model = tempModel;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (simpleListAdapter != null) {
                            simpleListAdapter.setItems(tempModel);
                            simpleListAdapter.notifyDataSetChanged();
                            ListStateStruct listState = ((HexinApplication) getContext().getApplicationContext())
                                    .getMarketListState();
                            if (listState != null && listState.firstVisiblePosition != -1) {
                                listview.setSelection(listState.firstVisiblePosition);
                                ((HexinApplication) getContext().getApplicationContext()).setMarketListState(null);
                            }
                        }
                    }
                });
                // An empty table also gets its own notice.
                if(row == 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(0, getResources().getString(R.string.no_security_return));
                        }
                    });
                }
            } else if (struct instanceof StuffTextStruct) {
                StuffTextStruct text = (StuffTextStruct) struct;
                // Only id 0 is handled: the table becomes an empty model that keeps the current
                // headers.
                int id = text.getId();
                if (id == 0) {
                    AndroidMarketOrderTableLandscapeModel tempModel = new AndroidMarketOrderTableLandscapeModel();
                    tempModel.ids=null;
                    tempModel.rows =0 ;
                    tempModel.cols =0;
                    tempModel.values = null;
                    tempModel.colors = null;
                    tempModel.totalSize =0;
                    tempModel.scrollPos = 0;
                    tempModel.tableHeads = table_Heads;
                    content = text.getContent();
                    model = tempModel;
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (simpleListAdapter != null) {
                                simpleListAdapter.setItems(tempModel);
                                simpleListAdapter.notifyDataSetChanged();
                                ListStateStruct struct = ((HexinApplication) getContext().getApplicationContext())
                                        .getMarketListState();
                                if (struct != null && struct.firstVisiblePosition != -1) {
                                    listview.setSelection(struct.firstVisiblePosition);
                                    // 置空
                                    ((HexinApplication) getContext().getApplicationContext()).setMarketListState(null);
                                }
                            }
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(0, content);
                        }
                    });
                }
            }
        }
    }

    /**
     * Picks up the ids and heads of the current mode when it is built; receive overwrites both
     * anyway.
     */
    class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            ctrlId = CTRL_ID;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    
    /**
     * Links one SoftKeyboard to the view it serves. handleSoftKeyBoard returns kbId when it hides
     * that keyboard.
     */
    private class EditSoftKayBoard {
        public static final int PRODUCT_CODE_ID = 0;
        SoftKeyboard softKeyBoard;
        int kbId;
        View view;
    }

    /**
     * Acts only when et's IME action id is 7. The text is logged even if EQUtils.checkStockCode
     * rejects it, and only an accepted code is searched.
     */
    @Override
    public void onImeAction(final int actionId, final View v) {
        if (et == null) {
            return;
        }
        if (et.getImeActionId() == 7) {
            String code = et.getText().toString();
            saveCodeToSeachLog(code);
            boolean isStockExist = EQUtils.checkStockCode(code);
            if (isStockExist) {
                Message msg = new Message();
                msg.what=HANDLER_AUTO_SEARCH ;
                msg.obj = code;
                myHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Called through the adapter's keyboard listener. It hides every custom keyboard and returns
     * false.
     */
    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }
    
    public Cursor getSearchLogCursor() {
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }
    
    /**
     * A null code is ignored. Otherwise the code is recorded, the history list gets a fresh
     * cursor, and the search is logged together with the text from before the last edit.
     */
    private void saveCodeToSeachLog(String code) {
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }
    
    /**
     * Hides the keyboards before the message is queued. A null code only hides them.
     */
    private void handleCode(String code, int hander) {
        handleSoftKeyBoard(null);
        if (code != null) {
            Message msg = new Message();
            msg.what=hander;
            msg.obj=code ;
            myHandler.sendMessage(msg);
        }
    }
    
    /**
     * Returns true only when the search layout was open, which is when normalLayout is GONE, and
     * starts closing it; onKey uses the result as its handled flag.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        boolean tag=false ;
        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            tag= true;
        }
        return tag;
    }
    
    /**
     * The table layout comes back at once. The search layout slides out and becomes GONE when the
     * animation ends, and changeForce then moves focus to focusView so et loses it. The listener
     * is set again on each call because the animation object is shared.
     */
    private void hiddenListView(final boolean changeForce) {
        normalLayout.setVisibility(View.VISIBLE);
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.search_code_layout);
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if(changeForce){
                        focusView.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }
    
    /**
     * Clearing first keeps a repeated call from adding a second entry for et.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard aSoftKeyboard = new SoftKeyboard(getContext(), 0);
        aSoftKeyboard.setOnImeActionListener(this);
        aSoftKeyboard.setEdit(et);
        EditSoftKayBoard editSoftKayBoard = new EditSoftKayBoard();
        editSoftKayBoard.view = et;
        editSoftKayBoard.softKeyBoard = aSoftKeyboard;
        editSoftKayBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(editSoftKayBoard);
    }
    
    /**
     * The entry whose view is focusView gets the custom keyboard. The system keyboard is hidden in
     * a posted task, so the hide runs after the current focus handling. Below API 14 the raw input
     * type is set to TYPE_NULL. Every other entry is hidden. The result is the kbId of the last
     * keyboard actually hidden, or -1 if none was, so null hides all.
     */
    private int handleSoftKeyBoard(final View focusView) {
        int tempID = -1;
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return tempID;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }
            SoftKeyboard skeyboard = esk.softKeyBoard;
            if (skeyboard == null) {
                continue;
            }
            if (esk.view == focusView) {
                post(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                displaySoftKeyBoard(skeyboard);
                if (Build.VERSION.SDK_INT < 14) {
                    if (focusView instanceof AutoCompleteTextView) {
                        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) focusView;
                        autoCompleteTextView.setRawInputType(InputType.TYPE_NULL);
                    } else if (focusView instanceof EditText) {
                        EditText editText = (EditText) focusView;
                        editText.setRawInputType(InputType.TYPE_NULL);
                    }
                }
            } else {
                if (hideSoftKeyBoard(skeyboard)) {
                    tempID = esk.kbId;
                }
            }
        }
        return tempID;
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
        if (!softKeyboard.isInputViewShown()) {
            softKeyboard.showWindow(true, getContext());
        }
    }

    /**
     * Reports whether the keyboard was shown and so was really hidden.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
        boolean tag = false;
        if (softKeyboard.isInputViewShown()) {
            softKeyboard.hideWindow();
            tag = true;
        }
        return tag;
    }
    
    /**
     * Unlike hideSoftKeyBoards, this also destroys each keyboard; it is used when leaving for
     * another page.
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
            SoftKeyboard skeyboard = esk.softKeyBoard;
            if (skeyboard == null) {
                continue;
            }
            skeyboard.hideWindow();
            skeyboard.onDestroy();
        }
    }
    
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if (esk == null) {
                continue;
            }
            SoftKeyboard skeyboard = esk.softKeyBoard;
            if (skeyboard == null) {
                continue;
            }
            skeyboard.hideWindow();
        }
    }
    
    /**
     * Produces yyyyMMdd from a zero-based month, so month 0 and day 7 end the string with 0107;
     * showDatePickerDialog parses this layout back.
     */
    private String parseDateToString(int year,int monthOfYear,int dayOfMonth) {
        return new StringBuilder()
        .append(year).append(pad(monthOfYear+1))
        .append(pad(dayOfMonth)).toString();
    }
    
    
    private String parseToDisplayDateString(int year,int monthOfYear,int dayOfMonth) {
        return new StringBuilder()
        .append(year).append("-").append(pad(monthOfYear+1)).append("-")
        .append(pad(dayOfMonth)).toString();
    }
    
    /**
     * Only values below 10 get a leading zero: 3 gives "03" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10){
            return String.valueOf(c);
        }else{
            return "0" +  String.valueOf(c);
        }
    }
    
    /**
     * Opens today's date unless the chosen field already has a date. That date is read back by
     * fixed substrings of the yyyyMMdd form, and 1 is taken off the month for DatePickerDialog.
     */
    private void showDatePickerDialog(int choose){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dlg = null;
        if(choose == DIALOG_STARTTIME){
            if(mStartTimeStr!=null && !"".equals(mStartTimeStr)){
                year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                month = Integer.parseInt(mStartTimeStr.substring(4, 6))-1;
                date = Integer.parseInt(mStartTimeStr.substring(6, 8));
            }
            dlg = new DatePickerDialog(getContext() , mStartDateSetListener, year, month, date);
        }else if(choose == DIALOG_ENDTIME){
            if(mEndTimeStr!=null && !"".equals(mEndTimeStr)){
                year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                month = Integer.parseInt(mEndTimeStr.substring(4, 6))-1;
                date = Integer.parseInt(mEndTimeStr.substring(6, 8));
            }
            dlg = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, date);
        }
        if(dlg!=null){
             dlg.show();
        }
    }
    
    @Override
    public int OnNotifyProcess(String info) {
        return 0;
    }
    
    /**
     * A back key, on both down and up, first closes a shown custom keyboard and is consumed. Only
     * with none shown does it go on to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Hides at most one keyboard, the first one found shown. It relies on init having built
     * editSoftKayBoardList.
     */
    public boolean checkForSoftKeyBoards(){
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard esk = editSoftKayBoardList.get(i);
            if(esk==null){
                continue;
            }
            SoftKeyboard skeyboard = esk.softKeyBoard;
            if(skeyboard==null){
                continue;
            }
            if(skeyboard.isInputViewShown()){
                skeyboard.hideWindow();
                return true ;
            } 
        }
        return false ;
    }


    @Override
    public void onActivity() {
        
    }

    @Override
    public void onPageFinishInflate() {
        
    }
    
}
