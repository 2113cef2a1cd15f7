/*
 * Stops any animation on the transaction's refresh image, the image that QueryClickListener4
 * animates, and does nothing when that image is null.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

/**
 * 内部类：清除刷新图标的动画效果任务
 */
public class ClearAnimationRunnable2 implements Runnable {
    final HkUsTransaction transaction;
    public ClearAnimationRunnable2(HkUsTransaction trans) {
        transaction = trans;
    }
    @Override
    public void run() {
        if (HkUsTransaction.getRefreshImage(transaction) != null) {
            HkUsTransaction.getRefreshImage(transaction).clearAnimation();
        }
    }
}
