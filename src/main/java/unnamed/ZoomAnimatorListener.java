/*
 * Animator listener bound to one ZoomInAndOutEditText, where only the end callback does anything.
 */
package unnamed;

import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.nineoldandroids.animation.Animator;

/**
 * Starts the zoom-out once the zoom-in of the text has ended.
 */
public class ZoomAnimatorListener implements Animator.AnimatorListener {
	private final ZoomInAndOutEditText text;

	public ZoomAnimatorListener(ZoomInAndOutEditText text) {
		this.text = text;
	}

	public void onAnimationStart(Animator arg0) {
	}

	public void onAnimationRepeat(Animator arg0) {
	}

	public void onAnimationEnd(Animator arg0) {
		// Hands the stored text to its class's static zoom-out method; the start, repeat and
		// cancel callbacks stay empty.
		ZoomInAndOutEditText.zoomOutText(text);
	}

	public void onAnimationCancel(Animator arg0) {
	}
}
