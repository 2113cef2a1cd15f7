/*
 * Sets the given AnimatorSet's duration to 100 ms and starts it, overriding the durations of its
 * child animations.
 */
package unnamed;

import com.evtanix.android.component.firstpage.FirstLoginPage;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * 动画启动线程
 */
public class StartAnimationRunnable implements Runnable{
    final FirstLoginPage page;
    final AnimatorSet animatorSet;
    public StartAnimationRunnable(FirstLoginPage page, AnimatorSet animatorSet) {
        this.page = page;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        animatorSet.setDuration(100).start();
    }
}
