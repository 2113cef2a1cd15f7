/*
 * A ListView that tells one registered listener when a touch gesture starts or is cancelled while
 * still handling the gesture itself. Each event passing through interception may fire the
 * callback, then goes on to normal ListView interception.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListView4ScrollView extends ListView {

    /**
     * 触摸状态监听：按下时回调false，取消时回调true
     */
    public interface ScrollTouchListener {
        void onTouchStateChanged(boolean isTouch);
    }
	
	
	public ListView4ScrollView(Context context) {
		super(context);
	}
	public ListView4ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ListView4ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private ScrollTouchListener listener;
	
	public void registerLister(ScrollTouchListener listener) {
		// A null argument is ignored, so this cannot clear a listener; only the latest non-null
		// one is kept.
		if(listener!=null)
			this.listener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(listener!=null ) {
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchStateChanged(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				listener.onTouchStateChanged(true);
				break;
			}
		}
		// The callbacks never change the interception result, so scrolling behaves as in a plain
		// ListView.
		return super.onInterceptTouchEvent(ev);
	}
}
