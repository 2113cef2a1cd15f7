/*
 * Moves the text view inside a FlashTradeAnimationView along the view's trajectory while a
 * ValueAnimator runs. Each frame's animated int is treated as elapsed milliseconds, the trajectory
 * turns it into a top and left margin, and new wrap-content RelativeLayout params carrying both
 * margins are set on the text view.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.evtanix.android.weituo.flashorder.FlashTradeAnimationView;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 闪电下单位移动画的更新监听器，按抛物线轨迹动态设置{@link FlashTradeAnimationView}中文字控件
 * 在父View中的leftMargin以及topMargin
 */
public class FlashTradeAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FlashTradeAnimationView view;

    public FlashTradeAnimUpdateListener(FlashTradeAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; the cast unboxes the value and throws for any
        // other type.
        int currentMillis = (int) valueAnimator.getAnimatedValue();
        // Fresh params are built on every frame, so the two margins set below are the only
        // placement the text view gets in its parent.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = FlashTradeAnimationView.Trajectory.yOf(FlashTradeAnimationView.trajectoryOf(view), currentMillis);
        param.leftMargin = FlashTradeAnimationView.trajectoryOf(view).xAt(currentMillis);
        FlashTradeAnimationView.textViewOf(view).setLayoutParams(param);
    }
}
