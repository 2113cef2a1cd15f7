/*
 * Animation update listener that scales the pixel text size by the animated value and then sets
 * the view's animating flag.
 */
package unnamed;

import android.util.TypedValue;

import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.nineoldandroids.animation.ValueAnimator;

public class ZoomInAndOutEditTextUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final ZoomInAndOutEditText text;
	private final float scale;

	public ZoomInAndOutEditTextUpdater(ZoomInAndOutEditText text, float scale) {
		this.text = text;
		this.scale = scale;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		// The flag is set only after this check, so a first update that finds it false leaves the
		// size unchanged, and later updates apply value times scale.
		if (ZoomInAndOutEditText.getAnimating(text)) {
			float value = (Float) animation.getAnimatedValue();
			this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					value * scale);
		}
		ZoomInAndOutEditText.setAnimating(text, true);
	}

}
