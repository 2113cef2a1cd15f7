/*
 * Runs a four-step flow as a LinearLayout: a numbered progress header on top, and below it a
 * WebView that shows one HTML page per step, with a checkbox and a submit button. Pages are
 * fetched through MiddlewareProxy by step number and arrive in receive() as JSON holding Base64
 * HTML. Each page is cached in the StepItem for its step and then shown by requestWeb. currentStep
 * drives the header, the button label and which page is loaded. A text reply with id 3004 advances
 * the step, and the back action steps back to cached pages. onFinishInflate must build the header
 * before request() or any click reads stepViews.
 */
package com.evtanix.android.component.qs.huafu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 期权授权开通
 */
public class StockOptionAuthToSimulation extends LinearLayout 
	implements Component, ComponentContainer, View.OnClickListener, TitleBar.OnBackActionOnTopListener, NetWorkClinet {
	
	/**
	 * Frame and page ids passed to MiddlewareProxy.request when requestWeb fetches a step page.
	 */
	private static final int STOCK_QXKT_FRAMEID = 22038;
	private static final int STOCK_QXKT_PAGEID = 3632;
	
	/**
	 * requestWeb appends currentStep + 1, so the pages are numbered from 1; for example,
	 * currentStep 1 sends "ctrlvalue_0=2".
	 */
	private static final String STOCK_QXKT_REQUEST = "ctrlcount=1\r\n" + "ctrlid_0=36732\r\n"
			+ "ctrlvalue_0=";
	
	/**
	 * Header views for one step plus its cached HTML. lineViews[0] is the connector to the right
	 * of the number and is null on the last step; lineViews[1] is the connector to the left and is
	 * null on the first step.
	 */
	class StepItem{
		TextView stepNum;
		TextView stepName;
		View[] lineViews;
		String content;
	}
	
	/** web内容 */
	private WebView browser;
	/**选中*/
	private CheckBox check;
	/**进度*/
	private ArrayList<StepItem> stepViews;
	/**
	 * Index into stepViews, from 0 to 3; onClick can raise it to 4 just before leaving the page.
	 */
	private int currentStep;
	/** Step whose page was last requested; the reply is cached under it. */
	private volatile int requestStep;
	private LinearLayout topLayout;
	private Button submit;
	private Dialog dialog;
	
	/**
	 * Copied from each page reply's extend_return; onPageFinished checks szXyGdzh and shXyGdzh on
	 * step 2.
	 */
	private String szXyGdzh;
	private String shXyGdzh;
	private String szGdzh;
	private String shGdzh;
	private String zjzh;
	
	/**是否可以返回上一页*/
	private boolean isCanBack = false;
	/**是否阅读协议*/
	private LinearLayout checkLayout;
	
	private WebViewClient client;
	
	/**
	 * Its length sets how many StepItems and header items are built.
	 */
	private String [] stepsName = {"投资者教育", "风险揭示", "权限申请", "完成"};

	public StockOptionAuthToSimulation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Must be 0 before notifySteps so that the first header item is highlighted.
		currentStep = 0;
		
		topLayout = (LinearLayout) findViewById(R.id.stock_qxkt_top);
		checkLayout = (LinearLayout) findViewById(R.id.stock_qxkt_check_layout);
	
		check = (CheckBox) findViewById(R.id.check_xy_state);
		submit = (Button) findViewById(R.id.submit);
		browser = (WebView) findViewById(R.id.browser);
		
		// Builds stepViews, which notifySteps and every step lookup below depend on.
		initTopViews();
		initEvent();
		
		
		notifySteps(currentStep);
	}


	private void initEvent() {
		submit.setOnClickListener(this);
		
		// Submit is enabled only while the box is ticked, so unticking it in changeTop also
		// disables the button.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				submit.setEnabled(isChecked);
			}
		});
		submit.setOnClickListener(this);
		client = new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading, url="+url);
				// Shows the text after the first '^' in a dialog; for "...risk_ask_alert^Hi" the
				// message is "Hi". If there is no '^', indexOf gives -1 and the whole URL is
				// shown.
				if(url.contains("action=risk_ask_alert")){
					showAlertDialog(url.substring(url.indexOf("^")+1));
					return true;
				}else if(url.contains("action=req_risk_ask^")){
					// Strips CR/LF from the text after '^' and sends it as ctrlid 3619; the reply
					// comes back through receive().
					String param = url.substring(url.indexOf("^")+1).replaceAll("[\\r\\n]", "");
					int instanceId=getInstanceId();
					String content = "ctrlcount=1\nctrlid_0=3619\nctrlvalue_0="+param;
					MiddlewareProxy.request(2642, 22039, instanceId, content);
					return true;
				}
				if (url != null || !"".equals(url)) {
                    // Only steps 0 and 1 follow links inside the view. isCanBack lets the back
                    // action restore the cached step-0 page. Because true is returned, links
                    // clicked on later steps load nothing.
                    if(currentStep < 2){
                    	isCanBack = true;
                    	view.loadUrl(url);
                    }
                }
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// On step 2, once the page has loaded, the page's isHaveRZRQZH script runs if
				// either of the two checked strings is non-empty.
				if(currentStep == 2 && (szXyGdzh!=null && !"".equals(szXyGdzh) || shXyGdzh!=null && !"".equals(shXyGdzh))){
					post(new Runnable(){
						@Override
						public void run(){
							browser.loadUrl("javascript:isHaveRZRQZH();");
						}
					});
				}
			}
		};
		// Needed for the javascript: calls to isHaveRZRQZH and submits.
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebViewClient(client);
	}
	
	private void initTopViews() {
		stepViews = new ArrayList<StepItem>(stepsName.length);
		// Width 0 with weight 1 gives each step item an equal share of the header.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0; i < stepsName.length; i++) {
			StepItem step = new StepItem();
			step.lineViews = new View[2];
			ViewHolder vh = ViewHolder.get(getContext(), null, topLayout, R.layout.view_stock_option_qxkt_title_item);
			((TextView)vh.getView(R.id.num)).setText("" + (i + 1));
			((TextView)vh.getView(R.id.step_name)).setText(stepsName[i]);
			
			step.stepNum = (TextView)vh.getView(R.id.num);
			step.stepName = (TextView)vh.getView(R.id.step_name);
			
			topLayout.addView(vh.getView(), lp);
			
			// Right connector for every step except the last; with four steps, items 0 to 2 get
			// one.
			if(i != stepsName.length - 1){
				View lineView  = new View(getContext());
				lineView.setBackgroundResource(R.color.list_divide_color);
				RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4);
				lineLp.addRule(RelativeLayout.CENTER_VERTICAL);
				lineLp.addRule(RelativeLayout.RIGHT_OF, R.id.num);
				((RelativeLayout)vh.getView(R.id.step_draws)).addView(lineView, lineLp);
				step.lineViews[0] = lineView;
			}
			
			// Left connector for every step except the first, so items 1 to 3 get one.
			if(i != 0){
				View lineView  = new View(getContext());
				lineView.setBackgroundResource(R.color.list_divide_color);
				RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4);
				lineLp.addRule(RelativeLayout.CENTER_VERTICAL);
				lineLp.addRule(RelativeLayout.LEFT_OF, R.id.num);
				((RelativeLayout)vh.getView(R.id.step_draws)).addView(lineView, lineLp);
				step.lineViews[1] = lineView;
			}
			
			stepViews.add(step);
		}
	}
	
	/**
	 * Colours the item at position and its connectors orange with a white number. Earlier items
	 * are never reset here, so every step up to the current one stays highlighted. A position past
	 * the end, such as 4, is ignored.
	 */
	private void notifySteps(int position){
		if(position >= stepViews.size())
			return;
		stepViews.get(position).stepName.setTextColor(Color.parseColor("#FF6600"));
		stepViews.get(position).stepNum.setBackgroundResource(R.drawable.stock_option_qxkt_title_bg_complete);
		
		stepViews.get(position).stepNum.setTextColor(Color.parseColor("#FFFFFF"));
		if(stepViews.get(position).lineViews[0] != null){
			stepViews.get(position).lineViews[0].setBackgroundColor(Color.parseColor("#FF6600"));
		}
		if(stepViews.get(position).lineViews[1] != null){
			stepViews.get(position).lineViews[1].setBackgroundColor(Color.parseColor("#FF6600"));
		}
		
		changeTop();
	}
	
	/**
	 * Resets the item after position, which is the step just left; going from step 2 to 1 calls
	 * backSteps(1) and greys item 2.
	 */
	private void backSteps(int position){
		if(position < 0)
			return;
		position++;
		stepViews.get(position).stepName.setTextColor(getResources().getColor(R.color.list_divide_color));
		stepViews.get(position).stepNum.setBackgroundResource(R.drawable.stock_option_qxkt_title_bg);
		
		stepViews.get(position).stepNum.setTextColor(getResources().getColor(R.color.list_divide_color));
		if(stepViews.get(position).lineViews[0] != null){
			stepViews.get(position).lineViews[0].setBackgroundColor(getResources().getColor(R.color.list_divide_color));
		}
		if(stepViews.get(position).lineViews[1] != null){
			stepViews.get(position).lineViews[1].setBackgroundColor(getResources().getColor(R.color.list_divide_color));
		}
		
		changeTop();
	}
	
	/**
	 * Chooses the lower area from currentStep, not from the position passed to its callers.
	 */
	private void changeTop() {
		findViewById(R.id.succ_text).setVisibility(View.GONE);
		browser.setVisibility(View.VISIBLE);
		switch (currentStep) {
		case 0:
			check.setChecked(false);
			break;
		case 1:
			// Step 1 shows the agreement checkbox and unticks it, so the user must tick it again
			// before going on.
			checkLayout.setVisibility(View.VISIBLE);
			check.setChecked(false);
			submit.setText("下一步");
			break;
		case 2:
			checkLayout.setVisibility(View.GONE);
			submit.setText("申请开通");
			break;
		// The final step hides the page and shows the success text; its button now closes the
		// flow.
		case 3:
			findViewById(R.id.succ_text).setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			browser.setVisibility(View.GONE);
			submit.setText("关闭");
			break;
		default:
		}
	}
	
	
	@Override
	public void onBackground() {
		// Removes the back listener while in the background so that back presses reach other
		// components.
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
	    	MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
	    }
	}

	@Override
	public void onForeground() {
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
	    	MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
	    }
	}
	
	@Override
	public void onClick(View v) {
		// On step 2 the click does not advance; submits(0) runs in the page, and a 3004 reply
		// advances the step later.
		if(R.id.submit == v.getId() ){
			switch (currentStep) {
			case 2:
				requestSubmit();
				return;
			}
			// Steps 1 and 2 load their page. Step 4 is reached only by clicking on step 3, which
			// goes back out of this page.
			currentStep ++;
			switch (currentStep) {
			case 1:
			case 2:
				requestWeb();
				break;
			case 4:
				MiddlewareProxy.executorAction(new EQBackAction(1));
				break;
			default:
				break;
			}
		}
	}


	@Override
	public boolean onBackAction() {
		if(currentStep < 0)
			return false;
		// On step 0, back is consumed only after a followed link, to restore the cached page;
		// otherwise returning false leaves it to the default handling.
		if(currentStep == 0){
			if(isCanBack){
				browser.loadDataWithBaseURL(null, stepViews.get(currentStep).content, "text/html", "UTF-8", null);
				isCanBack = false;
				return true;
			}
			return false;
		}
		// Goes back one step, greys the step just left and reloads the previous step's cached
		// page, which was shown before.
		currentStep--;
		backSteps(currentStep);
		browser.loadDataWithBaseURL(null, stepViews.get(currentStep).content, "text/html", "UTF-8", null);
		return true;
	}
	
	
	private int getInstanceId(){
		// -1 is returned if the queue is full.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	
	@Override
	public void receive(StuffBaseStruct struct) {
		if(struct instanceof StuffResourceStruct){
			StuffResourceStruct resourceStruct = (StuffResourceStruct)struct;
			try {
				String vcontent = new String(resourceStruct.getBuffer(), "GBK");
				// An empty reply is ignored; any parse or decode failure is caught below and
				// leaves the cache unchanged.
				if("".equals(vcontent))return;
				JSONObject json = new JSONObject(vcontent);
				JSONObject extend_return = json.optJSONObject("extend_return"); 
				String vretmsg = extend_return.optString("retmsg");
				szXyGdzh = extend_return.optString("sz_xy_FID_GDH");
				shXyGdzh = extend_return.optString("sh_xy_FID_GDH");
				szGdzh = extend_return.optString("sz_FID_GDH");
				shGdzh = extend_return.optString("sh_FID_GDH");
				zjzh = extend_return.optString("FID_ZJZH");
				
				// retmsg holds Base64 that decodes to UTF-8 HTML.
				byte[] b = Base64Weituo.decode(vretmsg, 0);
				
				String content = new String(b,"utf-8");
				// keep the page up to and including the closing </html> tag
				int index = content.indexOf("</html>");
				// Text after the closing tag is dropped: a tag at index 100 keeps characters 0 to
				// 106. A reply whose tag is missing or at index 0 is discarded.
				if(index > 0){
					final String temp = content.substring(0, index + 7);
					// requestStep is read now so that the page is cached under the step that asked
					// for it. It is reshown only if the user is still on that step, and requestWeb
					// then finds it cached.
					final int step = requestStep;
					post(new Runnable(){
						@Override
						public void run(){
							stepViews.get(step).content = temp;
							if(step == currentStep){
								requestWeb();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(struct instanceof StuffTextStruct){
			// Posted because receive may run off the UI thread; 3004 advances and highlights the
			// next step, and any other text is shown as an alert.
			if(((StuffTextStruct)struct).getId() == 3004){
				post(new Runnable(){
					@Override
					public void run(){
						notifySteps(++currentStep);
					}
				});
			}else{
				post(new Runnable(){
					@Override
					public void run(){
						showAlertDialog(((StuffTextStruct)struct).getContent());
					}
				});
			}
		}
	}
	
	@Override
	public void request() {
		// The container's request loads the page for the current step, from the cache or from the
		// network.
		requestWeb();
	}
	
	
	private void requestWeb() {
		String content = stepViews.get(currentStep).content;
		// On a cache miss it records requestStep and asks for page currentStep + 1; the reply
		// calls requestWeb again, and that call finds the cache. Highlighting waits until then.
		if(content == null || "".equals(content)){
			content = STOCK_QXKT_REQUEST+(currentStep + 1);
			requestStep = currentStep;
			int instanceid = getInstanceId();
			MiddlewareProxy.request(STOCK_QXKT_PAGEID, STOCK_QXKT_FRAMEID,
					instanceid, content);
		}else{
			post(new Runnable(){
				@Override
				public void run(){
					browser.loadDataWithBaseURL(null, stepViews.get(currentStep).content, "text/html", "UTF-8", null);
					notifySteps(currentStep);
				}
			});
		}
	}
	
	/**
	 * The submission result is expected back in receive() as a text struct.
	 */
	private void requestSubmit(){
		post(new Runnable(){
			@Override
			public void run(){
				browser.loadUrl("javascript:submits(0);");
			}
		});
	}
	
	@Override
	public int OnNotifyProcess(String content) {
		return 0;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// No title bar struct is given, unlike a component that sets its own title.
		return null;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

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
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void unlock() {

	}

	@Override
	public boolean getBottomVisiable() {
		// The container's bottom bar is kept hidden for this component.
		return false;
	}
	
	/**
	 * The dialog cannot be dismissed except by OK; each call replaces the reference kept in
	 * dialog. It is called from the WebViewClient callback and from posted Runnables, so it runs
	 * on the UI thread.
	 */
	private void showAlertDialog(final String message){
		dialog = new AlertDialog.Builder(getContext())
		.setTitle(R.string.notice)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).setCancelable(false).create();
		dialog.show();
	}
}
