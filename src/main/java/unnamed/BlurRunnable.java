/*
 * Hands a screen capture to JetonPopup.showBlurred, so the blur runs on whichever thread executes
 * this runnable.
 */
package unnamed;

import android.graphics.Bitmap;

class BlurRunnable implements Runnable {

    final JetonPopup popup;
    final Bitmap bitmap;

    BlurRunnable(JetonPopup popup, Bitmap bitmap) {
        this.popup = popup;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.popup.showBlurred(bitmap);
    }

}
