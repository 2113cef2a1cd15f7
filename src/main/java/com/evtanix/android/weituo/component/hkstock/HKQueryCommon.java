/*
 * Turns a dragable column list into a picker. A page id comes from the GGTQuery layout attribute
 * and a return frame id comes from the runtime parameter; tapping a row sends chosen column values
 * back to that frame. Only return frames 3335 and 3337 get a reply.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.WeiTuoColumnDragableView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class HKQueryCommon extends WeiTuoColumnDragableView {

	private int goBackFrameid;

	public HKQueryCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		// Index 0 of the GGTQuery styleable becomes PAGE_ID; without the attribute it is -1.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GGTQuery);
		PAGE_ID = ta.getInt(0, -1);
		ta.recycle();
	}

	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void parseRuntimeParam(EQParam eqParam) {
		// Only value type 5 is read, and its value is cast to Integer. Otherwise goBackFrameid
		// stays 0, which leaves onItemClick doing nothing.
		if(eqParam != null && eqParam.getValueType() == 5){
			goBackFrameid =(Integer)eqParam.getValue();
		}
	}

	private StringBuilder appendStr(StringBuilder sb,String addStr){
		sb.append(":");
		sb.append(addStr);
		return sb;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(goBackFrameid>0 && model!=null){
			if(goBackFrameid == 3335 || goBackFrameid == 3337){
				EQGotoFrameAction eqGoAction = new EQGotoFrameAction(0, goBackFrameid);
				// 回传参数以":"分隔
				StringBuilder paramSb = new StringBuilder(model.getValueById(position, 2102));
				appendStr(paramSb, model.getValueById(position, 2167));
				if(goBackFrameid == 3335){
					appendStr(paramSb, model.getValueById(position, 2622));
				}else if(goBackFrameid == 3337){
					appendStr(paramSb, model.getValueById(position, 2719));
					appendStr(paramSb, model.getValueById(position, 2192));
					appendStr(paramSb, model.getValueById(position, 2137));
				}
				eqGoAction.setParam(new EQGotoParam(5, paramSb.toString()));

				MiddlewareProxy.executorAction(eqGoAction);
			}
		}
	}
}
