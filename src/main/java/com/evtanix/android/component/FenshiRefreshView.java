/*
 * Provides a refresh button and a last-updated label for a chart screen. A refresh click asks the
 * attached curve view and headline component to reload, and callers stamp the label by calling
 * updateRequestTime. Both collaborators are injected by setters and may be null, in which case
 * their calls are skipped.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FenshiRefreshView extends LinearLayout implements View.OnClickListener {
	private View refreshView;
	private TextView timeText;
	/**
	 * Shared by all instances; it formats hour and minute, so a call at 9:05 shows "更新于:09:05".
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm",
			Locale.getDefault());
	private CurveSurfaceView curveView;
	private FenShiHeadLineComponent headLine;

	public FenshiRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FenshiRefreshView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.refresh_time);
		if (timeText != null)
			timeText.setText("更新于:--");
	}

	@Override
	public void onClick(View v) {
		if (v == refreshView) {
			if (curveView != null)
				curveView.notifyRequest();
			if (headLine != null) {
				headLine.requestNow();
			}
		}else{
			if(headLine!= null){
				headLine.gotoStockDiary();
			}
		}
	}

	public void updateRequestTime() {
		if (timeText != null) {
			timeText.setText("更新于:" + dateFormat.format(new Date(System.currentTimeMillis())));
		}
	}

	public void setSurfaceView(CurveSurfaceView curveView) {
		this.curveView = curveView;
	}

	public FenShiHeadLineComponent getHkHeadline() {
		return headLine;
	}

	public void setHkHeadline(FenShiHeadLineComponent headLine) {
		this.headLine = headLine;
	}
}
