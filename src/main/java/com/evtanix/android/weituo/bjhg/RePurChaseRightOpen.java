/*
 * Shows a page where the user picks a product from a drop-down list and opens a right for it after
 * ticking an agreement box. request() queues a list query (3024/2043) under a freshly allocated
 * instance id. receive() stores codes, names and open statuses from the reply table, builds the
 * drop-down items and posts a follow-up task to the view's thread. Spinner clicks update
 * selectedIndex and statusIndex, then setkaitongview() sets the panel and button from the matching
 * status. The open button sends 3024/2048 with the chosen code under the id kept from the last
 * request(); initViews() must run first, since it binds every view used later.
 */
package com.evtanix.android.weituo.bjhg;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ResetRightOpenPageTask;
import unnamed.RightOpenNoOpClickListener;
import unnamed.RightOpenNoOpDismissListener;
import unnamed.RightOpenUnderlineFreeLinkSpan;
import unnamed.RightOpenUnderlineFreeSpan;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ShowRightOpenToastTask;
import unnamed.TitleBarViewFactory;
import unnamed.ToastWindow;

public class RePurChaseRightOpen extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, PopupWindow.OnDismissListener,Component,ComponentContainer,NetWorkClinet,HexinSpinnerExpandViewWeiTuo.OnHexinSpinnerItemClickListener{

	/**
	 * countPrefix, the count 1, ctrlValuePrefix and the code form the open request: for code "X",
	 * buildRequestText yields "ctrlcount=1\r\nctrlid_0=2106\r\nctrlvalue_0=X", the same 2106 id
	 * that names the product-code column in receive().
	 */
	private static String countPrefix = "ctrlcount=";
	private static String ctrlValuePrefix = "\r\nctrlid_0=2106\r\nctrlvalue_0=";
	private String[] noProductHint = {"没有可修改的列表"};
	private String[] accountHint = {"请选择股东账号"};
	/**
	 * Index 0 of every list stored here is a hint row and products follow from index 1, so item i
	 * matches productCodes[i - 1].
	 */
	private String[] spinnerItems ;
	private String[] productCodes;
	/**
	 * Both start as one empty entry, so reading them before any reply gives "" instead of failing
	 * on a null array.
	 */
	private String[] productNames= {""};
	private String[] openStatuses= {""};
	private PopupWindow spinnerPopup;
	/**
	 * Holds the id from the most recent getInstanceId() call, or -1 if allocation failed; the open
	 * request reuses it instead of allocating again.
	 */
	private int instanceId;
	private TextView statusText;
	private RelativeLayout openPanel;
	private HexinSpinnerExpandViewWeiTuo spinnerView;
	private RelativeLayout spinnerAnchor;
	private TextView selectedText;
	private TextView agreementText;
	private CheckBox agreeCheckBox;
	private Button openButton;
	private int selectedPosition = -1;
	/**
	 * Set true once a table reply arrives and cleared again when that table has no rows or
	 * columns; the open button refuses to send while it is false.
	 */
	private boolean dataLoaded = false;
	private boolean agreementEnabled;
	private boolean hasSelection = false;
	/**
	 * Position in spinnerItems; 0 is the hint row, so only values above 0 map to a product through
	 * productCodes[selectedIndex - 1].
	 */
	private int selectedIndex = -1;
	/**
	 * Kept equal to selectedIndex by applySelection and read by setkaitongview with the same
	 * one-based offset into openStatuses.
	 */
	private int statusIndex = -1;
	
	public RePurChaseRightOpen(Context context) {
		super(context);
		spinnerItems = null;
		
		
	}
	public RePurChaseRightOpen(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	public int OnNotifyProcess(String str)
	{
		return 0;

	}



	/**
	 * Runs from onPageFinishInflate, so findViewById sees the inflated layout; it wires listeners,
	 * builds the clickable agreement text and resets the drop-down to its hint row.
	 */
	private void initViews()
	{
		statusText = (TextView) findViewById(R.id.statusText);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
		agreeCheckBox.setOnClickListener(this);
		agreementText = (TextView) findViewById(R.id.agreementText);
		openPanel = (RelativeLayout) findViewById(R.id.content);
		openButton = (Button) findViewById(R.id.openButton);
		openButton.setOnClickListener(this);
		String text = getResources().getString(R.string.bjhg_open_notice);
		SpannableString ss = new SpannableString(text);
		final String risk =getResources().getString(R.string.risk_tip);
		final String service = getResources().getString(R.string.service_tip);
		// Offsets are counted from the notice text: the first span runs from character 7 to 12
		// before the end, the link from 11 to 5 before the end. A notice shorter than 19
		// characters makes the first range end before it starts.
		ss.setSpan(new RightOpenUnderlineFreeSpan(this,risk),7,text.length()-12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RightOpenUnderlineFreeLinkSpan(this,service),text.length()-11,text.length()-5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(ss);
		MovementMethod mm = LinkMovementMethod.getInstance();
		// LinkMovementMethod lets the clickable spans receive taps.
		agreementText.setMovementMethod(mm);
		spinnerAnchor = (RelativeLayout) findViewById(R.id.weituoOrderAccountSpinnerAnchor2);
		spinnerAnchor.setOnClickListener(this);
		selectedText = (TextView) findViewById(R.id.weituoOrderAccountSpinnerText2);
		// Until a reply arrives the list holds only the hint, so index 0 shows it and hasSelection
		// stays false.
		setSpinnerData(accountHint);
		applySelection(0);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.openButton)//提交请求，开通正逆回购权限
		{
			// Checks run in order: list loaded, then a product row chosen, then agreement ticked;
			// only when all pass is the request sent.
			if (!dataLoaded) {
				 showAlert("没有获取到产品列表!") ;
					return;
		  }
			if(selectedIndex > 0 && hasSelection){
				if(!agreeCheckBox.isChecked()){//未勾选协议时
					showAlert("请先阅读《风险揭示书》和《业务协议》");
				}else{
					// Converts the one-based spinner index to the zero-based code array, e.g.
					// index 2 sends productCodes[1].
					String ctrlStr = productCodes[selectedIndex-1];
					MiddlewareProxy.request(3024, 2048, instanceId,buildRequestText(ctrlStr));
				}
			}else{
				showAlert("请选择产品!") ;
			}
		}
		else if(v.getId() == R.id.weituoOrderAccountSpinnerAnchor2)//点击下拉框弹出产品列表
		{
			showSpinner();
		}
		else if(v.getId() == R.id.agreeCheckBox){
			
		}
	}

	public void setkaitongview()
	{
		// Status "1" marks the product as already opened: panel hidden, button grey and disabled.
		// Any other value, including "" when statusIndex is 0 or -1, shows the panel and enables
		// the button.
		String status = "";
		if(statusIndex>=1){
			status = openStatuses[statusIndex-1];
		}
		if("1".equals(status)){
			openPanel.setVisibility(View.GONE);
			openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bjhg_gray_button));
			openButton.setEnabled(false);
			statusText.setText("已开通");
		}else{
			openPanel.setVisibility(View.VISIBLE);
			openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bjhg_button));
			openButton.setEnabled(true);
			statusText.setText("未开通");
		}
	}
	/**
	 * Show account spinner.
	 */
	private void showSpinner() {
		// Each opening inflates a new list and a new PopupWindow, sized to the anchor's width and
		// dropped below it.
		if(spinnerItems != null && spinnerItems.length>0){//有可选项时才弹出
			LayoutInflater inflater = LayoutInflater.from(getContext());
			spinnerView = (HexinSpinnerExpandViewWeiTuo) inflater.inflate(R.layout.hexin_spinner_list, null);
			spinnerView.setAdapter(getContext(), spinnerItems, 1, this);
			spinnerPopup = new PopupWindow(spinnerAnchor);
			spinnerPopup.setWidth(spinnerAnchor.getWidth());
			spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable lets this outside-touchable, focusable popup close on an
			// outside tap; closing calls onDismiss, which clears the list view.
			spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
			spinnerPopup.setOutsideTouchable(true);
			spinnerPopup.setFocusable(true);
			spinnerPopup.setContentView(spinnerView);
			spinnerPopup.showAsDropDown(spinnerAnchor, 0, 0);
			spinnerPopup.setOnDismissListener(this);
		}
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		
		if(stuffBaseStruct instanceof StuffTableStruct){
			StuffTableStruct stuff = (StuffTableStruct) stuffBaseStruct;
			int nRows = stuff.getRow();
			int nCols = stuff.getCol();
			// Columns are read by field id (2106 codes, 2171 names, 2000 open statuses), and the
			// three arrays share row order.
			productCodes = stuff.getData(2106);//产品代码
			productNames = stuff.getData(2171);//产品名称
			openStatuses = stuff.getData(2000);//开通状态
			dataLoaded = true;

			// When productCodes is null this merged list is not used and the no-products hint is
			// stored instead.
			String[] spinnerItems = mergeProductNameAndCode(productCodes,productNames);
			// 没有产品代码时显示提示项
			if(productCodes == null){
				setSpinnerData(noProductHint);
			}else{
				setSpinnerData(spinnerItems);
			}

			// An empty table clears dataLoaded again, so the open button reports the missing list;
			// both branches post their task so it runs on the view's thread.
			if (nRows == 0 || nCols == 0) {
				dataLoaded = false;
				post(new ShowRightOpenToastTask(this));
			} else {
				post(new ResetRightOpenPageTask(this));
			}
		}
		else if(stuffBaseStruct instanceof StuffTextStruct)
		{
			StuffTextStruct error = (StuffTextStruct) stuffBaseStruct;
			// A text reply is shown as a 2000 ms toast and the list is then queried again.
			ToastWindow toastWindow = ToastWindow.makeToast(getContext(), error.getContent(), 2000, 0);
			toastWindow.showAndScheduleHide();
			request();
		}
	}
	
	@Override
	public void request() {
		// Each call allocates a new id through getInstanceId(); the reply comes back through
		// receive().
		MiddlewareProxy.addRequestToBuffer(3024, 2043, getInstanceId(), "");
	}
	
	private String buildRequestText(String productCode){
		StringBuffer sb = new StringBuffer();
		sb.append(countPrefix).append(1)
			.append(ctrlValuePrefix).append(productCode);
		return sb.toString();
	}
	
	
	private int getInstanceId() {
		// Reset first so a QueueFullException yields -1 instead of the previous id.
		instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		}
		catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public void onForeground() {
	}
	
	@Override
	public void onBackground() {
		
	}
	
	@Override
	public void onRemove() {
		// Hides the soft keyboard of whichever view holds focus, then releases the instance id
		// allocated by getInstanceId().
		View v = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
		if (null != v) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		InstanceIdManager.releaseInstanceId(this);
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

	@Override
	public TitleBarStruct getTitleStruct() {
		// The title is a fixed non-empty string, so the null branch is not reached and a config
		// with a text middle view is returned.
		String title = "权限开通";
		if(title!=null&&!"".equals(title))
		{
			TitleBarStruct config ;
			config = new TitleBarStruct();
			config.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
			return config;
		}
		return null;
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
	public void onPageFinishInflate() {
		initViews();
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
	 * Returns null while agreementEnabled is false, otherwise "1" or "0" for the checkbox.
	 */
	private String getState() {
		if (!agreementEnabled) {
			return null;
		}
		return agreeCheckBox.isChecked() ? "1" : "0";
	}


	private void setSpinnerData(String [] spinnerItems) {
		this.spinnerItems = spinnerItems;
	}
	
	/**
	 * Adds one to step past the hint row; since onHexinSpinnerItemClick passes position - 1,
	 * spinner position p becomes selectedIndex p, e.g. 3 selects productCodes[2]. The status view
	 * is refreshed afterwards.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(spinnerItems != null){
			selectItem(position+1);
			setkaitongview();
		}
	}
	public void selectItem(int selectedIndex) {
		applySelection(selectedIndex);
	}
	/**
	 * Requires selectedIndex to lie within spinnerItems when that list is non-empty. With a null
	 * or empty list both indexes still change, but the text and hasSelection keep their old
	 * values.
	 */
	private void applySelection(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		statusIndex = selectedIndex;
		if (spinnerItems != null && spinnerItems.length > 0) {
			selectedText.setText(spinnerItems[selectedIndex]);
			if(selectedIndex>0){
				hasSelection = true;
			}else{
				hasSelection = false;
			}
		}
	}
	
	/**
	 * Index 0 holds the hint, followed by one entry per code; without codes the names are used
	 * alone, and with both null the result is null. Rows beyond the names show only the code:
	 * codes {"A","B"} and names {"N"} give {hint, "N-A", "B"}.
	 */
	public String[] mergeProductNameAndCode(String[] productCodes,String[] productNames){
		String[] spinnerItems=null ;
		
		if(productCodes == null ){
			if(productNames == null){
				return spinnerItems ;
			}else{
				spinnerItems = new String[productNames.length+1];
				spinnerItems[0] = "请选择股东账号";
				for(int i=0,j=1;i<productNames.length;i++,j++){
					spinnerItems[j] = productNames[i]; 
				}
			}
			
		}else{
			spinnerItems = new String[productCodes.length+1];
			spinnerItems[0] = "请选择股东账号";
			for(int i=0,j=1;i<productCodes.length;i++,j++){
				if(productNames==null || productNames.length<=i){
					spinnerItems[j] = productCodes[i];
				}else{
					spinnerItems[j] = productNames[i]+"-"+productCodes[i];
				}
				
			}
		}
		return spinnerItems;
	}
	
	private void showAlert(String msg) {
		// Null or empty messages show nothing; the dialog's single button and its dismiss listener
		// both receive this page.
		if(msg != null && !"".equals(msg)){
			AlertDialog dialog = new AlertDialog.Builder(getContext())
								.setTitle("提示！").setMessage(msg)
								.setPositiveButton("确定", new RightOpenNoOpClickListener(this))
								.create(); // 创建对话框
			dialog.setOnDismissListener(new RightOpenNoOpDismissListener(this));
			dialog.show(); // 显示对话框
		}	
	}
	@Override
	public void onDismiss() {
		// Drops the list of the closed popup; the next showSpinner inflates a new one.
		if (spinnerView != null) {
			spinnerView.clearData();
			spinnerView = null;
		}
		
	}
	
	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout layout, int position, long id, int requestId) {
		onItemClick(null, null, position - 1, -1);//添加头部所以position-1
		spinnerPopup.dismiss();
	}

	/**
	 * For the separate toast task: selects the given row.
	 */
	public static void selectItemOf(RePurChaseRightOpen page, int selectedIndex) {
		// Being static, it lets task classes outside this file reach the private applySelection.
		page.applySelection(selectedIndex);
	}
}
