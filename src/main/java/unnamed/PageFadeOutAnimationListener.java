/*
 * Listens to an animation on a layout. When the animation ends, the layout is set to GONE, and
 * focus moves to the page's next-focus view if focusOnEnd is set. Start and repeat events are
 * ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class PageFadeOutAnimationListener implements Animation.AnimationListener {
    final GuoJinRzrqZjhk page;
    final LinearLayout layout;
    final boolean focusOnEnd;

    public PageFadeOutAnimationListener(GuoJinRzrqZjhk page, LinearLayout layout, boolean focusOnEnd) {
        this.page = page;
        this.layout = layout;
        this.focusOnEnd = focusOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also gives up the space the layout held once the fade ends.
        this.layout.setVisibility(View.GONE);
        if(this.focusOnEnd) {
            GuoJinRzrqZjhk.getNextFocusView(this.page).requestFocus();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
