/*
 * Builds a two-tab help page from views already inflated into this layout: a list of common
 * questions and a feedback web page. onFinishInflate wires a TabHost whose content comes from
 * HelpTabContentFactory, and a RadioGroup that drives tab switching. The shared tabIndex decides
 * where setLinePosition puts the underline and which button initTabTheme highlights. onForeground
 * gives the title bar's back action to the browser and reapplies theme colours; onRemove destroys
 * the browser.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.OpenAccountHelpActivity;
import com.evtanix.plat.android.R;

/**
 *  意见反馈,常见问题页面
 *
 */
public class FeedbackPage extends LinearLayout implements Component{

	/**tabbar上tab的数量 */
	private static final int tabMenuNumber = 2;
	/** tabbar上面的常见问题选项 */
	private static final int TAB_BAR_QUESTION_POSITION = 0;
	/** tabbar上面的意见反馈选项 */
	private static final int TAB_BAR_FEEDBACK_POSITION = 1;
	
	/**标签切换器  */
	private TabHost tabHost;
	/** 常见问题, 意见反馈 标签*/
	private RadioGroup mainTab;
	
	
	/** 修改主题定义的参数 start */
	private View line;
	/**
	 * Restyled by initTabTheme: the button of the selected tab is red and large, the other dark
	 * and medium.
	 */
	private RadioButton mQeustionBtn;
	private RadioButton mFeedbackBtn;
	
	/** 修改主题定义的参数 end */
	/** 当前标签的索引 */
	private int tabIndex=1;
	/** 帮助网页 */
	private Browser browser;
	
	/**
	 * Child views exist only after inflation, so both constructors leave all setup to
	 * onFinishInflate.
	 */
	public FeedbackPage(Context context) {
		super(context);
	}
	public FeedbackPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// The tag strings "0" and "1" must match the checks in HelpTabContentFactory, or the tab
		// gets null content.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(getResources().getString(R.string.frequently_questions), null).setContent(new HelpTabContentFactory()));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getResources().getString(R.string.feedback_title), null).setContent(new HelpTabContentFactory()));
		
		// Opens the feedback tab to match tabIndex's starting value of 1; asking for this tab
		// makes the factory look up browser before onForeground passes it to the title bar.
		tabHost.setCurrentTab(1);
		line = findViewById(R.id.line);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mQeustionBtn = (RadioButton) findViewById(R.id.question_btn);
		mFeedbackBtn = (RadioButton) findViewById(R.id.feedback_btn);
		/** tabIndex 初始值为1 */
		mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.question_btn){
					tabIndex = TAB_BAR_QUESTION_POSITION;
					tabHost.setCurrentTab(tabIndex);
					setLinePosition(tabIndex);
					initTabTheme();
				}else if(checkedId == R.id.feedback_btn){
					tabIndex = TAB_BAR_FEEDBACK_POSITION;
					tabHost.setCurrentTab(tabIndex);
					setLinePosition(tabIndex);
					initTabTheme();
				}
			}
		});
		// Places the underline under the initial tab before any radio button is clicked.
		setLinePosition(tabIndex);
		super.onFinishInflate();
	}
	
	/**
	 * 初始化Tab主题
	 */
	private void initTabTheme(){
		// Any index other than 0 is styled as the feedback tab.
		if(tabIndex == TAB_BAR_QUESTION_POSITION){
			mQeustionBtn.setTextColor(ThemeManager.getColor(getContext(),R.color.new_red));
			mQeustionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_large));
			
			mFeedbackBtn.setTextColor(ThemeManager.getColor(getContext(),R.color.text_dark_color));
			mFeedbackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_medium));
		}else{
			mQeustionBtn.setTextColor(ThemeManager.getColor(getContext(),R.color.text_dark_color));
			mQeustionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_medium));
			
			mFeedbackBtn.setTextColor(ThemeManager.getColor(getContext(),R.color.new_red));
			mFeedbackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_large));
		}
	}
	
	public class HelpTabContentFactory implements TabHost.TabContentFactory {
		@Override
		public View createTabContent(String tag) {
			if("0".equals(tag)){
				/** 获取常见问题 页面中的控件 以及初始化 */
				LinearLayout mQuestionLayout = (LinearLayout) findViewById(R.id.question_layout);
				// Tapping the login row runs a frame-jump action through MiddlewareProxy; tapping
				// the open-account row starts OpenAccountHelpActivity from this view's context.
				RelativeLayout mWTLoginLayout = (RelativeLayout) mQuestionLayout.findViewById(R.id.wtlogin_layout);
				RelativeLayout mOpenAccountLayout = (RelativeLayout) mQuestionLayout.findViewById(R.id.openaccount_layout);
				
				mWTLoginLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2631));
					}
				});
				
				mOpenAccountLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(getContext(), OpenAccountHelpActivity.class);
						getContext().startActivity(it);
					}
				});
				return mQuestionLayout;
			}else if("1".equals(tag)){
				// Caches the browser view so later calls reuse it; onRemove clears the field, so
				// the next call looks it up again.
				if(browser==null){
					browser = (Browser)findViewById(R.id.browser);
				}
				browser.setGoBackEnable(false);
				// The feedback URL comes from a string resource and is loaded again each time this
				// tab's content is built.
				String url = getContext().getResources().getString(R.string.feedback_url);
				browser.loadCustomerUrl(url);
				return browser;
			}else{
				return null;
			}
		}
	}
	
	/**
	 * 设置下标线的位置
	 * @param index 
	 */
	private void setLinePosition(int index){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The underline is as wide as four large-font characters plus 10 px.
		int allTabMarginWidth = (int) (getResources().getDimension(R.dimen.weituo_font_size_large)*4)+10;
		int widthPerTab = dm.widthPixels/tabMenuNumber;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(allTabMarginWidth,(int)(dm.density*5));
		// Centres the underline in its half of the screen. For example, a 1080 px wide screen
		// gives 540 px per tab; with a 40 px large font the line is 170 px wide, so for index 1
		// the left margin is 540 + (540 - 170) / 2 = 725.
		lp.leftMargin = index* widthPerTab + (widthPerTab-allTabMarginWidth)/2;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		line.setLayoutParams(lp);
	}
	
	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {
		// The title bar call is skipped when either the UI manager or its title bar is missing.
		if(MiddlewareProxy.getUiManager()!=null&&MiddlewareProxy.getUiManager().getTitleBar() != null)
		{
			/**无论是否为常见问题还是意见反馈页面，返回键设置使用Activity默认的返回键 */
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onForeground() {
		if(MiddlewareProxy.getUiManager()!=null&&MiddlewareProxy.getUiManager().getTitleBar() != null)
		{
			/**无论是否为常见问题还是意见反馈页面，返回键设置使用浏览器的返回键*/
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
		}
		// Reapplied on each foreground so the colours follow the current theme.
		initTheme();
	}

	@Override
	public void onRemove() {
		// The null check makes a repeated onRemove do nothing.
		if(browser!=null){
			browser.destroy();
			browser = null;
		}
	}

	/**
	 * Uses the line, mainTab and button fields set in onFinishInflate, so it must not run before
	 * inflation finishes.
	 */
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		//设置顶部tab栏背景
		line.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hangqing_tab_bar_selected_line));
		mainTab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hangqing_tab_bar_bg));
		mQeustionBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hangqing_tab_bar_bg));
		mFeedbackBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hangqing_tab_bar_bg));
		// Restyles both tab buttons for the current tabIndex after their backgrounds have been
		// reset.
		initTabTheme();
		
		findViewById(R.id.vline).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_tab_bar_vline_bg));
		
		/** 常见问题 页面的设置 */
		((TextView)findViewById(R.id.wt_help_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		// Divider lines under the question rows take the list divider colour.
		findViewById(R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		((TextView)findViewById(R.id.openaccount_help_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
	}
	
	/**
	 * Empty, as are parseRuntimeParam, onPageFinishInflate, unlock and lock below, so runtime
	 * parameters passed to this page are ignored.
	 */
	@Override
	public void onActivity() {
		
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}
	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void unlock() {
		
	}
	@Override
	public void lock() {
		
	}
}
