/*
 * A vertical flipper whose fling handling keeps at most two children. On each fling it asks a
 * NextViewProvider for a fresh view, inserts that view at the front and animates down to it.
 * bindGestureListener must be called first; it registers this flipper as the callback of a new
 * FlingGestureListener, and until then touches go to the plain ViewFlipper.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import unnamed.FlingGestureListener;

public class DynamicVerticalViewFlipper extends ViewFlipper implements
		FlingGestureListener.FlingCallback {
	private GestureDetectorCompat gestureDetector = null;

	private NextViewProvider viewFlipListener = null;

	public DynamicVerticalViewFlipper(Context context) {
		super(context);
	}

	public DynamicVerticalViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmOnViewFlipperListener(NextViewProvider viewFlipListener) {
		this.viewFlipListener = viewFlipListener;
	}

	public void bindGestureListener() {
		FlingGestureListener listener = new FlingGestureListener();
		listener.setListener(this);
		gestureDetector = new GestureDetectorCompat(getContext(), listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a detector is bound, every touch is fed to it and consumed, so the base ViewFlipper
		// never receives touches.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	public static interface NextViewProvider {
		public View getNextView();
	}

	@Override
	public void flingToNext() {
		if (viewFlipListener != null) {
			// For example, with children [A, B], B is removed, the new view C goes in at 0 giving
			// [C, A], and C is shown with the downward animations. With no children, C is added
			// without animation. If the provider returns null, the child count just drops by one.
			int childCount = getChildCount();
			if (childCount == 2) {
				removeViewAt(1);
			}
			View view = viewFlipListener.getNextView();
			if (view != null) {
				addView(view, 0);
				if (childCount != 0) {
					setInAnimation(getContext(), R.anim.vertical_down_in); 
		            setOutAnimation(getContext(), R.anim.vertical_down_out); 
		            setDisplayedChild(0);
		        }
			}
		}
	}

	@Override
	public void flingToPrevious() {
		if (viewFlipListener != null) {
			int childCount = getChildCount();
			if (childCount == 2) {
				removeViewAt(1);
			}
			View view = viewFlipListener.getNextView();
			if (view != null) {
				addView(view, 0);
				if (childCount != 0) {
					setInAnimation(getContext(), R.anim.vertical_down_in); 
		            setOutAnimation(getContext(), R.anim.vertical_down_out); 
		            setDisplayedChild(0);
		        }
			}
		}
	}
	
	@Override
	public boolean hasOnClickListeners() {
		return super.hasOnClickListeners();
	}

	@Override
	public boolean callOnClick() {
		return super.callOnClick();
	}
}
