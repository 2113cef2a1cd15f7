package com.evtanix.android.lgt;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.BottomViewClickListener;

/**
 * 讨论区底部栏: the bar over the bottom of the fenshi page with the "add post" button. The click
 * listener given to the bar is told of taps on that button, with the button as the view, so the
 * owner tells them apart by id (R.id.lgt_add_post).
 */
public class LgtContentBottomView extends LinearLayout {

	private OnClickListener clickListener;
	private TextView addPostView;

	public static OnClickListener getClickListener(LgtContentBottomView view) {
		return view.clickListener;
	}

	public LgtContentBottomView(Context context) {
		super(context);
	}

	public LgtContentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addPostView = (TextView) findViewById(R.id.lgt_add_post);
		if (addPostView != null) {
			addPostView.setOnClickListener(new BottomViewClickListener(this));
		}
		initTheme();
	}

	/**
	 * The listener is kept for the add-post button; a tap on the rest of the bar does nothing.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}

	public void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_list_item_bg));
		if (addPostView != null) {
			addPostView.setTextColor(ThemeManager.getColor(getContext(), R.color.white));
			addPostView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_post_poup_bg_color));
		}
	}
}
