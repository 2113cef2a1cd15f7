/*
 * Shows a pie chart and a last-update time for capital data, built from a layout whose child views
 * are looked up once inflation finishes. After inflation, init reads a stored millisecond
 * timestamp and formats it as "MM-dd HH:mm". It also hides the top bar when the loaded account is
 * "-1". Callers then push new data through notifyDataChange, notifyUpdateTimeChange, clearPieView
 * and notifyHiddleByVIRTUALACCOUNT, and each of these posts its view changes to run later on the
 * UI thread. updateTimeString is the shared cached label that onForeground applies again, and
 * onFinishInflate must run before pieLayout is used by notifyDataChange.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import unnamed.TradeCapitalManager;
import com.evtanix.util.config.SPConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资金分布组件
 */
public class MyTradeCaptialZijinFenBu extends RelativeLayout implements Component{
	/**
	 * Holds exactly one PieView at a time; each data push replaces it.
	 */
	private LinearLayout pieLayout;
	private RelativeLayout topLayout;
	private TextView updateTime;
	/**
	 * Cached formatted time, kept so setDate can write it back whenever the component returns to
	 * the foreground.
	 */
	private String updateTimeString;
	private Context mContext;
	public MyTradeCaptialZijinFenBu(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}

	public MyTradeCaptialZijinFenBu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public MyTradeCaptialZijinFenBu(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	protected void onFinishInflate() {
		// initView must come first, because init writes to updateTime and topLayout.
		initView();
		init();
		super.onFinishInflate();
	}
	private void initView(){
		topLayout=(RelativeLayout) findViewById(R.id.top1);
		updateTime=(TextView) findViewById(R.id.update_time);
		pieLayout=(LinearLayout) findViewById(R.id.zijinfenbuPie);
	}
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(mContext, R.color.mytrade_yk_bg));
		updateTime.setTextColor(ThemeManager.getColor(mContext, R.color.mytrade_yk_text_color));
	}

	private void init(){
		// The stored value is a millisecond epoch string. Long.parseLong throws if it is not
		// numeric, and a missing or empty value leaves the label untouched.
		String updateTimeValue = SPConfig.getStringSPValue(mContext, "_sp_trade_capital", "mycapital_updatetime");
		if (updateTimeValue!=null&&!"".equals(updateTimeValue)) {
			Date d = new Date(Long.parseLong(updateTimeValue));
			SimpleDateFormat ft = new SimpleDateFormat("MM-dd HH:mm");
			updateTimeString = ft.format(d);
			updateTime.setText(updateTimeString);
		}
		String myAccout=TradeCapitalManager.getInstance().loadAccount();
		// "-1" marks the virtual account
		if ("-1".equals(myAccout)) {
			if (topLayout != null) {
				topLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onForeground() {
		// initTheme runs right away, but setDate only queues its text update, so the colors change
		// before the text does.
		setDate();
		initTheme();
	}

	private void setDate(){
		post(new Runnable() {
			@Override
			public void run() {
				if (null != updateTime && null != updateTimeString && !"".equals(updateTimeString)) {
					updateTime.setText(updateTimeString);
				}
			}
		});
	}

	@Override
	public void onActivity() {

	}
	/**
	 * Row 0 holds the slice titles and row 1 holds numeric strings. For example,
	 * {{"A","B"},{"30","70"}} gives m_persent {30.0, 70.0}. Only row 1's length sizes the array,
	 * and a non-numeric entry makes Double.parseDouble throw before any view changes.
	 */
	public void notifyDataChange(String reveicedString[][]){
		if (reveicedString!= null) {
			String m_sTitle[]=reveicedString[0];
			String m_sData[]=reveicedString[1];
			int num=m_sData.length;
			final PieView m_pieView;
			double m_persent[];
			m_persent = new double[num];
			for (int i = 0; i < num; i++) {
				m_persent[i] = Double.parseDouble(m_sData[i]);
			}
			// The chart is built on the calling thread; only attaching it is posted.
			m_pieView = new PieView(mContext, m_persent, m_sTitle);
			
			
			MyTradeCaptialZijinFenBu.this.post(new Runnable() {
				
				@Override
				public void run() {
					// Clearing first keeps the layout from stacking several charts.
					pieLayout.removeAllViews();
					pieLayout.addView(m_pieView, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					pieLayout.postInvalidate();
				}
			});
			 
		}
	}
	
	public void clearPieView(){
		post(new Runnable() {
            @Override
            public void run() {
    	         if (pieLayout!=null) {
    	        	 pieLayout.removeAllViews();
    	        	 pieLayout.postInvalidate();
				}
            }
		 });
	}
	/**
	 * Uses the same millisecond format as init. Besides updating the text, it makes the top bar
	 * visible again, which undoes a virtual-account hide.
	 */
	public void notifyUpdateTimeChange(String timeSpan){
		if (timeSpan!=null&&!"".equals(timeSpan)){
			Date d = new Date(Long.parseLong(timeSpan));
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			updateTimeString = format.format(d);

			post(new Runnable() {
				@Override
				public void run() {
					if (topLayout!=null){
						topLayout.setVisibility(View.VISIBLE);
						// The label is only updated when topLayout was found.
						updateTime.setText(updateTimeString);
					}
				}
			});
		}
	}

	public void notifyHiddleByVIRTUALACCOUNT(){
		post(new Runnable() {
			@Override
			public void run() {
				if (topLayout!=null){
					// INVISIBLE keeps the bar's space in the layout, so the chart does not shift.
					topLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}
	@Override
	public int OnNotifyProcess(String notify) {return 0;}
	@Override
	public void lock() {}
	@Override
	public void unlock() {}
	@Override
	public void onPageFinishInflate() {}
}
