/*
 * Shows a landing page of buttons and help links, themes its views each time its container comes
 * to the foreground, and fills one text view with a value from a server reply. Each click builds
 * an EQAction, usually a frame jump with an optional EQGotoParam, and hands it to
 * MiddlewareProxy.executorAction. Data requests go to MiddlewareProxy with a frame id, a page id
 * and a QueueManagement instance id; the reply arrives in receive, and onRemove releases that id.
 * Two SPConfig values persist across visits: a first-visit flag and a count of how often the query
 * dialog has been shown.
 */
package com.evtanix.android.weituo.component.gznhg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class GuoZhaiNiHuiGouFirstPage extends LinearLayout implements ComponentContainer, View.OnClickListener, NetWorkClinet, Component
{
	/**
	 * Frame id sent as the first argument of every data request in requestCurrentPageData.
	 */
	private int mDefaultFrameId=2605;
	private static final int PAGE_ID=1807;
	private TextView mTextHeadLeft;
	private Button mStartFangDai;
	private Button mChedan;
	private Button mChaxun;
	private TextView mIntroProduct;
	private TextView mJiaoYiHelp;

	private RelativeLayout mHeadLayout;
	private RelativeLayout mBottomLayout;

	private TextView mDqkyzj;
	/**
	 * Column key looked up in the reply table in receive; only the first entry of that column is
	 * shown.
	 */
	private int KEYONGZICHANG_TAG=36625;
	private TextView mBottomText;
	private String mDialogTitle; // 查询dialog 标题
	private String mDialogBtnText; // 查询dialog确定按钮文字

	/**
	 * Highest stored count at which the query dialog still appears. With the value 1 and a stored
	 * default of 0, the dialog shows on the first two taps (counts 0 and 1), and from the third
	 * tap on the button jumps straight to the frame.
	 */
	public static int CHAXUN_MAX=1;
	
	public GuoZhaiNiHuiGouFirstPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GuoZhaiNiHuiGouFirstPage(Context context)
	{
		super(context);
	}

	/**
	 * Runs from onComponentContainerForeground, so every view field is null until then, and
	 * initTheme must run after it.
	 */
	private void init()
	{
		mTextHeadLeft=(TextView) findViewById(R.id.head_textviewleft);
		mStartFangDai=(Button) findViewById(R.id.head_button);
		mChedan=(Button) findViewById(R.id.bottom_button1);
		mChaxun=(Button) findViewById(R.id.bottom_button2);
		mIntroProduct=(TextView) findViewById(R.id.bottom_text1);
		mJiaoYiHelp=(TextView) findViewById(R.id.bottom_text2);

		mHeadLayout=(RelativeLayout) findViewById(R.id.Head);
		mBottomLayout=(RelativeLayout) findViewById(R.id.bottom);

		mDqkyzj=(TextView) findViewById(R.id.dqkyzj);
		mBottomText=(TextView) findViewById(R.id.bottom_text);
		mChedan.setOnClickListener(this);
		mChaxun.setOnClickListener(this);
		mStartFangDai.setOnClickListener(this);
		mJiaoYiHelp.setOnClickListener(this);
		mIntroProduct.setOnClickListener(this);
		
		mDialogTitle = getContext().getString(R.string.gzngh_chaxun_dialog_title);
		mDialogBtnText = getContext().getString(R.string.gzngh_chaxun_dialog_btntext);
	}

	/**
	 * If the queue is full, the exception is only printed and 0 is returned, so the request still
	 * goes out with id 0.
	 */
	private int getInstanceId()
	{
		int instanceId=0;
		try
		{
			instanceId=QueueManagement.getId(this);
		}
		catch (QueueFullException e)
		{
			e.printStackTrace();
		}
		return instanceId;
	}

	public void initTheme()
	{
		int textColor=ThemeManager.getColor(getContext(), R.color.gzngh_index_head_textleft);
		int headColor=ThemeManager.getColor(getContext(), R.color.gznhg_index_headbg);
		int bottomColor=ThemeManager.getColor(getContext(), R.color.gznhg_index_bottombg);
		int headButtonBg=ThemeManager.getDrawableRes(getContext(), R.drawable.gzngh_index_head_buttonsolid);

		int bottomButtonBg=ThemeManager.getDrawableRes(getContext(), R.drawable.gzngh_index_buttonsolid);
		int bottomTextColor=ThemeManager.getColor(getContext(), R.color.gznhg_index_bottom_buttontext);

		mTextHeadLeft.setTextColor(textColor);
		
		mDqkyzj.setTextColor(ThemeManager.getColor(getContext(),
				R.color.gzngh_index_head_textright));
		mHeadLayout.setBackgroundColor(headColor);
		mBottomLayout.setBackgroundColor(bottomColor);
		mStartFangDai.setBackgroundResource(headButtonBg);
		mStartFangDai.setTextColor(ThemeManager.getColor(getContext(), R.color.gzngh_index_head_buttontext));
		mChaxun.setTextColor(bottomTextColor);
		mChedan.setTextColor(bottomTextColor);
		mChaxun.setBackgroundResource(bottomButtonBg);
		mChedan.setBackgroundResource(bottomButtonBg);
		
		// A zero radius removes the shadow layer, so any text shadow the button style sets is
		// dropped.
		mChedan.setShadowLayer(0,0,0, Color.WHITE); 
		mChaxun.setShadowLayer(0, 0, 0, Color.WHITE); 
		

		mJiaoYiHelp.setTextColor(textColor);
		mIntroProduct.setTextColor(textColor);
		mBottomText.setTextColor(textColor);
		

		// getDimension returns pixels as a float and the cast truncates it; only top and bottom
		// padding are set, and horizontal padding is forced to 0.
		int padding = (int) getResources().getDimension(R.dimen.gzngh_index_head_button_paddingtop);
		mChedan.setPadding(0, padding, 0, padding);
		mChaxun.setPadding(0, padding, 0, padding);
		mStartFangDai.setPadding(0, padding, 0, padding);
	}
	

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * The refresh image on the right is, besides onForeground, the only place that requests page
	 * data again.
	 */
	@Override
	public TitleBarStruct getTitleStruct()
	{
		TitleBarStruct titleBarStruct=new TitleBarStruct();
		View imgView=TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
		imgView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestCurrentPageData();
			}
		});
		titleBarStruct.setRightView(imgView);
		titleBarStruct.setTitle(getResources().getString(R.string.gznhg_firstpage_title));
		return titleBarStruct;
	}

	@Override
	public void onActivity()
	{
	}

	@Override
	public void onComponentContainerForeground()
	{
		init();
		initTheme();
	}

	@Override
	public void onComponentContainerBackground()
	{

	}

	@Override
	public void onComponentContainerRemove()
	{

	}

	@Override
	public int OnNotifyProcess(String arg0)
	{
		return 0;
	}

	/**
	 * Most cases only set uiAction, which runs once at the end. The query button may instead show
	 * its own dialog and leave uiAction null.
	 */
	@Override
	public void onClick(View v)
	{
		EQAction uiAction=null;
		switch (v.getId())
		{
		case R.id.head_button:
			uiAction=new EQGotoPageNaviAction(1, 4629, 4640);
			break;
		case R.id.bottom_button1:
			
			uiAction=new EQGotoFrameAction(1, 4642);
			// The same EQGotoParam(5, 4643) pair is attached to each item jump in GznhgChaXun.
			EQGotoParam gotoParam=new EQGotoParam(5, 4643);
			uiAction.setParam(gotoParam);
			break;
		case R.id.bottom_button2:
			// Reads the stored count, which is 0 if it was never saved.
			int count = SPConfig
					.getIntSPValue(getContext(), "sp_key_gznhg_chaxun_count",
							"sp_key_gznhg_chaxun_count", 0);
			if(count <= CHAXUN_MAX) {
				View view = inflate(getContext(), R.layout.dialog_gznhg_chaxun, null);
				TextView tvContent = (TextView)view.findViewById(R.id.prompt_content);
				tvContent.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
				final String dialogContent = getContext().getString(R.string.gzngh_chaxun_dialog_content);
				SpannableStringBuilder builder = new SpannableStringBuilder(dialogContent);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(ThemeManager.getColor(getContext(), R.color.gznhg_index_bottom_buttontext));
				// Colours the text from the first "放贷" through the end of the first "帮助"; the +2
				// is that substring's length, so the end index falls just after it.
				builder.setSpan(redSpan, dialogContent.indexOf("放贷"), dialogContent.indexOf("帮助") + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE );
				tvContent.setText(builder);
				view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
				final Dialog dialog = DialogFactory.getOneBtnDialogByView(getContext(), mDialogTitle, view, mDialogBtnText);
				// Closing the dialog also jumps to frame 4643, so this path ends on the same frame
				// as the else branch below.
				View viewClose = dialog.findViewById(R.id.cancel_btn);
				viewClose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						EQGotoFrameAction action = new EQGotoFrameAction(1, 4643);
						MiddlewareProxy.executorAction(action);						
					}
				});
				// The count is saved before the dialog shows, so each display raises it by one: 0
				// becomes 1, then 1 becomes 2, which exceeds CHAXUN_MAX.
				if(dialog != null) {
					SPConfig.saveIntSPValue(getContext(), "sp_key_gznhg_chaxun_count",
							"sp_key_gznhg_chaxun_count", count+1);
					dialog.show();
				}
			} else {
				uiAction=new EQGotoFrameAction(1, 4643);
			}
			break;
		case R.id.bottom_text1:
			String title1 = getContext().getString(R.string.gznhg_introproduct);
			String content1 = getContext().getString(R.string.gzngh_introproduct_text);
			uiAction = new EQGotoFrameAction(1, 4999);
			// Both help links open frame 4999 with a type 19 param that wraps a title and text
			// from CommonBrowserLayout; only the string resources differ.
			gotoParam = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(content1, title1));
			uiAction.setParam(gotoParam);
			break;
		case R.id.bottom_text2:
			String title2 = getContext().getString(R.string.gznhg_jiaoyihelp);
			String content2 = getContext().getString(R.string.gzngh_jiaoyihelp_text);
			uiAction = new EQGotoFrameAction(1, 4999);
			gotoParam = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(content2, title2));
			uiAction.setParam(gotoParam);
			break;
		default:
			break;
		}

		// uiAction is null for the default case and when the query dialog was shown.
		if (uiAction!=null)
		{
			MiddlewareProxy.executorAction(uiAction);
		}
	}

	
	/**
	 * If the reply is not a table or lacks the column, the view keeps its old text. A null first
	 * value is shown as "--", and the text is set through View.post so it runs on the UI thread.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct)
	{
		if (stuffBaseStruct instanceof StuffTableStruct)
		{
			StuffTableStruct stuffTableStruct=((StuffTableStruct) stuffBaseStruct);

			String[] allKeySet=stuffTableStruct.getData(KEYONGZICHANG_TAG);
			if (allKeySet!=null)
			{
				String value=allKeySet[0];
				if (value==null)
				{
					value="--";
				}
				final String valueFinal=value;
				post(new Runnable()
				{
					@Override
					public void run()
					{
						mDqkyzj.setText(valueFinal);
					}
				});
			}
		}
	}

	/**
	 * Nothing is requested at creation; data comes from onForeground or the title bar refresh.
	 */
	@Override
	public void request()
	{//初始化的时候不请求
	}
	
	public void requestCurrentPageData()
	{
		MiddlewareProxy.request(mDefaultFrameId,  PAGE_ID, getInstanceId(), null);
	}

	@Override
	public void parseRuntimeParam(EQParam param)
	{
	}

	/**
	 * On the first visit the flag reads false, so it is saved as true and the product intro opens
	 * without a data request. Every later visit requests data instead.
	 */
	@Override
	public void onForeground()
	{
		boolean isFirstRequest =SPConfig.getBooleanSPValue(getContext(),"_sp_selfcode_tip" , "guozhai_jiaoyi_shouye", false);
		if(!isFirstRequest){
			//第一次进入首页时显示帮助
			SPConfig.saveBooleanSPValue(getContext(),"_sp_selfcode_tip" , "guozhai_jiaoyi_shouye", true);
			String title = getContext().getString(R.string.gznhg_introproduct);
			String content = getContext().getString(R.string.gzngh_introproduct_text);
			EQGotoFrameAction	uiAction = new EQGotoFrameAction(1, 4999);
			EQGotoParam	gotoParam = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(content, title));
			uiAction.setParam(gotoParam);
			MiddlewareProxy.executorAction(uiAction);
		}else{
			requestCurrentPageData();
		}
	}

	@Override
	public void onBackground()
	{
	}

	/**
	 * Releases the queue id taken in getInstanceId.
	 */
	@Override
	public void onRemove()
	{
		QueueManagement.remove(this);
	}

	@Override
	public boolean getBottomVisiable()
	{
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0)
	{
		return false;
	}

	@Override
	public void lock()
	{
		
	}

	@Override
	public void onPageFinishInflate()
	{
	}

	@Override
	public void unlock()
	{
		
	}
	
}
