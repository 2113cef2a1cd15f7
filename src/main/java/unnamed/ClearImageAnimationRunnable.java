/*
 * Stops any animation on the weiTuo's title image when run, and does nothing if that image is
 * null.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：清除刷新图标的动画效果任务
 */
public class ClearImageAnimationRunnable implements Runnable {
    final HkUsWeiTuo weiTuo;
    public ClearImageAnimationRunnable(HkUsWeiTuo wt) {
        weiTuo = wt;
    }
    @Override
    public void run() {
        if (HkUsWeiTuo.getTitleImage(weiTuo) != null) {
            HkUsWeiTuo.getTitleImage(weiTuo).clearAnimation();
        }
    }
}
