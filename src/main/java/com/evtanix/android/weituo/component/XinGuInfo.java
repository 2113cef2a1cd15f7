/*
 * Shows one new-stock record as a key/value list and offers an apply button for it.
 * parseRuntimeParam takes the record list from the incoming EQParam, enables the button only for
 * value type 45 and builds the adapter. onForeground refreshes that adapter, so it must run after
 * parseRuntimeParam. The button reads the sgdm and stockname fields and opens frame 3848, or the
 * login frame 2602 when the user is not logged in.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * 新股详情：展示单只新股信息并提供申购入口
 * 
 */
public class XinGuInfo extends LinearLayout implements Component{

	private ListView xgInfo;
	private XgInfoAdapter adapter;
	private String[] keyArray,keyArrayName;
	private Button xgApply;
	private List<XgInfoStruct> xgInfos;
	/**
	 * One XML field of a record, holding the tag name and its text; XinGuFaXing's parser builds
	 * these and passes a record's list here.
	 */
	static class XgInfoStruct {
		String key;
		String value;
	}

	public XinGuInfo(Context context) {
		super(context);
	}

	public XinGuInfo(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void onPageFinishInflate() {
		xgInfo = (ListView) findViewById(R.id.xg_info);
		xgApply=(Button)findViewById(R.id.xg_apply);
		xgApply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//判断用户登录状态（如果处于融资融券信用交易状态时点击新股申购按钮，则进行相关提示；）
				if (MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
					HXToast.makeText(
							getContext(),
							"目前信用交易不支持新股申购，请登入普通交易！",
							4000,
							1).show();
					return;
				}
				EQAction frameAction = new EQGotoFrameAction(0, 3848);
				String stockName = null;
				String sgdm = null;
				// If a key appears more than once the last value wins; a missing key leaves null
				// in the stock info.
				for (XgInfoStruct struct:xgInfos) {
					if (struct.key.equals("sgdm")) {
						sgdm=struct.value;
					}
					if (struct.key.equals("stockname")) {
						stockName=struct.value;
					}
				}
				EQTechStockInfo info=new EQTechStockInfo(stockName, sgdm);
				if (MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
					frameAction.setParam(new EQParam(21, info));
				}else {
					// Without a login the user goes to frame 2602, carrying the stock info tagged
					// with 3848 so the apply frame can follow.
					HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
					frameAction = new EQGotoFrameAction(0, 2602);
					info.setTech(3848);
					frameAction.setParam(new EQGotoParam(21, info));
				}
				MiddlewareProxy.executorAction(frameAction);
			}
		});
		keyArray = getResources().getStringArray(R.array.qs_firstpage_xgfx_xgstruct);
		keyArrayName = getResources().getStringArray(R.array.qs_firstpage_xgfx_xgstruct_name);
	}

	@Override
	public int OnNotifyProcess(String content) {
		return 0;
	}

	@Override
	public void onForeground() {
		// adapter is only created in parseRuntimeParam.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Type 45 marks a record dated today (see XinGuFaXing.onItemClick); any other type shows
		// the record with the button disabled.
		if (param.getValueType()==45) {
			xgApply.setClickable(true);
			xgApply.setBackgroundResource(R.drawable.jiaoyi_login_btn_bg);
		}else {
			xgApply.setClickable(false);
			xgApply.setBackgroundResource(R.drawable.apply_disable);
		}
		// The click handler reads this same list, so it sees the records the adapter shows.
		xgInfos = (List<XgInfoStruct>) param.getValue();
		adapter = new XgInfoAdapter(getContext(), R.layout.item_firstpage_xg_info, xgInfos);
		xgInfo.setAdapter(adapter);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
	
	class XgInfoAdapter extends MListBaseAdapter<XgInfoStruct>{

		public XgInfoAdapter(Context context, int layout,List<XgInfoStruct> list ) {
			super(context, layout,list);
		}
		@Override
		protected void setValue(ViewHolder holder,XgInfoStruct t,
				int position) {
			TextView keyTextV = (TextView) holder.getView(R.id.item_key);
			TextView valueTextV = (TextView) holder.getView(R.id.item_value);
			// Cleared first, so a key with no entry in keyArray shows a blank label.
			keyTextV.setText("");
			// The label comes from keyArrayName at the index where the key matches keyArray.
			for (int i=0;i<keyArray.length;i++) {
				if (t.key.equals(keyArray[i])) {
					keyTextV.setText(keyArrayName[i]);
					break;
				}
			}
		valueTextV.setText(t.value);
		}
	}
}
