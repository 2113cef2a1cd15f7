/*
 * Builds a standalone row holding a text label at the top and a checkbox below it, for use without
 * an XML layout. The caller supplies the label, the checkbox text and the listener for checked
 * changes, and receives the container view.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.gmg.optimize.R;
import com.evtanix.util.HexinUtils;

public class ViewFactory {
	public static View getCheckBoxView(Context context, CharSequence content,
	        CharSequence contentValue, CompoundButton.OnCheckedChangeListener listener) {
		RelativeLayout contentlay = new RelativeLayout(context);
		// The minimum height and bottom margin come from raw complex dimension values decoded by
		// TypedValue.complexToDimension, not from dp constants.
		contentlay.setMinimumHeight((int) TypedValue.complexToDimension(1000,
		        context.getResources().getDisplayMetrics()));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(0, 0, 0,
		        (int) TypedValue.complexToDimension(10,context.getResources().getDisplayMetrics()));
		contentlay.setLayoutParams(params1);
		contentlay.setBackgroundResource(0);
		
		TextView contentTv = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentTv.setLayoutParams(params);
		// The id must be set before params2 refers to contentTv.getId(); otherwise the BELOW rule
		// would point at no view.
		contentTv.setId(R.id.content);
		contentTv.setText(content);
		contentTv.setTextColor(context.getResources().getColor(
		        com.evtanix.plat.android.R.color.black));
		
		CheckBox cb = new CheckBox(context);
		final RelativeLayout.LayoutParams params2 =
		        new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.FILL_PARENT,
		                RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the parent's bottom and also placed below the label, with a 10 dp bottom
		// margin converted to pixels for the current screen density.
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.BELOW,
		        contentTv.getId());
		int padding10 = (int) TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 10, context
		                .getResources().getDisplayMetrics());
		params2.bottomMargin = padding10;
		cb.setId(com.evtanix.plat.android.R.id.checkBox);
		cb.setLayoutParams(params2);
		cb.setText(contentValue);
		cb.setTextColor(context.getResources().getColor(
		        com.evtanix.plat.android.R.color.black));
		cb.setOnCheckedChangeListener(listener);
		contentlay.addView(contentTv);
		contentlay.addView(cb);
		return contentlay;
	}
}
