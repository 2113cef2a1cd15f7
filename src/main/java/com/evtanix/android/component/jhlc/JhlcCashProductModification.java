/*
 * Shows the user's products in a draggable table and lets them modify, cancel or redeem one. The
 * mode comes from a frame id that parseRuntimeParam receives. After init binds the views,
 * parseRuntimeParam sets frameId, pageId and which rows are visible, and request sends the first
 * query. receive turns the reply into the table model and the dropdown entries. Picking a row in
 * the table or the popup moves bankIndex, where 0 is the placeholder and row n is entry n+1, and
 * fills the detail fields. The action button checks the input and opens a confirmation dialog; its
 * OK sends a ctrl-formatted request text. Text replies come back as dialogs, and some of those
 * dialogs query again.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.TitleBarStructSwitchFactory;
import com.evtanix.android.view.SwitchButton;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * jhlc cash product modification 
 *
 */
public class JhlcCashProductModification extends
        ColumnDragableTableWeiTuo implements Component,
        ComponentContainer,NetWorkClinet,View.OnClickListener,SwitchButton.OnCheckedChangeListener,View.OnFocusChangeListener,View.OnTouchListener,HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister,PopupWindow.OnDismissListener {
    /**
     * Per-cell colours, shaped rows by header-id count, rebuilt on every table reply.
     */
    private int[][] colors;
    /**
     * One entry per header id, each set to -1, then passed to header.setValues.
     */
    private int[] columnColors;
    /**
     * Cell text, shaped like colors; a column with no values or no colours keeps null cells.
     */
    private String[][] values;
    /**
     * Handed to each new table model as its first id list; receive replaces it with the header ids
     * right after the model is built.
     */
    private int[] defaultMlds;
    /**
     * 初始化jhlc编辑界面的布局
     * 
     */
    private RelativeLayout  etDateLayout,pauseLayout,bankSpinner,availShare,switchButtonLayout,inputLayout;
    /**
     * etDate holds the keep-period date and etPauseData the pause date, both as yyyyMMdd;
     * triggerMoney holds the amount or the share count.
     */
    private EditText etDate,etPauseData,triggerMoney;
    private CheckBox putoff;
    private SwitchButton switchButton;
    private Button btnOption;
    private TextView currentBankName,availShareValue,subscriptionMoney;
    private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
    private PopupWindow popupWindow;
    private String btnOptionString;
    private String availValue = "";
    /**
     * Read once in init: isJeStyle is true only when jhlc_cash_sh_style is 10000, and the two show
     * flags are true when their properties equal 0.
     */
    private boolean etDateIsShow,inputEditIsShow,isJeStyle;
    /**
     * When this is 1, the date row is hidden every time the pause row is shown.
     */
    private int qsType;
    
    public JhlcCashProductModification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JhlcCashProductModification(Context context) {
        super(context);
    }
    
    /**
     * Finds and wires every view field; the other methods that touch views assume this has run,
     * and it is called from onPageFinishInflate.
     */
    private void init(){
	simpleListAdapter = new SimpleListAdapter();
	listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
	listview.setAdapter(simpleListAdapter);
	listview.setOnScrollListener(this);
	listview.setOnItemClickListener(this);
	listview.setDragableListViewTouchListener(this);
	header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
	header.setSortable(false);
	//初始化表格的头部数据
	header.setMhandler(mHandler);
	//初始化页面
	subscriptionMoney = (TextView) findViewById(R.id.subscription_money);
	triggerMoney = (EditText) findViewById(R.id.subscription_money_value);
	//切换按钮
	switchButton = (SwitchButton) findViewById(R.id.switchbtn);
	switchButton.setTextOn("正常");
	switchButton.setTextOff("停止");
	switchButton.setOnClickListener(this);
	switchButton.setOnCheckedChangeListener(this);
	availShareValue = (TextView) findViewById(R.id.avail_share_value);
	btnOption = (Button) findViewById(R.id.button_option);
	btnOption.setOnClickListener(this);
	inputLayout = (RelativeLayout) findViewById(R.id.input_edit);
	// For the qsid value 552 the amount row starts hidden; for frame 3024, parseRuntimeParam sets
	// its visibility again from inputEditIsShow.
	String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
	//552 不显示金额输入框
	if("552".equals(qsid))inputLayout.setVisibility(GONE);
	switchButtonLayout = (RelativeLayout) findViewById(R.id.switch_button);
	availShare = (RelativeLayout) findViewById(R.id.avail_share);
	putoff = (CheckBox) findViewById(R.id.cb_putoff);
	etDate = (EditText) findViewById(R.id.et_date);
	etDate.setOnClickListener(this);
	etDate.setOnFocusChangeListener(this);
	etDateLayout = (RelativeLayout) findViewById(R.id.et_date_layout);
	
	etPauseData = (EditText) findViewById(R.id.et_pause_date);
	etPauseData.setOnClickListener(this);
	etPauseData.setOnFocusChangeListener(this);
	pauseLayout = (RelativeLayout) findViewById(R.id.pause_date_layout);
	// These flags decide which rows parseRuntimeParam, setDetailData and ChenckChanged show, so
	// they must be read before those methods run.
	isJeStyle = MiddlewareProxy.getFunctionManager().getProperty("jhlc_cash_sh_style", 0)==10000;
	inputEditIsShow = MiddlewareProxy.getFunctionManager().getProperty("is_jhlc_cash_produc_money", 0)==0;
	etDateIsShow = MiddlewareProxy.getFunctionManager().getProperty("is_jhlc_cash_produc_data", 0)==0;
	qsType = MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0);
	bankSpinner = (RelativeLayout) findViewById(R.id.bank_row);
	bankSpinner.setOnClickListener(this);
	currentBankName = (TextView) findViewById(R.id.bank_name);
	//先设置一条默认数据 等数据拿到的时候再使用真实数据替换掉
	setSpinnerData(defaultHasData);
	selectSpinnerForUpdateUI(0);
    }

    /**
     * For the action button the checks run in a fixed order: data loaded, product chosen, keep
     * date filled if its row is visible, amount filled if its row is visible. The first failure
     * shows an alert and stops. bankIndex-1 is passed because dropdown entry 0 is the placeholder,
     * so entry 3 maps to table row 2.
     */
    @Override
    public void onClick(View v) {
	if(v.getId()==R.id.btnMore){
	    MiddlewareProxy.executorAction(new EQBackAction(1));
	}else if(v.getId()==R.id.button_option){
	    if(!hasData){
		showAlert("没有获取到产品列表!");
		return;
	    }
	    if(bankIndex<=0||!isChoose){
		showAlert("请选择产品!");
		return;
	    }
	    if(etDateLayout.getVisibility()==View.VISIBLE&&etDate.length()==0){
		showAlert("请输入保留期限");
		return;
	    }
	    // The message depends on the frame; for 3025 parseRuntimeParam hides this row, and any
	    // other frame returns without an alert.
	    if(inputLayout.getVisibility() == View.VISIBLE &&  
		    (triggerMoney.getText().toString() == null ||
		    "".equals(triggerMoney.getText().toString()))){
		if(frameId==3024){
		    showAlert("请输入触发金额!");
		}else if(frameId==3026){
		    showAlert("请输入赎回份额!");
		}
		return;
	    }
	    showTransferConfirmAlert(bankIndex-1);
	}else if(v==etDate||v==etPauseData){
	    etTimeId = v.getId();
	    showDatePickerDialog();
	}else if(v.getId() == R.id.bank_row){
	    showPopWindow();
	}
    }
    
    /**
     * Builds a new dropdown on every click of the product row, as wide as the row and anchored
     * under it; nothing opens when there are no entries. A background together with outside touch
     * and focus lets a tap outside close it. The choice arrives in onHexinSpinnerItemClick and
     * closing calls onDismiss.
     */
    private void showPopWindow(){
        if(productSpinnerShow!=null&&productSpinnerShow.length>0){
            hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
            hexinSpinnerExpandView.setAdapter(getContext(),productSpinnerShow,1,this);
            popupWindow = new PopupWindow(bankSpinner);
            popupWindow.setWidth(bankSpinner.getWidth());
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(bankSpinner, 0, 0);
            popupWindow.setOnDismissListener(this);
        }
    }

    /**
     * Handles three reply kinds. A table reply rebuilds the model and the dropdown entries, then
     * posts the UI update to the view's thread. A text reply posts a dialog. A ctrl reply updates
     * the available share and refreshes the current selection.
     */
    @Override
    public void receive(StuffBaseStruct stuffstruct) {
	if (stuffstruct instanceof StuffTableStruct) {
	    StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffstruct;
	    int rows = stuffTableStruct.getRow();
	    int cols = stuffTableStruct.getCol();
	    String[] table_Heads = stuffTableStruct.getTableHead();
	    //设置表格的表头数据 来确认显示规则
	    int[] table_HeadsMlds = stuffTableStruct.getTableHeadId();
	    // With no header ids nothing changes and the old model stays.
	    if (table_HeadsMlds == null) return;
	    colors = new int[rows][table_HeadsMlds.length];
	    columnColors = new int[table_HeadsMlds.length];
	    for (int i = 0; i < table_HeadsMlds.length; i++)
		columnColors[i] = -1;
	    values = new String[rows][table_HeadsMlds.length];
	    // The name and code columns feed the dropdown entries and, for frame 3026, the follow-up
	    // query in onItemClick.
	    productNameList = stuffTableStruct.getData(2607);
	    productCodeList = stuffTableStruct.getData(2606);
	    // Frame 3026 takes the available share from the reply's extra data; when it is absent the
	    // value is empty, which setDetailData shows as 0.
	    if(frameId==3026){
	      Object availObject = stuffTableStruct.getExtData(34054);
	      availValue = availObject!=null?(String) availObject:"";
	    }
	    // Copies each column by header id. The inner loop reads one value per row, so each column
	    // it copies must have at least rows entries.
	    for (int j = 0; j < table_HeadsMlds.length && j<table_HeadsMlds.length; j++) {
		int mlds = table_HeadsMlds[j];
		String[] columnValues = stuffTableStruct.getData(mlds);
		int[] columnInnerColors = stuffTableStruct.getDataColor(mlds);
		if (columnValues == null || columnInnerColors == null)continue;
		for (int i = 0; i < rows; i++) {
		    values[i][j] = columnValues[i];
		    colors[i][j] = columnInnerColors[i];
		}
	    }
	    // The model is filled here and captured by the posted runnables; the field switches to it
	    // at once, before those runnables run.
	    final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
	    model.ids = table_HeadsMlds;
	    model.rows = rows;
	    model.cols = cols;
	    model.values = values;
	    model.colors = colors;
	    model.tableHeads = table_Heads;
	    this.model = model;
	    // Set true here and set back to false below when the table has no rows or no columns;
	    // onClick refuses to act while it is false.
	    hasData = true;
	    // The merge returns null only when both names and codes are null, and then the frame's "no
	    // product" entry is shown.
	    String[] productList = mergeProductNameAndCode(productNameList, productCodeList);
	    if(productList==null){
		setSpinnerData(defaultData);
	    }else{
		setSpinnerData(productList);
	    }
	    // An empty table still reaches the adapter so old rows disappear, then a toast shows and
	    // the selection goes back to the placeholder.
	    if (rows == 0 || cols == 0) {
		hasData = false;
		post(new Runnable(){
		    @Override
		    public void run() {
		    simpleListAdapter.setItems(model);
		    Toast.makeText(getContext(), getResources().getString(R.string.no_record_return),Toast.LENGTH_LONG).show();
		    selectSpinnerForUpdateUI(0);
		    if (simpleListAdapter != null)
			simpleListAdapter.notifyDataSetChanged();
		}});
		return;
	    }
	    // Refreshes the table and header, then selects entry 1 when the amount flag is set and
	    // entry 0 otherwise. For example, codes ["A1"] and names ["X"] give entries
	    // ["请选择产品","A1-X"]; selecting 1 fills the fields from row 0.
	    post(new Runnable() {public void run() {
		simpleListAdapter.setItems(model);
		header.setModel(model);
		header.setValues(table_Heads, columnColors);
		listview.setListHeader(header);
		if (simpleListAdapter != null) {
		    simpleListAdapter.notifyDataSetChanged();
		}
		if(inputEditIsShow){
		    updateDataOrRest(1);
		}else{
		    updateDataOrRest(0);
		}
	    }});
	} else if (stuffstruct instanceof StuffTextStruct) {
	    post(new Runnable(){
		@Override
		public void run() {
		    showTransferConfirmAlert(stuffstruct);
		}
	    });
	}else if (stuffstruct instanceof StuffCtrlStruct) {
		StuffCtrlStruct ctrl = (StuffCtrlStruct) stuffstruct;
		if(frameId==3026){ 
		    String availComponent = ctrl.getCtrlContent(36806);
		    availValue = availComponent==null?"":availComponent;
		}
		post(new Runnable() {
		    @Override
		    public void run() {
			updateDataOrRest(bankIndex);
		    }
		});
	}
    }
    
    /**
     * Sends the first query for the current frame and page; pageId stays -1 until
     * parseRuntimeParam sets it, and getInstanceId also refreshes the id that later requests
     * reuse.
     */
    @Override
    public void request() {
	MiddlewareProxy.addRequestToBuffer(frameId,
		pageId, getInstanceId(), "");
    }
    
    /**
     * Opens the picker at the date already in the field that etTimeId names, parsed as yyyyMMdd;
     * empty or unreadable text falls back to today.
     */
    private void showDatePickerDialog(){
	int year = 0,month = 0,day = 0 ;
	boolean isCorrect = false;
	try {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	    Date date = null;
	    if(etTimeId==etDate.getId()){
		date = sdf.parse(etDate.getText().toString());
	    }else{
		date = sdf.parse(etPauseData.getText().toString());
	    }
	    // Date counts years from 1900 and months from 0, which matches the 0-based month that
	    // DatePickerDialog expects.
	    year = date.getYear()+1900;
	    month = date.getMonth();
	    day = date.getDate();
	    isCorrect = true;
	} catch(IllegalArgumentException e){
	  //do nothing
	}catch (ParseException e) {
	  //do nothing
	}
	if(!isCorrect){
	    Calendar c = Calendar.getInstance();
	    year = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    day = c.get(Calendar.DAY_OF_MONTH);
	}
	DatePickerDialog dialog = new DatePickerDialog(getContext(), mDateSetListener,year,month,day);
	dialog.show();
    }
    
    /**
     * Writes the picked date back as yyyyMMdd into the field that etTimeId names.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = 
	    new DatePickerDialog.OnDateSetListener() {
	@Override
	public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
	    setDate(parseDateToString(year,monthOfYear,dayOfMonth));
	}
    };
    
    /**
     * Any id other than etDate's goes to the pause field.
     */
    private void setDate(String date){
	if(etTimeId==etDate.getId()){
	    etDate.setText(date);
	}else{
	    etPauseData.setText(date);
	}
    }
    
    /**
     * Picker and Calendar months start at 0, hence the +1; month 0 and day 5 give the suffix
     * "0105".
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth){
	return year+pad(monthOfYear+1)+pad(dayOfMonth);
	
    }
    
    /**
     * Gives two digits for 0 to 99: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int c) {
	return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }
    
    /**
     * Id of the date field that was last clicked or focused.
     */
    private int etTimeId;
    /**
     * Pieces of a line-based request text: each piece sets ctrlid_n and opens ctrlvalue_n, and the
     * caller appends the value straight after it.
     */
    private static String CTRL_COUNT_PREFIX = "ctrlcount=",
	    CTRL_ID_36801_VALUE = "\r\nctrlid_0=36801\r\nctrlvalue_0=",
	    CTRL_ID_36803_VALUE = "\r\nctrlid_1=36803\r\nctrlvalue_1=",
	    CTRL_ID_36804_VALUE = "\r\nctrlid_2=36804\r\nctrlvalue_2=",
	    CTRL_ID_36802_VALUE = "\r\nctrlid_3=36802\r\nctrlvalue_3=";
    /**
     * These reuse slot numbers 2, 1 and 3 with other ids, so which pieces go together depends on
     * the frame, as getRequestText shows.
     */
    private static String CTRL_ID_36805_VALUE = "\r\nctrlid_2=36805\r\nctrlvalue_2=";
    private static String CTRL_ID_36802_VALUE_1 = "\r\nctrlid_1=36802\r\nctrlvalue_1=";
    private static String CTRL_ID_36735_VALUE = "\r\nctrlid_3=36735\r\nctrlvalue_3=";
    
    /**
     * Slots 4 and 5 are used only by frame 3024, for the two date fields.
     */
    private static String CTRL_ID_36819_VALUE = "\r\nctrlid_4=36819\r\nctrlvalue_4=";
    private static String CTRL_ID_36820_VALUE = "\r\nctrlid_5=36820\r\nctrlvalue_5=";
    /**
     * Stays -1 until parseRuntimeParam picks 3024, 3025 or 3026; nearly every branch in the class
     * checks it.
     */
    private int frameId = -1;
    private int pageId = -1;
    private boolean hasData = false;
    /**
     * Last queue id from getInstanceId; the confirm dialogs send their requests with it.
     */
    private int instanceid;
    /**
     * Passed to getPageId when the 3016 prompt is confirmed.
     */
    private static int REQUEST_SHUHUI_CONFIRM = 1;
    /**
     * Rebuilt for each confirmation dialog.
     */
    private StringBuffer dialogShowContent = null;
    
    /**
     * Produces "ctrlcount=N" followed by N id/value pairs joined by CRLF: 6 pairs for 3024, 2 for
     * 3025, and 3 or 4 for 3026 depending on isJeStyle. Other frames give an empty string. For
     * 3025 with code A1 and value V the text is ctrlcount=2, then ctrlid_0=36801/ctrlvalue_0=A1,
     * then ctrlid_1=36802/ctrlvalue_1=V. A null argument is appended as "null".
     */
    private String getRequestText(int frameId,String productCode,String money,String symbolStatus,String startDate){
	int ctrlCount = 0;
	StringBuffer buffer = new StringBuffer();
	switch(frameId){
	case 3024:
	    ctrlCount = 6;
	    buffer.append(CTRL_COUNT_PREFIX).append(ctrlCount).
	    append(CTRL_ID_36801_VALUE).append(productCode).
	    append(CTRL_ID_36803_VALUE).append(money).
	    append(CTRL_ID_36804_VALUE).append(symbolStatus).
	    append(CTRL_ID_36802_VALUE).append(startDate).
		    append(CTRL_ID_36819_VALUE).append(etDate.getText()).
		    append(CTRL_ID_36820_VALUE).append(etPauseData.getText());
	    break;
	case 3025:
	    ctrlCount = 2;
	    buffer.append(CTRL_COUNT_PREFIX).append(ctrlCount).
	    append(CTRL_ID_36801_VALUE).append(productCode).
	    append(CTRL_ID_36802_VALUE_1).append(money);
	    break;
	case 3026:
	    ctrlCount = isJeStyle ? 4 : 3;
	    buffer.append(CTRL_COUNT_PREFIX).append(ctrlCount).
	    append(CTRL_ID_36801_VALUE).append(productCode).
	    append(CTRL_ID_36803_VALUE).append(money).
	    append(CTRL_ID_36805_VALUE).append(symbolStatus);
	    if(isJeStyle){
		buffer.append(CTRL_ID_36735_VALUE).append(startDate);
	    }
	    break;
	}
	return buffer.toString();
    }

    /**
     * Resets the field to -1 before asking QueueManagement, so a QueueFullException leaves -1
     * stored and returned.
     */
    private int getInstanceId() {
	instanceid = -1;
	try {
	    instanceid = QueueManagement.getId(this);
	} catch (QueueFullException e) {
	    e.printStackTrace();
	}
	return instanceid;
    }

    /**
     * Views are bound here, once the layout has been inflated.
     */
    @Override
    public void onPageFinishInflate() {
	init();
    }
    /**
     * Shows the button caption that parseRuntimeParam chose.
     */
    private void setTitile(){
	btnOption.setText(btnOptionString);
    }
    
    /**
     * Dropdown fallback for when a reply has neither names nor codes; parseRuntimeParam replaces
     * it for frames 3025 and 3026.
     */
    private String[] defaultData = {"没有可修改产品"};
    private String[] defaultHasData = {"请选择产品"};
    private  String[] table_Heads = null;
    private String[] productNameList;
    /**
     * Holds one empty string until the first table reply replaces it.
     */
    private String[] productCodeList = {""};
    private String[] productSpinnerShow;
    //初始化产品的默认数据
    private void setSpinnerData(String[] productList){
	productSpinnerShow = productList;
    }
    
    /**
     * Puts a placeholder at index 0 and then one entry per product. Names set the length and get a
     * "code-name" form where a code exists at that index; with only codes the codes are used; with
     * neither it returns null. Names ["X","Y"] with codes ["A1"] give ["请选择产品","A1-X","Y"].
     */
    public String[] mergeProductNameAndCode(String[] productNames,String[] productCodes){
    	String[]  mergeArray= null;
    	if(productNames==null){
    	    if(productCodes==null){
    		return null;
    	    }else{	//name是null  code肯定不是null 
    		mergeArray = new String[productCodes.length+1];
    		mergeArray[0] = "请选择产品";
    		for(int i=0;i<productCodes.length;i++){
    		    mergeArray[i+1] = productCodes[i];
    		}
    	    }
    	}else{
    	    mergeArray = new String[productNames.length+1];
    	    mergeArray[0] = "请选择产品";
    	    for(int i=0;i<productNames.length;i++){
    	    //后台有可能没有传产品代码字段
    		    mergeArray[i+1] = (productCodes!=null&&productCodes.length>i)?productCodes[i]+"-"+productNames[i]:productNames[i];
    		}
    	    }
    	return mergeArray;
    }
   
    /**
     * Today as yyyyMMdd, set in onForeground and used as the default pause date.
     */
    private String currentDate;
 
    /**
     * True only while a real product, at index above 0, is selected.
     */
    private boolean isChoose = false;
    /**
     * Dropdown position: 0 is the placeholder, -1 before init, and table row = bankIndex-1.
     */
    private int bankIndex = -1;
    
    /**
     * Stores the index even when there are no entries; the index must be below the entry count, or
     * setText reads outside the array.
     */
    private void selectSpinnerForUpdateUI(int index){
	bankIndex = index;
	if(productSpinnerShow==null||productSpinnerShow.length<=0){
	    return;
	}
	currentBankName.setText(productSpinnerShow[bankIndex]);  
	if(bankIndex>0){
	    isChoose = true;
	}else{
	    isChoose = false;
	}
    }
    
    /**
     * Every time the screen comes to the foreground, the pause date resets to today and the theme
     * colours are applied again.
     */
    @Override
    public void onForeground() {
	Calendar c = Calendar.getInstance();
	currentDate = parseDateToString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	//启动界面的时候获取当前时间 设置为默认的停止投放时间
	etPauseData.setText(currentDate);
	initTheme();
    }

    private void initTheme(){
	setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	bankSpinner.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
	TextView textView = (TextView) findViewById(R.id.product_code);
	textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	currentBankName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	subscriptionMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	triggerMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	triggerMoney.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
	TextView tview = (TextView) findViewById(R.id.switch_button_text);
	tview.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	TextView tvDate = (TextView) findViewById(R.id.tv_date);
	tvDate.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	etDate.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	etDate.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
	TextView tvPauseDate = (TextView) findViewById(R.id.tv_pause_date);
	tvPauseDate.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	etPauseData.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	etPauseData.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
	TextView tvShareText=(TextView)findViewById(R.id.avail_share_text);
	tvShareText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	availShareValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	putoff.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	ThemeManager.setBackgroundDrawableRes(btnOption, R.drawable.jiaoyi_btn_buy_bg);
    }
    
    /**
     * Hides the keyboard, drops the model and removes this from QueueManagement, so replies no
     * longer reach it.
     */
    @Override
    public void onRemove() {
	//移除时隐藏键盘
	View view = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
	if(view!=null){
	    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	if (model != null) model = null;
	QueueManagement.remove(this);
    }

    /**
     * Accepts only value type 5 carrying an Integer frame id. 3024 sets the amount and date rows
     * from the flags. 3025 hides the amount, switch and date rows. 3026 hides the switch and date
     * rows, relabels the input for shares, shows the available share, and shows putoff when
     * isJeStyle. It relies on init's views and flags, and an unknown id leaves frameId as it was.
     */
    @Override
    public void parseRuntimeParam(EQParam para) {
	if (para == null||para.getValueType()!=5)return;
	int frameId = 0;
	if(para.getValueType()==5){
	    frameId = (Integer)para.getValue();
	    switch(frameId){
	    case 3024:
		this.frameId = 3024;
		btnOptionString = "确定修改";
		pageId = 20227;
		//设置输入的金额显示不显示
		if(inputEditIsShow){
		    inputLayout.setVisibility(View.VISIBLE);
		}else{
		    inputLayout.setVisibility(View.GONE);
		}
		//设置时间期限显示不显示
		if(etDateIsShow){
		    etDateLayout.setVisibility(View.VISIBLE);
		}else{
		    etDateLayout.setVisibility(View.GONE);
		}
		break;
	    case 3025:
		this.frameId = 3025;
		btnOptionString = "注销";
		btnOption.setBackgroundResource(R.drawable.button_sell);
		inputLayout.setVisibility(View.GONE);
		switchButtonLayout.setVisibility(View.GONE);
		etDateLayout.setVisibility(View.GONE);
		pageId = 20229;
		defaultData = new String[]{"没有可注销产品"};
		break;
	    case 3026:
		this.frameId = 3026;
		btnOptionString = "赎回";
		switchButtonLayout.setVisibility(View.GONE);
		btnOption.setBackgroundResource(R.drawable.button_sell);
		subscriptionMoney.setText("赎回份额:");
		triggerMoney.setHint("请输入赎回份额");
		availShare.setVisibility(View.VISIBLE);
		etDateLayout.setVisibility(View.GONE);
		if(isJeStyle){
		  putoff.setVisibility(View.VISIBLE);
		}
		pageId = 20231;
		defaultData = new String[]{"没有可赎回产品"};
		break;
	    }
	    setTitile();
	}
    }
    /**
     * Looks the title up by frameId in the paired title and id arrays; returns null when none is
     * found.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
	String mTitle = TitleBarStructSwitchFactory.getTitle(
		frameId,R.array.jhlc_firstpage_title,R.array.jhlc_firstpage_id);
	if (null != mTitle && !mTitle.equals("")) {
	    TitleBarStruct titleBarStruct = new TitleBarStruct();
	    titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(
	    getContext(), mTitle));
	    return titleBarStruct;
	}
	return null;
    }  
    /**
     * The remaining lifecycle and container callbacks do nothing; onTouch returns false so touches
     * go on to other handlers.
     */
    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public int OnNotifyProcess(String msg) {
	return 0;
    }

    @Override
    public boolean getBottomVisiable() {
	return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	return false;
    }
  
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
	return false;
    }

    @Override
    public void onBackground() {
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
    /**
     * ctrlId is fixed at 5000; receive overwrites the ids and heads right after building the
     * model.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
	public AndroidMarketOrderTableLandscapeModel() {
	    super();
	    this.ctrlId = 5000;
	    this.ids = defaultMlds;
	    this.tableHeads =  table_Heads;
	}
    }
    /**
     * Builds the confirmation for a table row. 3024 takes the amount from the input, or from
     * column 2685 when the input row is hidden, sends state "0" when the switch is on and "1" when
     * it is off, and puts column 2623 in slot 36802. 3025 puts column 2623 in its second slot.
     * 3026 passes the name, the typed shares and getState into getRequestText's money, status and
     * date slots.
     */
    private void showTransferConfirmAlert(int index){
        // onClick always passes at least 0, so the check that matters here is the row bound.
        if(model==null||model.rows<=index||index<-1){
            return;
        }
        String productName = model.getValueById(index, 2607);
        String productCode = model.getValueById(index, 2606);
        if(frameId==3024){
            String money = inputLayout.getVisibility() == View.VISIBLE?triggerMoney.getText().toString():model.getValueById(index, 2685);
            String startDate = etDate.getText().toString();
            String currentState = null;
            String currentValue = null;
			if(switchButton.isChecked()){
			currentValue = "0";
			currentState = "正常";
			}else{
			// Turning the switch off here also reveals the pause row, the same as ChenckChanged
			// does.
			if(pauseLayout.getVisibility()==View.GONE&&etDateIsShow){
			    pauseLayout.setVisibility(View.VISIBLE);
			    if(qsType==1){
				etDateLayout.setVisibility(View.GONE);
			    }
			}
			currentValue = "1";
			currentState = "停止";
			}
            String stopDate = model.getValueById(index, 2623);
            String title = getResources().getString(R.string.cash_product_xiugai);
            // The dialog is built only when the model has rows, so an empty model sends nothing.
            if(model.rows>0){
        	dialogShowContent = new StringBuffer(getResources().getString(R.string.product_code)).append(productCode);
        	if(!"--".equals(productName))dialogShowContent.append(getResources().getString(R.string.product_name)).append(productName);
        	if(etDateIsShow){
        	    dialogShowContent.append("\n保留期限：").append(startDate);
        	}else{
        	    dialogShowContent.append(getResources().getString(R.string.chufa_jine)).append(money);
        	}
        	dialogShowContent.append(getResources().getString(R.string.chufa_zhuangtai)).append(currentState);
        	if(etDateIsShow){
        	    dialogShowContent.append(getResources().getString(R.string.product_xiugai_confirm));
        	}
        	showTransferConfirmAlert(title, dialogShowContent.toString(), getRequestText(frameId, productCode, money, currentValue, stopDate));
            }
        }else if(frameId == 3025){
            String title = getResources().getString(R.string.cash_product_quxiao);
            String stopDate = model.getValueById(index, 2623);
            if(model.rows>0){
        	dialogShowContent = new StringBuffer(getResources().getString(R.string.product_code)).append(productCode);
        	if(!"--".equals(productName))dialogShowContent.append(getResources().getString(R.string.product_name)).append(productName);
        	dialogShowContent.append(getResources().getString(R.string.jhlc_option)).append(title).append(getResources().getString(R.string.product_quxiao_confirm));
        	showTransferConfirmAlert(title, dialogShowContent.toString(), getRequestText(frameId, productCode, stopDate, null, null));
            }
        }else if(frameId == 3026){
            String money = triggerMoney.getText().toString();
            String title = getResources().getString(R.string.cash_product_shuhui_confirm_title);
            if(model.rows>0){
        	dialogShowContent = new StringBuffer(getResources().getString(R.string.product_code)).append(productCode);
        	if(!"--".equals(productName))dialogShowContent.append(getResources().getString(R.string.product_name)).append(productName);
        	dialogShowContent.append(getResources().getString(R.string.shuhui_fene)).append(money).append(getResources().getString(R.string.product_shuhui_confirm));
        	//(产品代码:xxx)为用户提交开放式基金的赎回申请，确定吗？
        	showTransferConfirmAlert(title, dialogShowContent.toString(), getRequestText(frameId, productCode, productName, money,getState()));
            }
        }
    }

    /**
     * Gives "1" or "0" from putoff only when isJeStyle; otherwise null, and getRequestText then
     * leaves out slot 36735.
     */
    private String getState() {
      if(isJeStyle){
        return putoff.isChecked() ? "1" : "0";
      }
      return null;
    }
    /**
     * OK sends the prepared text to the frame's submit page using the stored instance id; the
     * input is cleared for every frame except 3024, which keeps its values.
     */
    private void showTransferConfirmAlert(String title,String message,final String requestText){
        AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MiddlewareProxy.request(frameId, getPageId(frameId),
                                instanceid, requestText);
                        if(frameId != 3024)triggerMoney.setText("");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alert.show();
    }
    /**
     * Turns a text reply into a dialog. A null message shows nothing and a null caption becomes
     * "提示:". Id 3016 gives OK and Cancel, and OK sends an empty follow-up only for frame 3026.
     * Other ids get one button: 3004 queries 20227 again and clears both dates, and 3006 queries
     * 20231 again.
     */
    private void showTransferConfirmAlert(StuffBaseStruct struct){
	if(struct==null)return;
	if(struct instanceof StuffTextStruct){
	    StuffTextStruct stext = (StuffTextStruct) struct;
	    String title = stext.getCaption();
	    String message = stext.getContent();
	    if(message==null)return;
	    if(title==null)title = "提示:";
	    final int id = stext.getId();
	    AlertDialog alert;
	    if(id==3016){
		alert = new AlertDialog.Builder(getContext()).setTitle(title)
		    .setMessage(message)
		    .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		    	if(frameId == 3026){
		    	    MiddlewareProxy.request(frameId, getPageId(REQUEST_SHUHUI_CONFIRM),
		    		    instanceid, "");
		    	    dialog.dismiss();
		    	}
		        }
		    }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			    }
			}).create();
	    }else{
		alert = new AlertDialog.Builder(getContext()).setTitle(title)
		    .setMessage(message)
		    .setNegativeButton(getResources().getString(R.string.label_ok_key), 
			    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    // A new getInstanceId call is used so the table reply reaches this component
				    // again.
				    if(id == 3004){
					MiddlewareProxy.request(frameId,
						20227, getInstanceId(), "");
					etDate.setText("");
					etPauseData.setText("");
				    }else if(id==3006){
					MiddlewareProxy.request(frameId,
						20231, getInstanceId(), "");
				    }
				}
				}).create();
	    }

	    alert.show();
	}
    }
    
    /**
     * Fills the fields from one table row. For 3024, a status in column 3887 that contains "正常"
     * turns the switch on and shows the date row; any other status turns it off, shows the pause
     * row and loads the pause date from 2686. The amount comes from 3888 or else 2685, and "--"
     * counts as empty. For 3026 the available share is shown and the input cleared.
     */
    private void setDetailData(int index){
        if(model==null||model.rows<=index||index<-1){
            return;
        }
        if (frameId == 3024) {
			String symbolStatus = model.getValueById(index, 3887);
		if (symbolStatus != null && symbolStatus.contains("正常")) {
			// 0正常;
			// 1暂停;
			if(!switchButton.isChecked())
			    switchButton.on();
			if(etDateIsShow){
			    pauseLayout.setVisibility(View.GONE);
			    etDateLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if(switchButton.isChecked())
			    switchButton.off();
			if(etDateIsShow){
			    pauseLayout.setVisibility(View.VISIBLE);
			    if(qsType==1){
				etDateLayout.setVisibility(View.GONE);
			    }
			}
			String time = model.getValueById(index,
					2686);

			if (time != null)
				etPauseData.setText(time);
			}
		if(triggerMoney.getVisibility() == View.VISIBLE){
		    String moneyString = model.getValueById(index, 3888);
		    if(moneyString==null||"--".equals(moneyString)){
			moneyString = model.getValueById(index, 2685);
			if (moneyString != null && !"--".equals(moneyString)) {
				triggerMoney.setText(moneyString);
			}
		    }else{
			triggerMoney.setText(moneyString);
		    }
		}
		if(etDate.getVisibility() == View.VISIBLE){
		    String startTimeString = model.getValueById(index, 3681);
		    if (startTimeString != null && !"--".equals(startTimeString)) {
			etDate.setText(startTimeString);
		    }
		}
	}else if (frameId == 3026){
	    if(availValue==null||"".equals(availValue)){
		availShareValue.setText("0");
	    }else{
	        // Keeps at most three decimals: "12.34567" becomes "12.345", while "12.3" and "12"
	        // stay as they are.
	        int dotindex = availValue.indexOf(".");
	        if(dotindex!=-1){
	          if(availValue.length()>dotindex+4){
	            availValue=availValue.substring(0, dotindex+4);
	          }
	        }
		availShareValue.setText(availValue);
	    }
	    triggerMoney.setText(null);
	}
    }
    
    /**
     * position is a table row, so +1 gives the dropdown index. For 3026 a real row also sends
     * query 20235 with its code and name; the ctrl reply then updates the available share.
     * Position -1, which comes from the popup placeholder, resets to index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	if(frameId == 3024){
	    if(productSpinnerShow==null){
		return;
	    }
	    updateDataOrRest(position+1);
	}else if(frameId == 3026){
	  if(position!=-1){
	    // If the lists are shorter than position, an empty string is sent in place of the missing
	    // value.
	    String currentName = productNameList!=null&&productNameList.length>position?productNameList[position]:"";
	    String currentCode = productCodeList!=null&&productCodeList.length>position?productCodeList[position]:"";
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(CTRL_COUNT_PREFIX).append(2).
		    append(CTRL_ID_36801_VALUE).append(currentCode).
		    append(CTRL_ID_36802_VALUE_1).append(currentName);
	    MiddlewareProxy.request(frameId,
		    20235, instanceid, buffer.toString());
	    updateDataOrRest(position+1);
	  }else{
	    if(productSpinnerShow==null){
		return;
	    }
	    updateDataOrRest(position+1);
	  }
	}else if(frameId == 3025){
	    if(productSpinnerShow==null){
		return;
	    }
	    updateDataOrRest(position+1);
	}
    }
    
    /**
     * A null or empty message shows no dialog; both buttons and the dismiss listener do nothing
     * more than close it.
     */
    private void showAlert(String message) {
	if (message == null || "".equals(message))
	    return;
	AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    }
				})
			.create();
	alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			    @Override
			    public void onDismiss(DialogInterface dialog) {
			    }
			});
	alert.show();
    }
    /**
     * Only acts when etDateIsShow. Off shows the pause row, makes both date fields unfocusable so
     * only clicks open the picker, resets the pause date to today, and hides the date row when
     * qsType is 1. On shows the date row and hides the pause row.
     */
    @Override
    public void ChenckChanged(boolean open) {
	// 开关打开状态变化
	if(!open&&etDateIsShow){
	    pauseLayout.setVisibility(View.VISIBLE);
	    etDate.setFocusable(false);
	    etPauseData.setFocusable(false);
	    etPauseData.setText(currentDate);
	    if(qsType==1){
		etDateLayout.setVisibility(View.GONE);
	    }
	}else if(etDateIsShow){
	    etDateLayout.setVisibility(View.VISIBLE);
	    pauseLayout.setVisibility(View.GONE);
	}
	
    }

    /**
     * Focus also opens the picker, in addition to clicks.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
	if(hasFocus&&(v==etDate||v==etPauseData)){
	    etTimeId = v.getId();
	    showDatePickerDialog();
	}
    }

    /**
     * Clears the list view that the closed popup held, so the next open builds a new one.
     */
    @Override
    public void onDismiss() {
	if(hexinSpinnerExpandView != null){
	    hexinSpinnerExpandView.clearData();
	    hexinSpinnerExpandView = null;
	}
    }

    /**
     * The popup includes the placeholder, so popup entry p becomes table row p-1 and dropdown
     * index p; entry 2 selects row 1.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout ll, int position, long id,
            int hexinSpinnerExpandViewId) {
        onItemClick(null, null, position -1, -1);
        popupWindow.dismiss();
    }
    
    /**
     * Index 0 clears the fields for 3024 and 3026 and switches 3024 to the off state. A higher
     * index fills the fields from row index-1; for 3025 only the label changes.
     */
    void updateDataOrRest(int index){
        selectSpinnerForUpdateUI(index);
	//无数据或选择无功能的默认第一项
	if(index == 0){
	    if(frameId == 3024){
		etDate.setText(null);
		triggerMoney.setText(null);
		etPauseData.setText(null);
		if(etDateIsShow){
		    pauseLayout.setVisibility(View.VISIBLE);
		    if(qsType==1){
			etDateLayout.setVisibility(View.GONE);
		    }
		}
		switchButton.off();
	    }else if(frameId == 3026){
		triggerMoney.setText(null);
		availShareValue.setText(null);
	    }
	}else if(index>0){ 
	    if(frameId == 3024){
		setDetailData(index-1);
	    }else if(frameId == 3026){
		setDetailData(index-1);
	    }
	}
    }
    
    /**
     * Maps each frame to the page its confirmed request goes to; any other value, including
     * REQUEST_SHUHUI_CONFIRM, gives -1.
     */
    private int getPageId(int frameId){
	int pageId = -1;
	switch(frameId){
	case 3024:
	    pageId = 20228;
	    break;
	case 3025:
	    pageId = 20230;
	    break;
	case 3026:
	    pageId = 20232;
	    break;
	default:
	    pageId = -1;
	}
	return pageId;
    }
}
