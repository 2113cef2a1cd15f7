/*
 * Pauses auto-scrolling while a finger is down or moving, and restarts it on release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final BannerView banner;

    BannerTouchListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Forcing autoPlaying to true lets stopAutoScroll pass its guard and remove the
                // pending tick.
                banner.autoPlaying = true;
                banner.stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                banner.autoPlaying = false;
                banner.startAutoScroll();
                break;
            default:
                break;
        }
        // Returning false leaves the touch for the ViewPager to handle.
        return false;
    }
}
