/*
 * Home page of the micro-loan feature: it wires the entry rows and the menu list to this view, and
 * each click opens another frame through an EQGotoFrameAction sent to MiddlewareProxy.
 * handleTextDataReply records whether the last text reply succeeded and keeps its content, and
 * onClick and onItemClick share that state: after a failed reply they show the stored text in a
 * dialog instead of navigating. initViews must run, via onFinishInflate, before onForeground,
 * because applyTheme uses the text views and the menu it looks up. Each time the page returns to
 * the foreground, its colours are read again from ThemeManager.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.param.EQParam;

/**
 * 微贷首页
 */
public class MicroLoanFirstpage extends MLinearLayout implements View.OnClickListener, MenuListViewWeituo.MenuItemClickListener {
	
	/**
	 * Clickable entry rows; initViews attaches this class as click listener to the apply and repay
	 * rows.
	 */
	private RelativeLayout applyEntry, repayEntry, queryEntry;
	private LinearLayout entryLayout;
	private TextView titleText,summaryText,valueText;

	/**
	 * Content of the last failed text reply, shown in a dialog while replyOk is false; initViews
	 * starts it empty.
	 */
	private String replyText;//错误信息
	/**
	 * Cleared by any text reply whose id is not 3004, and set again by one that is; it gates both
	 * click handlers.
	 */
	private boolean replyOk; //是否成功
	private MenuListViewWeituo menuView;
	
	public MicroLoanFirstpage(Context context) {
		super(context, null);
	}

	public MicroLoanFirstpage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Sets the frame and page ids on the base class fields; onFinishInflate later sets PAGE_ID to
	 * -1.
	 */
	@Override
	public void initRequest() {
	    this.FRAME_ID = 3467;
	    this.PAGE_ID = 21545;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		PAGE_ID = -1 ;
		// Starts as true so clicks navigate until a reply reports failure.
		replyOk = true;
	}
	
	private void initViews() {
		menuView = (MenuListViewWeituo) findViewById(R.id.micro_loan_menu);
		// Routes menu item clicks to onItemClick so they pass through the same failure check.
		menuView.setIMenuOnItemClick(this);
		entryLayout = (LinearLayout) findViewById(R.id.micro_loan_info_entry);
		applyEntry = (RelativeLayout) findViewById(R.id.micro_loan_info_apply);
		repayEntry = (RelativeLayout) findViewById(R.id.micro_loan_info_repay);
		queryEntry = (RelativeLayout) findViewById(R.id.micro_loan_info_query);
		entryLayout.setOnClickListener(this);
		applyEntry.setOnClickListener(this);
		repayEntry.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_fp_more_info);
		summaryText = (TextView) findViewById(R.id.tv_fp_reload);
		valueText = (TextView) findViewById(R.id.tv_fp_reload_info);
		replyText = "";
	}
	
	/**
	 * 页面回到前台时刷新主题
	 */
	@Override
    public void onForeground() {
    	// Colours are applied on every return to the foreground, so a theme switch made elsewhere
    	// shows up here.
    	applyTheme();
    }
    
    /**
     * 根据主题设置颜色
     */
    private void applyTheme(){
    	// Each colour is resolved through ThemeManager for the current theme rather than read
    	// directly from resources.
    	setBackgroundColor(ThemeManager.getColor(getContext(),R.color.weituo_theme_bg_color));
    	int masterFontColor = ThemeManager.getColor(getContext(),R.color.white_font_color);
    	int lineColor = ThemeManager.getColor(getContext(),R.color.list_divider_robot);
    	int redFontColor = ThemeManager.getColor(getContext(),R.color.red_common); 
    	
    	((TextView)findViewById(R.id.tv_fptop_httpInfo)).setTextColor(masterFontColor);
    	((TextView)findViewById(R.id.tv_fptop_phoneInfo)).setTextColor(redFontColor);
        titleText.setTextColor(masterFontColor);
        valueText.setTextColor(masterFontColor);
        summaryText.setTextColor(masterFontColor);

    	findViewById(R.id.internet_info).setBackgroundColor(lineColor);
    	findViewById(R.id.fund_valuation_divider_line).setBackgroundColor(lineColor);
    	findViewById(R.id.fund_reply_divider_line).setBackgroundColor(lineColor);
    	findViewById(R.id.blank_view).setBackgroundColor(lineColor);
    	findViewById(R.id.top_project_divider_line).setBackgroundColor(lineColor);
    	findViewById(R.id.inside_project_divider_line).setBackgroundColor(lineColor);
    	
    	menuView.initTheme();
    }

	@Override
	public void onClick(View view) {
		// After a failed reply, no navigation happens; the error text is shown instead.
		if(!replyOk){
			DialogUtils.showMessage(getContext(), replyText);
			return;
		}
		int id = view.getId();
		// The target defaults to 3470; the final else sets -1 so a click from an unknown view id
		// opens nothing.
		int page_id = 3470;
		EQParam extra = null;
		
		if(id == R.id.micro_loan_info_entry){
			page_id = 3470;
		}
		else if(id == R.id.micro_loan_info_apply){
			page_id = 3410;
		}
		else if(id == R.id.micro_loan_info_repay){
			// Only the repay and query targets carry an EQParam; for the entry and apply targets,
			// extra stays null.
			extra = new EQParam(12,"");
			page_id = 3412;
		}
		else if(id == R.id.micro_loan_info_query){
			extra = new EQParam(5,3480);
			page_id = 3480;
		}
		else{
			page_id = -1;
		}
		
		if(page_id != -1){
			// The action is built with -1 and then given its real target through setGotoFrameId.
			EQGotoFrameAction action2 = new EQGotoFrameAction(7501, -1);
			action2.setParam(extra);
			action2.setGotoFrameId(page_id);
			
			MiddlewareProxy.executorAction(action2);
		}
	}

    @Override
    public boolean handleTextDataReply(StuffTextStruct reply) {
    	// Only reply id 3004 counts as success; any other id stores its content as the message
    	// later shown by the click handlers.
    	if(reply.getId() == 3004){
	        replyOk = true;
    	}else{
    		replyOk = false;
    		replyText = reply.getContent();
    	}
        return true;
    }

	@Override
	public boolean onItemClick(MenuListViewWeituo.MenuItemData menuitem) {
		if(!replyOk){
			DialogUtils.showMessage(getContext(), replyText);
		}
		return !replyOk;
	}
}
