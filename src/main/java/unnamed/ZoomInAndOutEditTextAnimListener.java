/*
 * The animator's start, repeat and cancel callbacks are left empty. At the end, the original pixel
 * size is put back and then the animating flag is cleared, which stops both updaters from changing
 * the size.
 */
package unnamed;

import android.util.TypedValue;

import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.nineoldandroids.animation.Animator;

/**
 * Restores the original text size when the zoom animation ends.
 */
public class ZoomInAndOutEditTextAnimListener implements Animator.AnimatorListener {
	private final ZoomInAndOutEditText text;

	public ZoomInAndOutEditTextAnimListener(ZoomInAndOutEditText text) {
		this.text = text;
	}

	public void onAnimationStart(Animator arg0) {
	}

	public void onAnimationRepeat(Animator arg0) {

	}

	public void onAnimationEnd(Animator arg0) {
		this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ZoomInAndOutEditText.getOriginalTextSize(text));
		ZoomInAndOutEditText.setAnimating(text, false);
	}

	public void onAnimationCancel(Animator arg0) {

	}
}
