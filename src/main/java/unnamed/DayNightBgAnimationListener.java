/*
 * Animation listener for the home page's day/night switch view. It logs when the animation starts
 * and ends. At the end it hides the view, releases a cached bitmap, and notifies the view's own
 * end listener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evtanix.android.component.FirstPageSwitchDayNightAnimation;
import com.evtanix.middleware.cache.BitmapCacheManager;

public class DayNightBgAnimationListener implements Animation.AnimationListener {
    final FirstPageSwitchDayNightAnimation animation;
    public DayNightBgAnimationListener(
            FirstPageSwitchDayNightAnimation dayNightAnimation) {
        this.animation = dayNightAnimation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        LogUtils.logInfo("FirstPageSwitchAdyNightAnimation", "动画结束！！！");
        animation.setVisibility(View.GONE);
        BitmapCacheManager.getInstance().recycleResource(
                1795001);
        // The view's end listener must be set before the animation ends; it is called only after
        // the view is gone and the cache entry is released.
        animation.getAnimationEndListener().onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        LogUtils.logInfo("FirstPageSwitchAdyNightAnimation", "动画开始执行！！！");
    }
}
