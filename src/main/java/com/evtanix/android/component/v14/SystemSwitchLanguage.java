/*
 * A two-row selector built from inflated XML. Once inflation finishes, it looks up its two row
 * containers, their labels and their marker icons. A tap on either row goes through
 * changeImageState with 0 or 1. That method stores the position, resets both icons to the themed
 * unselected drawable and both labels to the themed color, then marks only the chosen row, so at
 * most one marker shows as selected. Callers read the choice back through getCurrentPosition.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class SystemSwitchLanguage extends LinearLayout implements View.OnClickListener {
	
	ImageView simple_imageView;
	ImageView translate_imageView;
	RelativeLayout simple_relative;
	RelativeLayout translate_relative;
	TextView simple_textView;
	TextView translate_textView;
	
	/**
	 * Starts at 0, but no icon is marked as selected until changeImageState runs for the first
	 * time.
	 */
	private int mCurrentPosition = 0;

	public SystemSwitchLanguage(Context context) {
		super(context);
	}

	public SystemSwitchLanguage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		simple_relative = (RelativeLayout) findViewById(R.id.simple_chinese_relativeLayout);
		simple_relative.setOnClickListener(this);
		
		translate_relative = (RelativeLayout) findViewById(R.id.translate_chinese_relativeLayout);
		translate_relative.setOnClickListener(this);
		
		simple_textView = (TextView) findViewById(R.id.simple_chinese_textView);
		translate_textView = (TextView) findViewById(R.id.translate_chinese_textView);
		simple_imageView =(ImageView) findViewById(R.id.simple_chinese_imageView);
		translate_imageView = (ImageView) findViewById(R.id.translate_chinese_imageView);
		
	}

	@Override
	public void onClick(View view) {
		// Rows are matched by identity against the two containers, so clicks from any other view
		// leave the selection unchanged.
		if(view==simple_relative){
			changeImageState(0);
		}else if(view==translate_relative){
			changeImageState(1);
		}
	}

	/**
	 * Any position other than 0 or 1 is still stored, but the reset leaves both icons unselected.
	 * For example, changeImageState(2) makes getCurrentPosition return 2 while no marker is shown.
	 */
	public void changeImageState(int position) {
		mCurrentPosition = position;
		initThem();
		switch (position) {
			case 0:
				simple_imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.font_setting_select));
				break;
			case 1:
				translate_imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.font_setting_select));
				break;
			default:
		}
	}
	
	private void initThem(){
		simple_imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.font_setting_unselect));
		translate_imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.font_setting_unselect));
		// the dialog's ground (dialog_new_trade_bg) has no night look: the names take text_light_color, dark in both themes
		simple_textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		translate_textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
	}
	
	public int getCurrentPosition(){
		return mCurrentPosition;
	}
}
