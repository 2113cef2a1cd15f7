package com.evtanix.android.component.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.SharePopWindow;

/**
 * The row of share channels in a share dialog. A click hands the channel (1 to 5, see
 * SharePopWindow.onShareChannelSelected) to the window that owns the dialog.
 */
public class WeixinDialog2 extends LinearLayout implements View.OnClickListener {

	private SharePopWindow popWindow;

	public WeixinDialog2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(HORIZONTAL);
		String[] names = getResources().getStringArray(R.array.share_channel_names);
		for (int i = 0; i < names.length; i++) {
			TextView channel = new TextView(getContext());
			channel.setText(names[i]);
			channel.setTextColor(getResources().getColor(R.color.text_dark_color));
			channel.setGravity(Gravity.CENTER);
			channel.setTag(i + 1);
			channel.setOnClickListener(this);
			addView(channel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setWeiXinShowPopWindow(SharePopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onClick(View v) {
		if (popWindow != null) {
			popWindow.onShareChannelSelected((Integer) v.getTag());
		}
		if (sheetWindow != null) {
			sheetWindow.onClick((Integer) v.getTag());
		}
	}

	// The sheet of com.evtanix.android.component.share.SharePopWindow (client and web) uses the
	// same channel row; its onClick(type) takes the same channel numbers.
	private com.evtanix.android.component.share.SharePopWindow sheetWindow;

	public void setWeiXinShowPopWindow(com.evtanix.android.component.share.SharePopWindow sheetWindow) {
		this.sheetWindow = sheetWindow;
	}
}
