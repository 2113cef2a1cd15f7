/*
 * Builds a horizontal title bar with four children in a fixed order: left button, weighted title
 * text, a small progress spinner and right button. Nothing is created until show() runs
 * onInitView, so the child view fields stay null before that call. Each child's look comes from a
 * TztTitlebarChildViewParams object. setLeftViewType and setRightViewType only write a drawable
 * and a label into those params, and the set*ViewParam methods copy a params object onto its view.
 * startProgressBar and stopProgressBar go through a Handler that locks the two buttons while the
 * spinner shows and unlocks them when it hides.
 */
package com.zalravel.tzt.android.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import unnamed.TitleBarClickDispatcher;

/**
 * 标题栏：依次为左边按钮、标题、进度条、右边按钮
 */
public class TztTitleBarLayoutView extends LinearLayout {
	
    /**
     * Fixes the bar to the full parent width and a height of castToDip(getContext(), 50); both
     * constructors and the subclass give it id 10000.
     */
    public TztTitleBarLayoutView(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        setId(10000);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		TztDealSystemView.castToDip(getContext(), 50)));
    }
    
    public TztTitleBarLayoutView(Context context) {
    	this(context, null);
    	setId(10000);
    }

    /**
     * These fields are assigned only in onInitView, and each call assigns new objects, so
     * references taken earlier keep pointing at the previous children.
     */
    public Button 				m_vTitleLeftView;
    public Button 				m_vTitleRightView;
    public TextView 			m_vTitleCenterView;
    public android.widget.ProgressBar m_vProgressBar;
    
    /**
     * The params start non-null so onInitView can read their view types. Once one is set to null,
     * the matching set*ViewType call throws a NullPointerException for any known code, because
     * only the default branch skips the params.
     */
    protected TztTitlebarChildViewParams _pTitleCenterViewParams 	= new TztTitlebarChildViewParams();
    protected TztTitlebarChildViewParams _pTitleLeftViewParams		= new TztTitlebarChildViewParams();
    protected TztTitlebarChildViewParams _pTitleRightViewParams		= new TztTitlebarChildViewParams();
    protected TztTitleBarLeftViewClickListener _pTitleBarLeftViewClickListener 		= null;
    protected TztTitleBarRightViewClickListener _pTitleBarRightViewClickListener	= null;
    
    /**
     * Must run before any setter that touches a child view; each call creates fresh children and
     * adds them to the bar.
     */
    public void onInitView(Context context) {
    	setGravity(android.view.Gravity.CENTER_VERTICAL);
    	setBackgroundResource(TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbackground"));
    	
    	m_vTitleLeftView = new Button(getContext());
    	// Both buttons get a fixed 69 slot (as passed to castToDip), so the title between them
    	// keeps the same extent whatever the labels are.
    	LinearLayout.LayoutParams lpLeftView = new LinearLayout.LayoutParams(
    			TztDealSystemView.castToDip(getContext(), 69), LayoutParams.WRAP_CONTENT);
    	m_vTitleLeftView.setBackgroundColor(Color.WHITE);
    	m_vTitleLeftView.setLayoutParams(lpLeftView);
    	m_vTitleLeftView.setGravity(android.view.Gravity.CENTER);
    	m_vTitleLeftView.setBackgroundResource(0);
    	// Both buttons share the one mViewClkLis instance, which receives the clicked view in
    	// onClick.
    	m_vTitleLeftView.setOnClickListener(mViewClkLis);
    	
        m_vTitleRightView = new Button(getContext());
    	LinearLayout.LayoutParams lpRightView = new LinearLayout.LayoutParams(
    			TztDealSystemView.castToDip(getContext(), 69), LayoutParams.WRAP_CONTENT);
    	m_vTitleRightView.setLayoutParams(lpRightView);
    	m_vTitleRightView.setGravity(android.view.Gravity.CENTER);
    	m_vTitleRightView.setBackgroundResource(0);
    	m_vTitleRightView.setOnClickListener(mViewClkLis);
    	m_vTitleRightView.getPaint().setFakeBoldText(true);
    	
    	m_vTitleCenterView = new TextView(getContext());
    	LinearLayout.LayoutParams lpCenterView = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Weight 1 with wrap width lets the title take whatever width the two buttons and the
    	// spinner leave. In a horizontal LinearLayout, gravity CENTER here only centres it
    	// vertically in the bar.
    	lpCenterView.weight = 1f;
    	lpCenterView.gravity = android.view.Gravity.CENTER;
    	m_vTitleCenterView.setLayoutParams(lpCenterView);
    	 
		m_vProgressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams lpProgressBar = new LinearLayout.LayoutParams(
					TztDealSystemView.castToDip(getContext(), 25),
					TztDealSystemView.castToDip(getContext(), 25));
		m_vProgressBar.setLayoutParams(lpProgressBar);
		// INVISIBLE rather than GONE keeps the 25 slot reserved, so showing the spinner does not
		// shift the title or the right button.
		m_vProgressBar.setVisibility(View.INVISIBLE);
    	
        // Order matters: the type calls first write a drawable and label into the params, then the
        // set*ViewParam calls copy those params onto the views. The views must already exist
        // because an unknown type hides its button directly. Example: a right type of 10 stores
        // tzt_titlebarbtnbackground and 返回, which setRightViewParam then applies.
        setRightViewType(getRightViewParams().getViewType());
    	setLeftViewType(getLeftViewParams().getViewType());
    	setRightViewParam(getRightViewParams());
    	setLeftViewParam(getLeftViewParams());
    	setTitleViewParam(getTitleViewParam());
    	// Added after configuration, in the order the default horizontal LinearLayout lays them
    	// out from left to right.
    	addView(m_vTitleLeftView);
    	addView(m_vTitleCenterView);
    	addView(m_vProgressBar);
    	addView(m_vTitleRightView);
    }

    //设置标题的参数设置
    public void setTitleViewParam(TztTitlebarChildViewParams pTitleCenterViewParams) {
    	
    	// The argument is stored even when it is null; a null leaves the text view unchanged and
    	// makes getTitleViewParam return null afterwards.
    	_pTitleCenterViewParams = pTitleCenterViewParams;
    	
    	if (_pTitleCenterViewParams != null) {
    		m_vTitleCenterView.setText(pTitleCenterViewParams.getTextValue());
    		m_vTitleCenterView.setTextColor(pTitleCenterViewParams.getTextColor());
    		m_vTitleCenterView.setTextSize(pTitleCenterViewParams.getTextSize());
    		m_vTitleCenterView.setGravity(pTitleCenterViewParams.getGravity());
    		m_vTitleCenterView.setSingleLine(pTitleCenterViewParams.IsSingleLine());
    		m_vTitleCenterView.setBackgroundResource(pTitleCenterViewParams.getViewBackGroundID());
    	}
    }
    
    public TztTitlebarChildViewParams getTitleViewParam() {
    	return this._pTitleCenterViewParams;
    }
    
    //设置左边按钮的参数设置
    public void setLeftViewParam(TztTitlebarChildViewParams pTitleLeftViewParams) {
    	// Works like setTitleViewParam for the left button. The stored object is the one that
    	// setLeftViewType and setLeftViewText later write into.
    	_pTitleLeftViewParams = pTitleLeftViewParams;
    	
    	if (_pTitleLeftViewParams != null) {
    		m_vTitleLeftView.setText(_pTitleLeftViewParams.getTextValue());
    		m_vTitleLeftView.setTextColor(_pTitleLeftViewParams.getTextColor());
    		m_vTitleLeftView.setTextSize(_pTitleLeftViewParams.getTextSize());
    		m_vTitleLeftView.setGravity(_pTitleLeftViewParams.getGravity());
    		m_vTitleLeftView.setSingleLine(_pTitleLeftViewParams.IsSingleLine());
    		m_vTitleLeftView.setBackgroundResource(_pTitleLeftViewParams.getViewBackGroundID());
    	}
    }
    
    public TztTitlebarChildViewParams getLeftViewParams() {
    	return this._pTitleLeftViewParams;
    }

    public void setRightViewParam(TztTitlebarChildViewParams pTitleRightViewParams) {
    	_pTitleRightViewParams = pTitleRightViewParams;
    	
    	if (_pTitleRightViewParams != null) {
    		m_vTitleRightView.setText(_pTitleRightViewParams.getTextValue());
    		m_vTitleRightView.setTextColor(_pTitleRightViewParams.getTextColor());
    		m_vTitleRightView.setTextSize(_pTitleRightViewParams.getTextSize());
    		m_vTitleRightView.setGravity(_pTitleRightViewParams.getGravity());
    		m_vTitleRightView.setSingleLine(_pTitleRightViewParams.IsSingleLine());
    		m_vTitleRightView.setBackgroundResource(_pTitleRightViewParams.getViewBackGroundID());
    	}
    }
    
    /**
     * Writes the label into the params as well as the button, so a later setRightViewParam with
     * the same params keeps it. The button from onInitView is needed even when the params are
     * null.
     */
    public void setRightViewText(String sInfo) {
    	
    	if (getRightViewParams() != null) {
    		getRightViewParams().setTextValue(sInfo);
    	}
    	
		m_vTitleRightView.setText(sInfo);
    }
    
    public void setLeftViewText(String sInfo) {
    	
    	if (getLeftViewParams() != null) {
    		getLeftViewParams().setTextValue(sInfo);
    	}

    	// The button is set whether or not params exist; before show() this field is null.
    	m_vTitleLeftView.setText(sInfo);
    }

    public TztTitlebarChildViewParams getRightViewParams() {
    	return _pTitleRightViewParams;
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
     * 设置右边按钮显示
     * @param nRight
     */
    public void setRightViewType(int nRight) {
    	int nBackground = 0;
    	String sInfo = "";
    	
    	// Maps a type code to a drawable and label. Codes 0 and 1 give icon drawables with no
    	// text. Code 3 gives the edit drawable with no text. Codes 2, 4, 5, 6, 10, 11 and 15 share
    	// tzt_titlebarbtnbackground with a fixed label, and codes 12 to 14 leave background 0 with
    	// an empty label.
    	switch (nRight) {
    		case 0:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarsearchbackground");
    			sInfo = "";
    		}
    		break;
    		case 1:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarmodifytextsizebg");
    			sInfo = "";
    		}
    		break;
    		case 2:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "订阅";
    		}
    		break;
    		case 3:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebareditbackground");
    		}
    		break;
    		case 4:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "我要开户";
    		}
    		break;
    		case 5:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "在线客服";
    		}
    		break;
    		case 10://返回
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "返回";
    		}
    		break;
    		case 11://退出
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "退出";
    		}
    		break;
    		case 12:
    		case 13:
    		case 14:
    		break;
    		case 6://筛选
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "筛选";
    		}
    		break;
    		case 15://查看地图
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "查看地图";
    		}
    		break;
    		default:
    		{
    			// Any other code, such as 7 or -1, hides the button and returns before the params
    			// are written, so they keep their previous type, background and text. Nothing in
    			// this method makes the button visible again.
    			m_vTitleRightView.setVisibility(View.INVISIBLE);
    			return;
    		}
    	}
    	
    	// Only the params change here; the button shows the new values once setRightViewParam
    	// copies them, as onInitView does. Example: type 4 stores tzt_titlebarbtnbackground and
    	// 我要开户.
    	getRightViewParams().setViewType(nRight);
    	getRightViewParams().setViewBackGroundID(nBackground);
    	getRightViewParams().setTextValue(sInfo);
    }
    /**
     * 设置左边按钮显示
     * @param nLeft
     */
    public void setLeftViewType(int nLeft) {
    	int nBackground = 0;
    	String sInfo = "";
    	
    	// Same code table as setRightViewType, written into the left params instead, with the same
    	// hidden-button default.
    	switch (nLeft) {
    		case 0:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarsearchbackground");
    			sInfo = "";
    		}
    		break;
    		case 1:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarmodifytextsizebg");
    			sInfo = "";
    		}
    		break;
    		case 2:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "订阅";
    		}
    		break;
    		case 3:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebareditbackground");
    		}
    		break;
    		case 4:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "我要开户";
    		}
    		break;
    		case 5:
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "在线客服";
    		}
    		break;
    		case 10://返回
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "返回";
    		}
    		break;
    		case 11://退出
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "退出";
    		}
    		break;
    		case 12:
    		case 13:
    		case 14:
    		break;
    		case 6://筛选
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "筛选";
    		}
    		break;
    		case 15://查看地图
    		{
    			nBackground = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
    			sInfo = "查看地图";
    		}
    		break;
    		default:
    		{
    			m_vTitleLeftView.setVisibility(View.INVISIBLE);
    			return;
    		}
    	}
    	
    	getLeftViewParams().setViewType(nLeft);
    	getLeftViewParams().setViewBackGroundID(nBackground);
    	getLeftViewParams().setTextValue(sInfo);
    }
	
    /**
     * Description : 当前模板方法模式的对外暴露接口，构建标题栏
     */
    public void show() {
    	// Builds the bar; call it before any setter that touches a child view.
    	this.onInitView(this.getContext());
    }
    
    /**
     * Description : 通知handler启动进度条
     */
	public void startProgressBar() {
		// The change runs through the handler on the thread that created this view, so these two
		// may be called from a worker thread.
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
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The handler comes from the no-argument constructor, so it is bound to the looper of
			// the thread that built the view. Code 1 makes both buttons unclickable and shows the
			// spinner; code 2 restores clicks and hides it; any other code does nothing. Both
			// codes need the children from show().
			switch (msg.what) {
			case 1:
			{
				m_vTitleLeftView.setClickable(false);
				m_vTitleRightView.setClickable(false);
				m_vProgressBar.setVisibility(View.VISIBLE);
			}
			break;
			case 2:
			{
				m_vTitleLeftView.setClickable(true);
				m_vTitleRightView.setClickable(true);
				m_vProgressBar.setVisibility(View.INVISIBLE);
			}
			break;
			}
		}
	};


    /**
     * 统一设置标题栏按钮的事件监听
     */
    public OnClickListener mViewClkLis = new TitleBarClickDispatcher(this);

    /* 供子类覆盖的10061相关方法 */
	public void SetRightBtnStr(String sBtnStr,int nSize,int nColor,int nFlag){}
	/**
	 * These five hooks do nothing here; TztTitleBarLayoutViewNew overrides all of them.
	 */
	public void SetRightBtnVisible(int nShow){}
	public void SetBackBtnStr(String sBtnStr,int nSize,int nColor,int nFlag){}
	public void SetBackBtnVisible(int nShow){}
	public void set10061TitleParam(android.app.Activity activity, int nFirstType, String sFirstAction, String sFirstText, String sCenterTitle, //标题
		     		  int    nSecondType,String sSecondAction, String sSecondtext)
	{
	}
}
