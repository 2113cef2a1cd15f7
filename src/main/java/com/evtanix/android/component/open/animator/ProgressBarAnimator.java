/*
 * Runs a 3-second integer animation from 0 to 98 and passes each frame's value to an optional
 * listener. start() can run again after cancel(). After detroy() drops the animator, start() and
 * cancel() do nothing.
 */
package com.evtanix.android.component.open.animator;

import android.animation.ValueAnimator;

public class ProgressBarAnimator {
	
	ValueAnimator animator;
	
	private UpdateListner listner;
		
	
	public ProgressBarAnimator(){
		animator = ValueAnimator.ofInt(0,98);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The listener is read on every frame, so it can be set or cleared while the
				// animation runs.
				if(listner != null){
					int value = (Integer) animation.getAnimatedValue();
					listner.update(value);
				}
			}
		});
	}
	
	public UpdateListner getListner() {
		return listner;
	}

	public void setListner(UpdateListner listner) {
		this.listner = listner;
	}

	
	public void start(){
		if(animator != null){
			animator.start();
		}
	}
	
	public void detroy(){
		if(animator != null && animator.isRunning()){
			animator.cancel();
		}
		animator = null;
		
	}
	
	public void cancel(){
		if(animator != null && animator.isRunning()){
			animator.cancel();
		}
		
	}
	

	
	public static interface UpdateListner {
		
		public void update(int value);
		
	}
}
