/*
 * Works on the drawable given at construction, not on the view passed to onTouch, so it must be
 * the drawable that view draws.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时给view的背景加灰色滤镜，抬起或取消时去掉.
 */
public final class ColorFilterTouchListener implements View.OnTouchListener {
	final Drawable background;

	public ColorFilterTouchListener(Drawable background) {
		this.background = background;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				background.clearColorFilter();
				break;
			case MotionEvent.ACTION_DOWN:
				background.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
				break;
		}
		// Returning false leaves the event unconsumed, so the view still handles its own clicks
		// and long presses.
		return false;
	}
}
