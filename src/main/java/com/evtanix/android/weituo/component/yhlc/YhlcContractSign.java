/*
 * Shows the products that have electronic contracts to sign, lets the user pick one, and then
 * walks through up to three documents for it in a WebView before returning to the list. Incoming
 * resource buffers are parsed either as the product table, filling dataModels and the spinner
 * names, or as one document, depending on isBtnOptionClick. The step is held in currentPosition: 0
 * is the list, 1 to 3 are documents, and anything higher resets to the list. The "同意" title
 * button, the refresh button and btnMore move the step. dzht_xy_type picks requestNextNew, which
 * fetches each document from the server, or requestNext, which loads the URLs stored in the
 * selected row.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YhlcContractSign extends LinearLayout implements Component,NetWorkClinet,AdapterView.OnItemSelectedListener,View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,ComponentContainer,TitleBar.OnBackActionOnTopListener{

	//公司代码
	private static String COMPAMY_CODE = "D_2631";
	//公司名称
	private static String COMPAMY_NAME = "D_2623";
	/**
	 * Templates for a two-control request text: getRequestText() puts the selected product code
	 * after CREL_0 and its company code after CREL_1.
	 */
	private static String CREL_0 = "ctrlcount=2\r\nctrlid_0=36676\r\nctrlvalue_0=";
	private static String CREL_1 = "\r\nctrlid_1=36752\r\nctrlvalue_1=";
	/**
	 * getRequestText(String) fills this pair with the selected product code and a document type
	 * code such as "3900".
	 */
	private static String CREL_2 = "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0=";
	private static String CREL_3 = "\r\nctrlid_1=32662\r\nctrlvalue_1=";
	//电子合同
	private static String ELE_CONTRACT = "D_3905";
	//产品代码
	private static String PRODUCT_CODE = "D_2606";
	//产品说明
	private static String PRODUCT_EXPLAIN = "D_3903";
	//产品名称
	private static String PRODUCT_NAME = "D_2607";
	//风险提示
	private static String RISK_ANNOUNCE = "D_3904";
	//签署状态
	private static String SIGN_STATUS = "D_3899";

	/**
	 * Last id returned by getInstanceId(); requestRenGou sends with this cached value rather than
	 * fetching a new one.
	 */
	private int instanceid;
	/**
	 * Defaults are 3083 and 20363; parseRuntimeParam switches them to 3028 and 20470, and several
	 * branches below key off frameId.
	 */
	private int frameId;
	private int pageId;
	/**
	 * Set only by init when download support is on, and cleared by the first request(), so in that
	 * mode the list request is buffered once.
	 */
	private boolean isNotRequested;//支持下载标识，是否已经请求列表

	/**
	 * Set by receive after parsing the table; onTouch makes the spinner clickable only while this
	 * is true.
	 */
	private boolean hasData = false;

	private MySimpleListAdapter simpleListAdapter;
	private ListView listview;
	private TextView title;
	private Spinner productList;//产品列表
	private Button btnOption,btnRefresh,btnBack;
	private LinearLayout productLayout;
	private RelativeLayout normalLayout;
	//电子合同显示
	private WebView webView;
	private WebBrowserClient client;
	private TextView titleMid;
	//是否支持下载
	private boolean isSupportDownload;
	private boolean isNotShowProgressBar;//是否需要加进度条
	//默认显示
	private String[] defaultNoData = {"没有可签署合同的产品"};
	private String[] defaultData = {"请选择产品"};
	/**
	 * Product names from parseTableData; index i matches dataModels.get(i) and the list row i.
	 */
	private String[] productNameList;
	//解码后的数据
	private byte[] thre;
	private String four;

	/**
	 * Parsed product rows shared by the list adapter, the spinner and the request builders; set to
	 * null in onRemove.
	 */
	private List<DataModel> dataModels = new ArrayList<DataModel>();
	/**
	 * Spinner index captured when the option button is pressed; the request builders and
	 * requestNext read the row at this index.
	 */
	private int spinnerPosition = 0 ;
	/**
	 * Step counter: -1 before any document is opened, 0 on the list, 1 to 3 for the documents.
	 */
	private int currentPosition = -1;
	/**
	 * True when no progress dialog is open, so dismissProgressBar cancels at most once per page
	 * load.
	 */
	private boolean isProgressBarDismiss = true;
	TitleBarStruct titleBarStruct = new TitleBarStruct();
	//点击option按钮之后，设置标志位，控制返回界面
	private boolean isBtnOptionClick = false;
	/**
	 * Set by parseHTMlData when the reply has a data or content value; receive clears it after
	 * each document.
	 */
	private boolean isHasHtml = false;

	/**
	 * Document type code of the last requestNextNew request.
	 */
	private String type = "";

	/**
	 * Property yhlc_dzht_xycx; 10000 selects requestNextNew, any other value requestNext.
	 */
	private int dzht_xy_type = 0;//协议处理方式
	/**
	 * Both constructors set the same frame and page defaults; the child views are looked up later,
	 * in init.
	 */
	public YhlcContractSign(Context context) {
		super(context);
		frameId = 3083;
		pageId = 20363;
	}

	public YhlcContractSign(Context context,AttributeSet atts) {
		super(context, atts);
		frameId = 3083;
		pageId = 20363;
	}

	/**
	 * init needs the inflated children, so it runs here rather than in a constructor.
	 */
	@Override
	public void onPageFinishInflate() {
		init();
	}
	/**
	 * Property values read in this method count as enabled only when equal to 10000.
	 */
	private void init(){
		simpleListAdapter = new MySimpleListAdapter();
		listview = (ListView)findViewById(R.id.view_list);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);

		title = (TextView) findViewById(R.id.product_subscription_title);
		productList = (Spinner) findViewById(R.id.product_code_spinner);
		productList.setOnItemSelectedListener(this);
		productList.setOnTouchListener(this);
		// The placeholder stays in the spinner until a touch or a list tap swaps in
		// productNameList; onClick tests for it.
		updateSpinner(defaultData);
		
		btnOption = (Button) findViewById(R.id.button_option);
		btnOption.setOnClickListener(this);
		btnRefresh = (Button) findViewById(R.id.refreshButton);
		btnRefresh.setOnClickListener(this);
		btnBack = (Button)findViewById(R.id.btnMore);
		btnBack.setOnClickListener(this);
		productLayout = (LinearLayout) findViewById(R.id.product_list);
		normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		if(MiddlewareProxy.getFunctionManager().getProperty("webview_encodingname", 0) == 10000){
			settings.setDefaultTextEncodingName("GBK");//设置默认文本编码名
		}else{
			settings.setDefaultTextEncodingName("UTF-8");//设置默认文本编码名
		}
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptEnabled(true);
		client = new WebBrowserClient();
		webView.setWebViewClient(client);
		if(MiddlewareProxy.getFunctionManager().getProperty("yhlc_contract_sign_support_download", 0) == 10000){
			isSupportDownload = true;
			// Downloads go to an external app through ACTION_VIEW on the download URL.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					//以url打开网页并下载
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
				}
			});

			//进入当前页面后即请求列表
			isNotRequested = true;
		}else{
			isSupportDownload = false;
		}
		//隐藏进度条
		if(MiddlewareProxy.getFunctionManager().getProperty("yhlc_contract_sign_hide_progressbar", 0) == 10000){
			isNotShowProgressBar = true;
		}else {
			isNotShowProgressBar = false;
		}
		/*
		 * 协议网页处理方式
		 */
		dzht_xy_type = MiddlewareProxy.getFunctionManager().getProperty("yhlc_dzht_xycx", 0);
	}

	/**
	 * A new adapter is built on every call, so the shown array can be swapped between placeholder
	 * and names.
	 */
	private void updateSpinner(String[] arrays){
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item, arrays);
		spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		productList.setAdapter(spinnerAdapter);
	}
	@Override
	public void onClick(View view) {
		// btnMore steps back one document; at step 0 or -1 it leaves the page with a back action.
		if(view.getId() == R.id.btnMore){
			if(currentPosition >0){
				currentPosition = currentPosition-1;
				if(dzht_xy_type == 10000){
					requestNextNew(currentPosition);
				}else{
					requestNext(currentPosition);
				}

			}else{
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}
		}else if(view.getId() == R.id.button_option){
			// Nothing to sign until the product table has been parsed.
			if(dataModels.size()<1){
				return;
			}
			// If item 0 is still the placeholder, the real names were never loaded into the
			// spinner, so no product is chosen.
			if(defaultData[0].equals(productList.getAdapter().getItem(0))){
				showAlert("请选择产品代码!");
				return;
			}

			spinnerPosition = productList.getSelectedItemPosition();
			if(spinnerPosition <0 ){
				showAlert("请选择产品代码!");
				return;
			}
			// Opens step 1 and switches from the list to the WebView. getRightView requires that
			// getTitleStruct has already run.
			currentPosition = 1;
			productLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.GONE);
			btnRefresh.setVisibility(View.VISIBLE);
			titleBarStruct.getRightView().setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			isBtnOptionClick = true;
			if(frameId == 3028){
				// For frame 3028 the first step comes from a string resource instead of 1.
				currentPosition = Integer.parseInt(getResources().getString(R.string.kfsjj_dzhtqs_start_pos));
			}
			if(dzht_xy_type == 10000){
				requestNextNew(currentPosition);
			}else{
				requestNext(currentPosition);
			}
		}else if(view.getId() == R.id.refreshButton){
			// Refresh advances one step, the same as the "同意" button.
			currentPosition++;
			if(dzht_xy_type == 10000){
				requestNextNew(currentPosition);
			}else{
				requestNext(currentPosition);
			}

		}

	}

	/**
	 * Switches on the currentPosition field; every shown caller passes that same value. Steps 1 to
	 * 3 request types 3900, 3901 and 3902 on page 20399, and the reply comes back through receive
	 * while isBtnOptionClick is true.
	 */
	private void requestNextNew(int position){
		switch (currentPosition) {
			case 0:
				productLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				title.setText("电子合同签署");
				break;

			case 1:
				type = "3900";
				MiddlewareProxy.request(frameId, 20399, getInstanceId(), getRequestText(type));
				break;
			case 2:
				type = "3901";
				MiddlewareProxy.request(frameId, 20399, getInstanceId(), getRequestText(type));
				break;
			case 3:
				type = "3902";
				MiddlewareProxy.request(frameId, 20399, getInstanceId(), getRequestText(type));
				break;
			// Past the last step, for example 4 after agreeing on step 3, this resets to the list,
			// requests the product again, and clears isBtnOptionClick so the next buffer parses as
			// a table. It also restores the placeholder, then re-requests the page data.
			default:
				currentPosition = 0;
				productLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.GONE);
				webView.loadUrl("about:blank");
				webView.setVisibility(View.GONE);
				title.setText("电子合同签署");
				// requestRenGou reads dataModels.get(spinnerPosition), so a row must still be
				// selected.
				requestRenGou();
				isBtnOptionClick = false;
				updateSpinner(defaultData);
				MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");		
				break;
		}
	}

	/**
	 * Loads the documents straight from URLs in the selected row: step 1 risk notice, 2 product
	 * description, 3 contract. Above 3 it returns to the list.
	 */
	private void requestNext(int position){
		switch (currentPosition) {
			case 0:
				productLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				title.setText("电子合同签署");
				break;

			case 1:
				titleMid.setText(getContext().getResources().getString(R.string.yhlc_show_risk_tip));
				webView.loadUrl(dataModels.get(spinnerPosition).getRiskAnnounce());
				break;
			case 2:
				titleMid.setText(getContext().getResources().getString(R.string.yhlc_product_discribe_tip));
				// Loading about:blank first clears the previous document before the next URL
				// loads.
				webView.loadUrl("about:blank");
				webView.loadUrl(dataModels.get(spinnerPosition).getProductExplain());
				break;
			case 3:
				titleMid.setText(getContext().getResources().getString(R.string.yhlc_product_aggrement_content));
				webView.loadUrl("about:blank");
				webView.loadUrl(dataModels.get(spinnerPosition).getEleContract());
				break;
			default:currentPosition = 0;
				productLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.GONE);
				webView.loadUrl("about:blank");
				webView.setVisibility(View.GONE);
				titleMid.setText(getContext().getResources().getString(R.string.yhlc_contract_sign_title));
				requestRenGou();
				break;
		}
	}

	@Override
	public int OnNotifyProcess(String notify) {
		return 0;
	}

	@Override
	public void receive(final StuffBaseStruct stuffStruct) {
		if(stuffStruct instanceof StuffTextStruct){
			final StuffTextStruct struct = (StuffTextStruct)stuffStruct;
			this.post(new Runnable(){
				@Override
				public void run() {
					showTransferConfirmAlert(struct);
				}
			});
		}else if(stuffStruct instanceof StuffCtrlStruct){
		}else if(stuffStruct instanceof StuffResourceStruct){
			StuffResourceStruct stuff = (StuffResourceStruct)stuffStruct;
			byte[] buffer = stuff.getBuffer();
			try {
				// The buffer is read as GBK text and then parsed as JSON.
				String mResData = new String(buffer,"GBK");
				if(isBtnOptionClick){
					String data = parseHTMlData(mResData);
					if(isHasHtml){
						// The extracted value is Base64 text; the decoded bytes are read as
						// gb2312.
						thre = Base64Weituo.decode(data,0);	//解码
						four = new String(thre, "gb2312");
						//获取</html>标签的下标
						int loc = four.indexOf("</html>");
						// With "</html>" found past index 0, everything after the tag is dropped:
						// for loc 100, substring(0, 107) keeps the 7 tag characters. Otherwise the
						// whole text is used as a URL.
						if(loc >0){
							four = four.substring(0,loc+7);
							final String html = four;
							this.post(() -> webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null));
						}else {
							final String url = four;
							this.post(() -> webView.loadUrl(url));
						}
					}else{
						this.post(() -> webView.loadDataWithBaseURL(null,"没有找到相应的用户协议文件(KH_Licence.txt)", "text/html", "UTF-8", null));
					}
					// Reset so a later reply without content is not taken for HTML.
					isHasHtml = false;
				}else{
					if(parseTableData(mResData)){
						hasData = true;
						this.post(new Runnable(){
							@Override
							public void run() {
								if(simpleListAdapter != null){
									// The placeholder is shown again; real names enter the spinner
									// only on touch or a list tap.
									updateSpinner(defaultData);
									simpleListAdapter.notifyDataSetChanged();
								}
							}});
					}else{
						hasData = false;
						//没有记录返回
						this.post(new Runnable(){
							@Override
							public void run() {
								Toast.makeText(getContext(), getResources().getString(R.string.no_record_return),Toast.LENGTH_LONG).show();
								updateSpinner(defaultNoData);
							}});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects a JSON object whose "extend_return" object holds the document under "data", or else
	 * "content". Returns null for null or empty input, leaving isHasHtml unchanged.
	 */
	private String parseHTMlData(String htmlData) {
		if (htmlData == null || "".equals(htmlData)) {
			return null;
		}
		String target = null;
		// 解析网页数据
		JSONObject pageObj = null;
		try {
			pageObj = new JSONObject(htmlData);
			JSONObject returnObj = pageObj.optJSONObject("extend_return");
			// With the non-short-circuit & both tests run; isHasHtml is false only when both keys
			// are missing or JSON null.
			if(returnObj.isNull("data") & returnObj.isNull("content")){
				isHasHtml = false;
			}else {
				target = returnObj.has("data") ? returnObj
						.optString("data") : returnObj
						.has("content") ? returnObj
						.optString("content") : null;
				isHasHtml = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return target;
	}

	@Override
	public void request() {
		if (isSupportDownload){
			if (isNotRequested) {
				isNotRequested = false;
				MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
			}
		}else {
			MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
		}
	}

	/**
	 * Sends the selected row's product and company codes; frame 3028 uses page 20471, others
	 * 20364.
	 */
	private void requestRenGou(){
		//请求产品列表
		if(frameId ==3028){
			MiddlewareProxy.request(frameId, 20471, instanceid, getRequestText());
		}else{
			MiddlewareProxy.request(frameId, 20364, instanceid, getRequestText());
		}
	}
	/**
	 * Expects a JSON array of objects keyed by the field ids. Returns false for null, empty or
	 * malformed text and for an empty array. In the empty-array case productNameList becomes a
	 * zero-length array and dataModels keeps its old rows, because the clear runs after the length
	 * check.
	 */
	private boolean parseTableData(String text){
		if(text == null || "".equals(text)){
			return false;
		}
		try {
			JSONArray arr = new JSONArray(text);
			productNameList = new String[arr.length()];
			if(arr.length() <1){
				return false;
			}
			dataModels.clear();
			for (int i = 0; i < arr.length(); i++) {
				// Each element is cast to JSONObject, so the array must hold objects.
				JSONObject obj = (JSONObject) arr.opt(i);
				DataModel item = new DataModel();
				item.companyCode = obj.optString(COMPAMY_CODE);
				item.companyName = obj.optString(COMPAMY_NAME);
				item.productCode = obj.optString(PRODUCT_CODE);
				item.productName = obj.optString(PRODUCT_NAME);
				item.eleContract = obj.optString(ELE_CONTRACT);
				item.productExplain = obj.optString(PRODUCT_EXPLAIN);
				item.riskAnnounce = obj.optString(RISK_ANNOUNCE);
				// optString returns "" for missing keys, replacing the field defaults of
				// DataModel.
				item.signStatus = obj.optString(SIGN_STATUS);
				
				productNameList[i] = item.productName;
				dataModels.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * For product code P and company code C the text is CREL_0 + P + CREL_1 + C.
	 */
	private String getRequestText(){
		StringBuffer sb = null;
		sb = new StringBuffer().append(CREL_0).append(dataModels.get(spinnerPosition).productCode).append(CREL_1).append(dataModels.get(spinnerPosition).companyCode);
		return sb.toString();
	}

	private String getRequestText(String Code){
		StringBuffer sb = null;
		sb = new StringBuffer().append(CREL_2).append(dataModels.get(spinnerPosition).productCode).append(CREL_3).append(Code);
		return sb.toString();
	}

	/**
	 * Fetches a fresh id from QueueManagement on each call; if the queue is full it returns -1 and
	 * stores -1 in instanceid.
	 */
	private int getInstanceId() {
		instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException ex) {
			ex.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null)
			return;
		int type = param.getValueType();
		if (type != 5){
			return;
		}
		int ivalue = (Integer) param.getValue();
		if(ivalue == 3028){
			frameId = ivalue;
			pageId = 20470;
			TextView tv = (TextView) findViewById(R.id.tv_headlabel1);
			tv.setText("公司名称");
			tv = (TextView) findViewById(R.id.tv_headlabel2);
			tv.setText("公司代码");
			tv = (TextView) findViewById(R.id.tv_headlabel3);
			tv.setText("产品名称");
			tv = (TextView) findViewById(R.id.tv_headlabel4);
			tv.setText("产品代码");
		} 
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		setDetailData(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onBackground() {
		if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null){
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
		}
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
		if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null){
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
		}
	}

	@Override
	public void onRemove() {
		if(simpleListAdapter != null){
			simpleListAdapter = null;
		}
		dataModels = null;
		QueueManagement.remove(this);
	}
	/**
	 * 
	 * <p>Title: DataModel</p>
	 * <p>Description: Model层</p>
	 */
	class DataModel{
		/**
		 * Each field starts as its key string until parseTableData overwrites it.
		 */
		public String productCode = PRODUCT_CODE;
		public String productName = PRODUCT_NAME;
		public String companyCode = COMPAMY_CODE;
		public String companyName = COMPAMY_NAME;
		public String signStatus = SIGN_STATUS;
		public String productExplain = PRODUCT_EXPLAIN;
		public String riskAnnounce = RISK_ANNOUNCE;
		public String eleContract = ELE_CONTRACT;
		
		public String getProductCode(){
			return productCode;
		}
		public String getProductName(){
			return productName;
		}
		public String getSignStatus(){
			return signStatus;
		}
		public String getCompanyCode(){
			return companyCode;
		}
		public String getCompanyName(){
			return companyName;
		}
		public String getProductExplain(){
			return productExplain;
		}
		public String getRiskAnnounce(){
			return riskAnnounce;
		}
		public String getEleContract(){
			return eleContract;
		}

	}
	/**
	 * 
	 * <p>Title: MySimpleListAdapter</p>
	 * <p>Description: ListView适配器</p>
	 */
	class MySimpleListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataModels != null?dataModels.size():0;
		}

		@Override
		public Object getItem(int position) {
			return dataModels != null && dataModels.size() >
					position ? dataModels.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.view_dyh_four_list_item, null);
			}
			if(frameId ==3028){
				TextView kv1 = (TextView) convertView.findViewById(R.id.result0);
				String content = dataModels.get(position).companyName;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result1);
				content = dataModels.get(position).companyCode;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result2);
				content = dataModels.get(position).productName;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result3);
				content = dataModels.get(position).productCode;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}
			}else{
				TextView kv1 = (TextView) convertView.findViewById(R.id.result0);
				String content = dataModels.get(position).productName;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result1);
				content = dataModels.get(position).productCode;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result2);
				content = dataModels.get(position).companyCode;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}

				kv1 = (TextView) convertView.findViewById(R.id.result3);
				content = dataModels.get(position).signStatus;
				if(content != null && !"".equals(content)){
					kv1.setText(content);
				}
			}
			// Even rows are gray and odd rows white.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.color.text_background_gray);
			}else {
				convertView.setBackgroundResource(R.color.white);
			}
			return convertView;
		}
	}
	/**
	 * Text messages without content show no dialog, and a missing caption becomes "提示:".
	 */
	private void showTransferConfirmAlert(final StuffBaseStruct struct) {
		if(struct == null){
			return;
		}
		String title = "";
		String content = "";
		if(struct instanceof StuffTextStruct){
			StuffTextStruct stuffTextStruct = (StuffTextStruct) struct;
			title = stuffTextStruct.getCaption();
			content = stuffTextStruct.getContent();
			if(content == null){
				return;
			}
			if(title == null){
				title = "提示:";
			}
			// A message with id 3004 also clears isBtnOptionClick and re-requests the page data,
			// so the next buffer parses as the product table.
			if(stuffTextStruct.getId() == 3004){
				isBtnOptionClick = false;
				MiddlewareProxy.request(frameId, pageId, getInstanceId(), "", true, false);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setMessage(content)
			.setNegativeButton(getResources().getString(R.string.label_ok_key),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The "同意" button is hidden only when the user is back on the list.
					if(currentPosition != 0){
						return;
					}
					titleBarStruct.getRightView().setVisibility(View.INVISIBLE);  
				}
			});
			builder.create().show();
		}
	}

	private void showAlert(String text) {
		// Null or empty text shows nothing; the buttons only close the dialog.
		if(text!= null && !"".equals(text)){
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(this.getContext()).setTitle("提示！").setMessage(text).setPositiveButton("确定", new
			DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}

			}).create();

			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * 点击listview 根据选择设置产品列表和文字描述
	 * @param position 选择的position
	 */
	private void setDetailData(int position) {
		if(dataModels!= null && dataModels.size() >position && position >= -1){
			productList.setSelection(position);
		}
	}

	private class WebBrowserClient extends WebViewClient implements  DialogInterface.OnCancelListener {

		/*
		 * 重载此方法判断是否由WEBVIEW加载网页
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means the WebView does not follow links itself: with download support
			// they reload in the same view, otherwise they are ignored.
			if(isSupportDownload){
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// With the hide-progress property on, no progress dialog is shown or cancelled.
			if(isNotShowProgressBar){
				return;
			}
			dismissProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(isNotShowProgressBar){
				return;
			}
			// The progress dialog opens only when the WebView is on screen; the flag lets
			// onPageFinished cancel it once.
			if (view.isShown()) {
				try {
					AbstractUIManager manager = AppEntryHolder
							.getEQAppFrame().getUIManager();
					String msg = getContext().getResources().getString(
							R.string.waiting_dialog_title);
					String caption = getContext().getResources()
							.getString(R.string.waiting_dialog_notice);
					if(manager != null){
						manager.showProgressbar(this, msg, caption);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				isProgressBarDismiss = false;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}

	/**
	 * Cancels the dialog only if onPageStarted opened one, then marks it closed.
	 */
	public void dismissProgressBar() {
		try {
			if(!isProgressBarDismiss){
				AbstractUIManager manager = AppEntryHolder.getEQAppFrame()
						.getUIManager();
				if(manager != null){
					manager.cancelProgressbar();
				}
				isProgressBarDismiss = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(hasData){
			productList.setClickable(true);
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(v.getId() == R.id.product_code_spinner){
					if(productNameList != null){
						updateSpinner(productNameList);
					}
				}
			}
		}else{
			productList.setClickable(false);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(productNameList != null){
			updateSpinner(productNameList);
			setDetailData(position);
		}
	}

	@Override
	public void lock() {
	}
	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		View rightButton = TitleBarViewBuilder.createButtonView(getContext(), "同意");
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition ++;
				if(dzht_xy_type == 10000){
					requestNextNew(currentPosition);
				}else{
					requestNext(currentPosition);
				}
			}
		});
		titleBarStruct.setRightView(rightButton);
		if(currentPosition<1){
			titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
		}
		if(frameId ==3028){
			titleBarStruct.setTitle(getResources().getString(R.string.kfsjj_dzhtqs_title));
		}else if(frameId == 3083){
			titleMid = (TextView) TitleBarViewBuilder.createTextView(getContext(), getResources().getString(R.string.yhlc_contract_sign_title));
			titleBarStruct.setMiddleView(titleMid);
		}
		return titleBarStruct;

	}
	@Override
	public boolean onBackAction() {
		if(currentPosition == 1){
			titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
		}
		if(currentPosition >0){
			currentPosition = currentPosition-1;
			if(frameId == 3028){
				currentPosition = 0;
			}
			requestNext(currentPosition);
			return true;
		}
		return false;
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
