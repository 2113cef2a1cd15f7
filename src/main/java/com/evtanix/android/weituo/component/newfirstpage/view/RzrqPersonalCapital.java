/*
 * A guaranteed-assets panel that builds its request string once in initRequest (key 1085 with
 * value "android") and sends it for page 1974 through the inherited request0. It sends the same
 * string again each time it becomes VISIBLE, so it depends on initRequest having already set
 * reqStr. Its onForeground, onBackground and onRemove overrides are empty, so GONE only hides it.
 * getCtrlColor returns red for a low risk value and otherwise uses the inherited colour.
 */
package com.evtanix.android.weituo.component.newfirstpage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

/**
 * 
 * 融资融券 首页 【担保资产】
 *
 */
public class RzrqPersonalCapital extends MLinearLayout {

	/**
	 * Null until initRequest runs. setVisibility passes it to request0 exactly as it is.
	 */
	private String reqStr = null;
	private static final int PAGE_ID = 1974;


	public RzrqPersonalCapital(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		reqStr = ParamFactory.createParam(new int[] { 1085 },
				new String[] { "android" }).parseString();
		request0(PAGE_ID, reqStr);
	}

	// /////////////////////////Tab切换时的一些方法/////////////////////////

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == GONE) {
			onRemove();
		} else if (visibility == VISIBLE) {
			request0(PAGE_ID, reqStr);
			initTheme();
		}
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	private void initTheme() {

		// Walks the inherited autoSetView collection by position and gives each stored view the
		// theme's dark text colour.
		for (int i = 0; i < autoSetView.size(); i++) {
			// 刷新文字颜色
			ThemeManager.setTextDarkColorIn(autoSetView.get(autoSetView.keyAt(i)));
		}
		ThemeManager.setGlobalBackground(this);

	}
	
	
	/**
	 * 当 风险度 低于 1.5 时 控件颜色要变成 红色 
	 */
	@Override
	public int getCtrlColor(int supPage, String ctrlInstanceId) {
		// Only for supPage 3673 is the id text parsed as a number. A value below 1.5 returns red,
		// so "1.2" gives red, while "2.0" falls through. A parse failure is silently ignored and
		// also falls through to the inherited colour.
		try {
			if (supPage == 3673 ) {
				Double dl = Double.valueOf(Double.parseDouble(ctrlInstanceId));
				if(dl <1.5){
					return ThemeManager.getColor(getContext(),
							R.color.new_red);
				}
			}
		} catch (Exception e) {

		}
		return super.getCtrlColor(supPage, ctrlInstanceId);
	}
}
