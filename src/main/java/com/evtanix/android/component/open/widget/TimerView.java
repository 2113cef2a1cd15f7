/*
 * A white TextView that counts elapsed seconds from zero and shows them as minutes and seconds,
 * starting at "00:00". startTime queues a task on a Handler that increments count once a second,
 * redraws the text through converSecond and reposts itself. stop pauses the count without
 * resetting it, clear resets both the text and the count, and onDestroy drops the Handler so later
 * startTime calls do nothing.
 */
package com.evtanix.android.component.open.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.R;

public class TimerView extends TextView {
	
	public static final String DEFAULT_STR = "00:00";
	
	private Handler myHandler;
	private Runnable runnable;
	private TimerView mInstance;
	private int count;
	
	public TimerView(Context context) {
		super(context);
		init();
	}
	
    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void init(){
		setTextColor(getResources().getColor(R.color.white));
		count = 0;
		setText(DEFAULT_STR);
		mInstance = this;
		
		runnable = new ShowTimeTextTask();
		// A Handler built with no looper argument binds to the constructing thread's looper,
		// normally the UI thread, so ticks run where setText may be called.
		myHandler = new Handler();
	}
	
	public void startTime(){
		if (myHandler != null) {
			// Each call replaces any queued tick with a single self-reposting tick; stop() and
			// clear() remove every queued tick.
			this.myHandler.removeCallbacks(runnable);
			this.myHandler.postDelayed(runnable, 1000);
		}
	}
	
	public void stop(){
		myHandler.removeCallbacksAndMessages(null);
	}
	
	public void onDestroy(){
		myHandler.removeCallbacksAndMessages(null);
		myHandler = null;
	}
	
	public void clear(){ 
		setText(DEFAULT_STR);
		myHandler.removeCallbacksAndMessages(null);
		count = 0;
	}
	
	private class ShowTimeTextTask implements Runnable{

		@Override
		public void run() {
			count++;
			if (mInstance != null) {
				mInstance.setText(converSecond());
			}
			myHandler.postDelayed(runnable, 1000);
		}
	}
	
	/**
	 * Formats count as MM:SS with two-digit fields; for example 7 gives "00:07", 42 gives "00:42",
	 * 75 gives "01:15" and 605 gives "10:05", and from 6000 seconds the minute field simply grows
	 * wider, as in "100:00".
	 */
	private String converSecond(){
		StringBuilder text = new StringBuilder();
		if(count <= 9){
			text.append("00:0");
			text.append(count);;
		}else if(count > 9 && count <= 59){
			text.append("00");
			text.append(":");
			text.append(count);
		}else{
			if(count/60 <= 9){
				text.append("0");
				text.append(count/60);
				if(count%60 < 10){
					text.append(":");
					text.append("0");
					text.append(count%60);
				}else{ 
					text.append(":");
					text.append(count%60);
				}
			}else{ 
				text.append(count/60);
				text.append(":");
				if(count%60 < 10){
					text.append("0");
					text.append(count%60);
				}else{ 
					text.append("");
					text.append(count%60);
				}
			}
		}
		return text.toString();
	}
	
}
