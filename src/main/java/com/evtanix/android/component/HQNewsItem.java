/*
 * A horizontal row that shows a news title and its source. The title takes all the spare width,
 * stays on one line and ends in an ellipsis. The source label is only as wide as its text. setData
 * copies a struct's title and source into the two labels, and the size setters take raw pixels.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * One row of HQNewsList: the title on one line at the left, the source at the right. Text sizes
 * are in pixels, as HQNewsList reads them from its dimension attributes.
 */
public class HQNewsItem extends LinearLayout {
	private TextView titleView;
	private TextView sourceView;

	public HQNewsItem(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// These paddings, like the source label's left padding, are raw pixels, not dp.
		setPadding(8, 0, 8, 0);
		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
		// Width 0 with weight 1 gives the title whatever the source label leaves, so a long title
		// is cut with an ellipsis instead of pushing the source out of the row.
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sourceView = new TextView(context);
		sourceView.setSingleLine(true);
		sourceView.setPadding(8, 0, 0, 0);
		sourceView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
		addView(sourceView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleTextSize(float size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setSourceTextSize(float size) {
		sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setData(HQNewsItemStruct struct) {
		titleView.setText(struct.getTitle());
		sourceView.setText(struct.getSource());
	}
}
