/*
 * Title bar for the recommend-friends screen. After inflation it finds its back button, search
 * button and title text, and routes both clicks as actions to MiddlewareProxy: back only when the
 * context is a Hexin, search to frame 2299. setNewsTitle takes effect only after inflation and
 * only for non-empty text.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

/**
 * 新闻导航头
 * 
 */
public class NewsMoreNaviBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * Used only to decide whether back is handled.
	 */
	private Context mContext;
	private Button mBackButton;
	private Button mSearchButton;
	private TextView mNewsTitle;

	public NewsMoreNaviBar(Context context) {
		super(context);
		mContext = context;
	}

	public NewsMoreNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Lookups must wait for inflation. Android calls this before the parent's onFinishInflate,
		// so the parent can call setNewsTitle there.
		initNaviBar();
	}

	private void initNaviBar() {
		mBackButton = (Button) findViewById(R.id.navi_btn_back);
		mBackButton.setOnClickListener(this);
		mSearchButton = (Button) findViewById(R.id.navi_btn_search);
		mSearchButton.setOnClickListener(this);
		mNewsTitle = (TextView) findViewById(R.id.navi_title);
	}

	public void setNewsTitle(String title) {
		// A null or empty title is ignored, so the current text stays.
		if (title != null && !title.equals("")) {
			if (mNewsTitle != null) {
				mNewsTitle.setText(title);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity, not by view id.
		if (v == mBackButton) {
			// With any other context type, back does nothing.
			if (mContext instanceof Hexin) {
				EQBackAction eqBackAction = new EQBackAction(1);
				MiddlewareProxy.executorAction(eqBackAction);
			}
		} else if (v == mSearchButton) {
			// 跳转到搜索页面
			EQGotoFrameAction eQGotoFrameAction = new EQGotoFrameAction(1, 2299);
			MiddlewareProxy.executorAction(eQGotoFrameAction);
		}

	}
}
