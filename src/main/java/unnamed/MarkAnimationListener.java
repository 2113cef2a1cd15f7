package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqFinancingMark;

/**
 * 动画监听：结束后隐藏布局，需要时把焦点给列表
 */
public class MarkAnimationListener implements Animation.AnimationListener {
    final RzrqFinancingMark mark;
    final LinearLayout layout;
    final boolean requestFocus;

    public MarkAnimationListener(RzrqFinancingMark mark, LinearLayout layout, boolean requestFocus) {
        this.mark = mark;
        this.layout = layout;
        this.requestFocus = requestFocus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * GONE, so the layout also stops taking space. Focus moves to the list only if this
     * was asked for at construction.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        if (requestFocus) {
            RzrqFinancingMark.getListContainer(mark).requestFocus();
        }
    }
}
