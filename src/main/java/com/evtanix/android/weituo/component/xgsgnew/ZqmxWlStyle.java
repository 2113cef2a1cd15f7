/*
 * Shows a themed table of winning-lot details for new-share subscriptions, with a date range
 * picker, for either the normal or the credit account. parseRuntimeParam sets the credit flag,
 * initRequest connects the picker to this view, and onForeground makes the picker start a query.
 * The picker passes the chosen dates to onQueryDateClick, which sends them as a request for page
 * 20442. A reply with rows shows the content and, until a control reply arrives, asks page 20443
 * for a shortfall amount, which handleCtrlDataReply displays with a link to frame 2621. A reply
 * without rows shows the empty notice and its help link instead.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 新股申购  中签明细
 *
 */
public class ZqmxWlStyle extends MTabLinearLayout implements Date2Select.OnDateLister{
	private static final int FRAMEID_ZQMX=3854;
	private static final int FRAMEID_ZQMX_XY=3856;
	private static final int PAGEID_ZQMX=20442;
	/**
	 * Target frame of every query; no shown code reassigns it, so credit queries differ from
	 * normal ones only by the extra key 2016.
	 */
	private int frameId=FRAMEID_ZQMX;
	/**
	 * Set by parseRuntimeParam; when true, each query adds the value "rzrq" under key 2016.
	 */
	private boolean isXY=false;
	public ZqmxWlStyle(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	private String getRequestStrs() {
		TextParam textParam=ParamFactory.createParam();
		if (isXY) {
			textParam.put(2016, "rzrq");
		}
		return textParam.parseString();
	}
	//中签明细查询日期
	private Date2Select mDate2Select;
	@Override
	public void initRequest() {
		// Must run before onForeground, which calls readyToQuery on this field and would otherwise
		// hit null.
		mDate2Select=(Date2Select) findViewById(R.id.query_date);
		mDate2Select.setQueryButtonBg(R.drawable.jiaoyi_login_btn_bg);
		mDate2Select.setDefaultDate(7);
		// Registering this view routes the chosen range into onQueryDateClick.
		mDate2Select.registerOnQueryListener(this);
	}
	@Override
	public void onForeground() {
		//查询表格
		mDate2Select.readyToQuery();
	}
	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		return new MTableAdapter(context, R.layout.view_list_itemzqmx_wlstyle) {
			@Override
			protected void setValue(ViewHolder holder, ItemStruct itemStruct, int skinId) {
				// Maps each table column id to the text for this row, then hands the map to
				// HexinUtils.bindDataWithTextviewTag with the row view. Columns with no header
				// keep the raw value. Other columns become "header : value", with only the value
				// part spanned in text_dark_color. Example: header 成交 and value 500 give "成交 :
				// 500"; indexOf(": ") is 3, so the span runs from 5 to 8 and covers just 500.
				// skinId is passed to getData as the row.
				SparseArray<CharSequence> sparseArray = new SparseArray<CharSequence>();
				for(int id:mTable.getTableIds())
					if (TextUtils.isEmpty(mTable.getHead(id)))
						sparseArray.put(id, mTable.getData(skinId, id));
					else {
						String text=mTable.getHead(id)+" : "+mTable.getData(skinId, id);
						int color=R.color.text_dark_color;
						sparseArray.put(id, HexinUtils.getSpannbleString(text, text.indexOf(": ")+2, text.length(), color));
					}
				HexinUtils.bindDataWithTextviewTag(holder.getConvertView(), sparseArray);
				ThemeManager.setBackgroundColor(holder.getConvertView(), R.color.firpage_menu_view_layout_bg);
				ThemeManager.setBackgroundColor(holder.getView(R.id.line), R.color.list_divide_color);
				ThemeManager.setTextDarkColorIn((TextView)holder.getView(R.id.stock_name));
				ThemeManager.setTextDarkColorIn((TextView)holder.getView(R.id.stock_code));
			}
		};
	}
	@Override
	public void onQueryDateClick(String startDate, String endDate) {
		String param="ctrlcount=2\n" 
				+"ctrlid_0=36633\n" 
				+"ctrlvalue_0="+startDate+"\n" 
				+"ctrlid_1=36634\n" 
				+"ctrlvalue_1="+endDate;
		// The start and end dates travel under control ids 36633 and 36634 exactly as the picker
		// supplies them.
		TextParam textParam=ParamFactory.createParam();
		textParam.put(36633, startDate);
		textParam.put(36634, endDate);
		if (isXY) {
			textParam.put(2016, "rzrq");
		}
		request0(frameId, PAGEID_ZQMX,textParam.parseString());
	}
	
	@Override
	public void notifyHasDataReceive() {
		findViewById(com.evtanix.gmg.optimize.R.id.content).setVisibility(View.VISIBLE);
		findViewById(R.id.no_data_notice).setVisibility(View.GONE);
		// needReqZqCap stays true until handleCtrlDataReply runs, so every table reply before then
		// sends another request for page 20443.
		if (needReqZqCap)
			request0(20443, "");
	}
	@Override
	public void notifyNoDataReceive() {
		findViewById(com.evtanix.gmg.optimize.R.id.content).setVisibility(View.GONE);
		findViewById(R.id.no_data_notice).setVisibility(View.VISIBLE);
		ThemeManager.setTextColor((TextView)findViewById(R.id.notice1), R.color.text_dark_color);
		ThemeManager.setTextColor((TextView)findViewById(R.id.notice2), R.color.mgkh_text_gray);
		ThemeManager.setTextColor((TextView)findViewById(R.id.notice3), R.color.mgkh_text_blue);
		// Each empty reply installs a new listener that replaces the previous one. A click opens
		// page 4998 with goto type 18 and a bundle holding the help request text and a page title.
		findViewById(R.id.notice3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("REQ_TEXT", "wt_url=param*html/ipo_help.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
                bundle.putString("PAGE_TITLE", "打新策略");
                EQGotoParam eqGotoParam=new EQGotoParam(18, bundle);
				GoPageHelper.go(4998, eqGotoParam);
			}
		});
	}
	/**
	 * Gate for the shortfall request in notifyHasDataReceive; it is cleared by the first control
	 * reply and never set back to true in this class.
	 */
	private boolean needReqZqCap=true;
	@Override
	public void handleCtrlDataReply(StuffCtrlStruct struct) {
		needReqZqCap=false;
		// Control 2016 holds the amount as text. A parse failure leaves 0.0, and any amount at or
		// below zero becomes 0.0. So "-12.5" is displayed as 0.0, while "350.5" is displayed as
		// 350.5 inside the label.
		String res=struct.getCtrlContent(2016);
		Double amount=0.0;
		try {
			amount=Double.parseDouble(res);
		} catch (Exception e) {
		}
		if (amount<=0) {
			amount=0.0;
		}
		final Double value=amount;
		// post queues the label and button update on the view's UI thread instead of running it in
		// this callback.
		post(new Runnable() {
			@Override
			public void run() {
				((TextView)getViewById(R.id.zq_left_zj)).setText(String.format("中签缺口资金：%1$s元", "" +value));
				// The bank button is made visible only here, and its click opens frame 2621 with
				// action type 1.
				findViewById(R.id.to_bank).setVisibility(View.VISIBLE);
				findViewById(R.id.to_bank).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2621));
					}
				});
			}
		});
	}
	@Override
	public void parseRuntimeParam(EQParam param) {
		// The flag is reset first, so a call without the xy value falls back to the normal
		// account. It becomes true only for value type 50 with a value of exactly "xy".
		isXY=false;
		if (null != param) {
			if (param.getValueType()==50) {
				//标识融资融券信用
				if ("xy".equals(param.getValue())){
					isXY=true;
				}
			}
		}
	}
}
