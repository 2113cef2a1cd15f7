/*
 * Restyles the title bar with white-text buttons, fixed child ids and a title width computed from
 * the screen, driven by type codes instead of params objects. set10061TitleParam records both
 * button types, actions and texts plus the title, then hands a TitleRefreshTask to the activity's
 * UI thread. Codes 98 and 99 read the stored texts back as a drawable name or a label. The type
 * and text setters write straight to the views, and the progress calls and the click listener use
 * this class's own handler and dispatcher fields, which hide the parent's.
 */
package com.zalravel.tzt.android.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import unnamed.TitleBarNewClickDispatcher;
import unnamed.TztTitleBarNewProgressHandler;
import unnamed.TitleRefreshTask;

/**
 * Description :标题栏按钮位于四周
 */
public class TztTitleBarLayoutViewNew extends TztTitleBarLayoutView {
	
    public TztTitleBarLayoutViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(10000);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		TztDealSystemView.castToDip(getContext(), 50)));
    }
    
    public TztTitleBarLayoutViewNew(Context context) {
    	this(context, null);
    	setId(10000);
    }

	/**
	 * Computed at field initialisation, after the parent constructor has attached the context.
	 * Both buttons use this width, and the title width is derived from it.
	 */
	protected int m_nButtonWdith = TztDealSystemView.castToDip(getContext(), 69);     //按钮的宽度  
    /**
     * Filled by set10061TitleParam; within this class only the two texts are read, by type codes
     * 98 and 99.
     */
    public int m_sFirstType = 0;		//标题左边按钮类型
    protected String m_sFirstAction = ""; //标题左边按钮事件
    protected String m_sfirsttext = "";    //标题左边按钮文字
    public String m_sCenterTitle = "";   //标题中间显示内容
    public int    m_sSecondType = 0;		//标题右边按钮类型
    protected String m_sSecondAction = "";//标题右边按钮事件
    protected String m_sSecondtext = "";  //标题右边按钮文字

    /**
     * 本标题栏按钮的事件监听
     */
    protected View.OnClickListener mViewClkLis = new TitleBarNewClickDispatcher(this);
    
    /**
     * Builds the same four children as the parent but applies no params or type codes. The buttons
     * therefore start with no text or background until the type setters or the Set*Btn* methods
     * run.
     */
    public void onInitView(Context context) {
    	
    	setGravity(android.view.Gravity.CENTER_VERTICAL);
    	setBackgroundResource(TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbackground"));
    	
    	m_vTitleLeftView = new Button(getContext());
    	LinearLayout.LayoutParams lpLeftView = new LinearLayout.LayoutParams(
    			m_nButtonWdith, LayoutParams.WRAP_CONTENT);
    	m_vTitleLeftView.setTextColor(Color.WHITE);
    	m_vTitleLeftView.setLayoutParams(lpLeftView);
    	m_vTitleLeftView.setGravity(android.view.Gravity.CENTER);
    	m_vTitleLeftView.setBackgroundResource(0);
    	m_vTitleLeftView.setId(10001);
    	m_vTitleLeftView.setOnClickListener(mViewClkLis);
    	
        m_vTitleRightView = new Button(getContext());
    	LinearLayout.LayoutParams lpRightView = new LinearLayout.LayoutParams(
    			m_nButtonWdith, LayoutParams.WRAP_CONTENT);
    	m_vTitleRightView.setTextColor(Color.WHITE);
    	m_vTitleRightView.setLayoutParams(lpRightView);
    	m_vTitleRightView.setGravity(android.view.Gravity.CENTER);
    	m_vTitleRightView.setBackgroundResource(0);
    	m_vTitleRightView.setId(10003);
    	m_vTitleRightView.setOnClickListener(mViewClkLis);
    	m_vTitleRightView.getPaint().setFakeBoldText(true);
    	
    	m_vTitleCenterView = new TextView(getContext());
    	// The title gets the screen width minus both buttons and the 26 spinner slot, so the four
    	// children fill the display exactly; this assumes the bar spans the full display width.
    	// Example: widthPixels 1080, a button width of 207 and castToDip(26) of 78 give 1080 - 414
    	// - 78 = 588.
    	int nCenterWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels
    			- m_nButtonWdith * 2 - TztDealSystemView.castToDip(getContext(), 26);
    	LinearLayout.LayoutParams lpCenterView = new LinearLayout.LayoutParams(
    			nCenterWidth, LayoutParams.MATCH_PARENT);
    	// Left padding equal to the spinner slot on the right centres the text on the screen.
    	// Example: with the numbers above, the content runs from 285 to 795, so its midpoint is
    	// 540, half of 1080.
    	m_vTitleCenterView.setPadding(TztDealSystemView.castToDip(getContext(), 26), 
    			0, 0, 0);
    	m_vTitleCenterView.setTextSize(18f);
    	m_vTitleCenterView.setId(10002);
    	m_vTitleCenterView.setGravity(Gravity.CENTER);
    	m_vTitleCenterView.setLayoutParams(lpCenterView);
    	
		m_vProgressBar = new ProgressBar(getContext());
		m_vProgressBar.setId(10004);
		LinearLayout.LayoutParams lpProgressBar = new LinearLayout.LayoutParams(
					TztDealSystemView.castToDip(getContext(), 26),
					TztDealSystemView.castToDip(getContext(), 26));
		m_vProgressBar.setLayoutParams(lpProgressBar);
		// Kept INVISIBLE so its 26 slot stays reserved, which the title width above relies on.
		m_vProgressBar.setVisibility(View.INVISIBLE);
    	
    	addView(m_vTitleLeftView);
    	addView(m_vTitleCenterView);
    	addView(m_vProgressBar);
    	addView(m_vTitleRightView);
    }

    public void setRightViewText(String sInfo) {
    
		// Writes only the button text and not the params, so a later setRightViewParam would
		// replace it with the params' text.
		m_vTitleRightView.setText(sInfo);
    }
    
    public void setLeftViewText(String sInfo) {

    	m_vTitleLeftView.setText(sInfo);
    }
    
    public void setTztTitleBarLeftViewClickListener(TztTitleBarLeftViewClickListener pTztTitleBarLeftViewClickListener) {
    	
    	_pTitleBarLeftViewClickListener = pTztTitleBarLeftViewClickListener;
    }
    
    public TztTitleBarLeftViewClickListener getTztTitleBarLeftViewClickListener() {
    	
    	return _pTitleBarLeftViewClickListener;
    }
    
    public void setTztTitleBarRightViewClickListener(TztTitleBarRightViewClickListener pTztTitleBarRightViewClickListener) {
    	
    	_pTitleBarRightViewClickListener = pTztTitleBarRightViewClickListener;
    }
    
    public TztTitleBarRightViewClickListener getTztTitleBarRightViewClickListener() {
    	
    	return _pTitleBarRightViewClickListener;
    }
    
    /**
     * 设置10061中标题栏的类型
     */
	public void set10061TitleParam(Activity activity,
								   int    nFirstType,    //标题左边按钮类型
			     		     	   String sFirstAction,  //标题左边按钮事件
			     		   		   String sFirstText,    //标题左边按钮文字
			     		          
			     		   		   String sCenterTitle, //标题
			     		          
			     		   		   int    nSecondType,    //标题右边按钮类型
			     		   		   String sSecondAction,  //标题右边按钮事件
			     		   		   String sSecondtext)   //标题右边按钮文字
    {
    	this.m_sFirstType = nFirstType;
    	this.m_sFirstAction = sFirstAction;
    	this.m_sfirsttext =  sFirstText;
    	    
    	this.m_sSecondType = nSecondType;
    	this.m_sSecondAction = sSecondAction;
    	this.m_sSecondtext =   sSecondtext;
    	
    	this.m_sCenterTitle = sCenterTitle;
    	
    	// runOnUiThread runs the task at once when called on the UI thread and otherwise posts it.
    	// All fields are assigned before the task is created, and activity must not be null.
    	activity.runOnUiThread(new TitleRefreshTask(this));  		 
    	//刷新标题栏显示
    }
    
	public void setCenterViewType(String sTitle) {
		// Sets the view text only; m_sCenterTitle keeps its last value.
		m_vTitleCenterView.setText(sTitle);
	}
	
    /**
     * 设置右边按钮显示
     * @param nRight
     */
    public void setRightViewType(int nRight) {
    	int nBackground = 0;
    	String sInfo = "";
    	// Made visible first, so a button hidden by an earlier unknown code or by
    	// SetRightBtnVisible reappears for a valid one.
    	m_vTitleRightView.setVisibility(View.VISIBLE);
    	// The codes match the parent's, with kh-prefixed drawables and an added code 16. Code 3
    	// now uses the button background with an empty label.
    	switch (nRight) {
    		case 0:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlewebquerystock");
    			sInfo = "";
    		}
    		break;
    		case 1:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlewebtextsize");
    			sInfo = "";
    		}
    		break;
    		case 2:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "订阅";
    		}
    		break;
    		case 3:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "";
    		}
    		break;
    		case 4:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "我要开户";
    		}
    		break;
    		case 5:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "在线客服";
    		}
    		break;
    		case 10://返回
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			// Reads the current back label, so an earlier SetBackBtnStr call changes what code
    			// 10 shows.
    			sInfo = BACK_BUTTON_STRING;
    		}
    		break;
    		case 11://退出
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			// Code 11 shows 退出 unless the back label has been set to an empty string, in which
    			// case it is blank too.
    			sInfo =  "".equals(BACK_BUTTON_STRING)?"":"退出";
    		}
    		break;
    		case 12:
    		case 13:
    		case 14:
    		// Codes 12 to 14 keep background 0, which clears the background, and an empty label.
    		break;
    		case 6://筛选
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "筛选";
    		}
    		break;
    		case 15://查看地图
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "查看地图";
    		}
    		break;
    		case 16://一键清除
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "一键清除";
    		}
    		break;
    		// Code 98 treats m_sSecondtext as a drawable name, and code 99 uses it as the label,
    		// so set10061TitleParam must have stored it first. Example: code 99 with m_sSecondtext
    		// 确定 shows 确定 on tzt_kh_titlerightbtnbg.
    		case 98://m_sSecondtext为背景图片名
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), m_sSecondtext);
    			sInfo = "";
    		}
    		break;
    		case 99://m_sSecondtext为按钮文字
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = m_sSecondtext;
    		}
    		break;
    		default:
    		{
    			// Any other code hides the button and leaves its background and text as they were.
    			m_vTitleRightView.setVisibility(View.INVISIBLE);
    			return;
    		}
    	}
    	// The values go straight to the button, so getRightViewParams does not reflect these
    	// codes.
    	m_vTitleRightView.setBackgroundResource(nBackground);
    	m_vTitleRightView.setText(sInfo);
    }
    /**
     * 设置左边按钮显示
     * @param nLeft
     */
    public void setLeftViewType(int nLeft) {
    	int nBackground = 0;
    	String sInfo = "";
    	m_vTitleLeftView.setVisibility(View.VISIBLE);
    	// Left codes mirror the right ones, except that 3 shows 编辑, 10 and 11 use
    	// tzt_titlebarbtnbackground, and 16 and 99 use tzt_titlerightbtnbg. Codes 98 and 99 read
    	// m_sfirsttext.
    	switch (nLeft) {
    		case 0:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlewebquerystock");
    			sInfo = "";
    		}
    		break;
    		case 1:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlewebtextsize");
    			sInfo = "";
    		}
    		break;
    		case 2:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "订阅";
    		}
    		break;
    		case 3:
    		{
    			sInfo = "编辑";
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    		}
    		break;
    		case 4:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "我要开户";
    		}
    		break;
    		case 5:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "在线客服";
    		}
    		break;
    		case 10://返回
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = BACK_BUTTON_STRING;
    		}
    		break;
    		case 11://退出
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo =  "".equals(BACK_BUTTON_STRING)?"":"退出";
    		}
    		break;
    		case 12:
    		case 13:
    		case 14:
    		break;
    		case 6://筛选
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "筛选";
    		}
    		break;
    		case 15://查看地图
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_kh_titlerightbtnbg");
    			sInfo = "查看地图";
    		}
    		break;
    		case 16://一键清除
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlerightbtnbg"); 
    			sInfo = "一键清除";
    		}
    		break;
    		case 98://m_sfirsttext为背景图片名
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), m_sfirsttext);
    			sInfo = "";
    		}
    		break;
    		case 99://m_sfirsttext为按钮文字
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlerightbtnbg");
    			sInfo = m_sfirsttext;
    		}
    		break;
    		default:
    		{
    			// Any unknown code hides the button and keeps its previous background and text.
    			m_vTitleLeftView.setVisibility(View.INVISIBLE);
    			return;
    		}
    	}
    	m_vTitleLeftView.setBackgroundResource(nBackground);
    	m_vTitleLeftView.setText(sInfo);
    }

    /**
     * Description : 当前模板方法模式的对外暴露接口，构建标题栏
     */
    public void show() {
    	this.onInitView(this.getContext());
    }
    
    /**
     * Description : 通知handler启动进度条
     */
	public void startProgressBar() {
		// Redeclared so the message reaches this class's handler field; the parent's versions
		// would reach the parent's own handler.
		handler.sendMessage(Message.obtain(handler, 1));
	}
	
    /**
     * Description : 通知handler停止进度条
     */
	public void stopProgressBar() {
		handler.sendMessage(Message.obtain(handler, 2));
	}
	
    /**
     * Description : 处理progress bar各个状态
     */
	protected Handler handler = new TztTitleBarNewProgressHandler(this);

	/**
	 * back 按钮的文字
	 */
	private String BACK_BUTTON_STRING="返回";
	/* 覆盖10061相关的方法 */
	public void SetBackBtnStr(String sBtnStr,int nSize,int nColor,int nFlag){
		// Storing the label also changes what later type codes 10 and 11 show on either button. A
		// size or colour of -1 leaves that property unchanged, and nFlag is ignored. Because
		// Color.WHITE is the int -1, passing white also leaves the colour unchanged.
		BACK_BUTTON_STRING=sBtnStr;
		m_vTitleLeftView.setText(BACK_BUTTON_STRING);
		if(nSize != -1)
			m_vTitleLeftView.setTextSize(nSize);
		if(nColor != -1)
			m_vTitleLeftView.setTextColor(nColor);
	}
	public void SetBackBtnVisible(int nShow){
		// nShow goes straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
		this.m_vTitleLeftView.setVisibility(nShow);
	}
	public void SetRightBtnStr(String sBtnStr,int nSize,int nColor,int nFlag){
		// Follows the same -1 rule as SetBackBtnStr, but the text is not stored, so a later
		// setRightViewType call replaces it.
		m_vTitleRightView.setText(sBtnStr);
		if(nSize != -1)
			m_vTitleRightView.setTextSize(nSize);
		if(nColor != -1)
			m_vTitleRightView.setTextColor(nColor);
	}
	public void SetRightBtnVisible(int nShow){
		this.m_vTitleRightView.setVisibility(nShow);
	}
}
