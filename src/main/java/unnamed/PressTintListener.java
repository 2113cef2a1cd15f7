/*
 * Darkens a drawable while its view is pressed by applying a grey MULTIPLY filter on down and
 * clearing it on up or cancel. It never consumes the event.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class PressTintListener implements View.OnTouchListener
{
	final Drawable drawable;

	public PressTintListener(Drawable d)
	{
		this.drawable = d;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				drawable.clearColorFilter();
				break;
			case MotionEvent.ACTION_DOWN:
				// Multiplying by 0x88 scales each colour channel to 136/255, about 53% of its
				// value, so white shows as mid grey.
				drawable.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
				break;
		}
		return false; // don't suppress the event
	}
}
