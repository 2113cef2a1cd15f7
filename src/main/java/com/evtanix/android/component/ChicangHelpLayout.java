/*
 * Help panel that themes its texts and a tappable row when it is inflated. When that row is
 * tapped, it opens the dialer with the URI read from the kefu_num string resource. Every Component
 * callback is empty and OnNotifyProcess returns 0, so the panel reacts only to that tap.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

public class ChicangHelpLayout extends LinearLayout implements Component,
		View.OnClickListener {

	public ChicangHelpLayout(Context context) {
		super(context);
	}

	public ChicangHelpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private RelativeLayout kefuNumber;
	private Activity activity;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initView must run before the listener is set, because it assigns kefuNumber.
		initView();
		kefuNumber.setOnClickListener(this);
		// The cast requires the view to be inflated with an Activity context; onClick starts the
		// dial intent through it.
		activity = (Activity) getContext();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {
	
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	private void initView() {
		int backColor = ThemeManager.getColor(getContext(),
				R.color.global_bg);
		setBackgroundColor(backColor);
		((TextView)findViewById(R.id.HelpTextView))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.text_dark_color));
		((TextView)findViewById(R.id.kefu_number_text))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.text_dark_color));
		kefuNumber = (RelativeLayout) findViewById(R.id.kefu_number);
		kefuNumber
				.setBackgroundResource(R.drawable.dragable_list_title_bg);
		((ImageView)findViewById(R.id.img1)).setBackgroundResource(R.drawable.phone);
	}

	@Override
	public void onClick(View v) {
		if (v == kefuNumber) {
			// Any exception is swallowed, such as the ActivityNotFoundException thrown when no app
			// handles ACTION_DIAL, so a failed tap does nothing.
			try {
				Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(this
						.getContext().getResources()
						.getString(R.string.kefu_num)));
				activity.startActivity(it);
			} catch (Exception ex) {

			}

		}
	}

}
