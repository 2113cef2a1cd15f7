/*
 * A page-queue nav bar that follows the queue head. onVisibleChange shows it when the head is
 * visible and otherwise sets it GONE, so the bar also gives up its layout space.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.ui.listener.OnPageQueueHeadVisibleListener;

/**
 * 大盘行情页面队列导航：页面滚动时随页面队列的头部一起显示或隐藏。
 */
public class HangQingPageQueueNavBar extends ZhiXunPageQueueNavBar implements OnPageQueueHeadVisibleListener {

	public HangQingPageQueueNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HangQingPageQueueNavBar(Context context) {
		super(context);
	}

	@Override
	public void onVisibleChange(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
