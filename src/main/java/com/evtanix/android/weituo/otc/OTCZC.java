/*
 * A small panel that shows one value returned by a table request. initRequest sets the frame id,
 * page id and default request string on the inherited fields. Each table reply then refreshes the
 * single value view, and theme colours are applied once after inflation.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class OTCZC extends MLinearLayout {

	TextView valueView;
	
	public OTCZC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		FRAME_ID = 2605;
		PAGE_ID = 1807;
		Default_Request = "reqctrl=2012";
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // The value view must be looked up before setColors runs, since setColors colours it.
        valueView = (TextView) findViewById(R.id.ksrdvalue);
        // 根据主题设置文字颜色
        setColors();
	}
	
	@Override
	public void handleTableDataReply(StuffTableStruct stuffTableStruct) {
		super.handleTableDataReply(stuffTableStruct);
		// Only the first element of the returned column is shown; a null column shows "--" in its
		// place.
		String[] values = stuffTableStruct.getData(36625);
		if (values != null) {
			valueView.setText(values[0]);
		} else {
			valueView.setText("--");
		}
	}
	
	private void setColors() {
		valueView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.otc_wtth_button_enabled_text_color));
		TextView labelView = (TextView) findViewById(R.id.ksrdtext);
		labelView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.mycount_table_title));
	}

}
