/*
 * Slides the order dialog vertically: each animation frame writes the animated int into the y
 * field of the window attributes of FlashOrderManager.orderDialog, then applies those attributes
 * again.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 闪电下单dialog 在y方向做平移偏移动画，该方法是更新y方向的偏移，
 * 通过 FlashOrderManager.orderDialog.getWindow() 的属性来实现偏移动画
 */
class FlashWindowOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final FlashOrderManager manager;

    FlashWindowOffsetListener(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int top = (int)animation.getAnimatedValue();
        Window sideWindow = manager.orderDialog.getWindow();
        // If the dialog has no window yet, that frame is skipped.
        if (sideWindow != null) {
            WindowManager.LayoutParams attr = sideWindow.getAttributes();
            attr.y = top;
            // The window only moves once the changed attributes are set back on it.
            sideWindow.setAttributes(attr);
        }
    }
}
