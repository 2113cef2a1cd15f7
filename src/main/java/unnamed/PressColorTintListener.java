/*
 * Touch listener that tints a drawable with the given colour while a view is pressed. It applies a
 * MULTIPLY filter on down and clears it on up or cancel. It returns false so the view's own touch
 * handling still gets the event.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class PressColorTintListener implements View.OnTouchListener {
	final Drawable drawable;
	final int color;

	public PressColorTintListener(final Drawable d, int color) {
		this.drawable = d;
		this.color = color;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Move and any other actions leave the current filter as it is.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			drawable.clearColorFilter();
			break;
		case MotionEvent.ACTION_DOWN:
			drawable.setColorFilter(this.color,
					PorterDuff.Mode.MULTIPLY);
			break;
		}
		return false;
	}
}
