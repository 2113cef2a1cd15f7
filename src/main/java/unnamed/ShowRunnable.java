/*
 * Posted to the container after blurring: sets the blurred background, shows the popup centred on
 * the root view and starts the slide-in.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

class ShowRunnable implements Runnable {

    final JetonPopup popup;
    final Drawable background;

    ShowRunnable(JetonPopup popup, Drawable background) {
        this.popup = popup;
        this.background = background;
    }

    @Override
    public void run() {
        this.popup.popup.setBackgroundDrawable(this.background);
        this.popup.popup.showAtLocation(this.popup.container.getRootView(), Gravity.CENTER, 0, 0);
        // Created once, after the content views exist, and reused on later shows.
        if (this.popup.animator == null) {
            this.popup.animator = new JetonAnimator(this.popup);
        }
        this.popup.animator.slideIn();
    }

}
