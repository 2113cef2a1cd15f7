/*
 * Animation listener that acts only when an animation ends. It hides the given layout and, if
 * asked at construction, moves focus to the query control's tip layout. The start and repeat
 * callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.yhlc.YhlcProductInfoQuery;

/**
 * 动画监听器，动画结束时隐藏布局。
 */
public class ProductQueryAnimationListener implements Animation.AnimationListener {
    final YhlcProductInfoQuery query;
    final LinearLayout layout;
    final boolean focusAfter;

    /**
     * 构造监听器。
     *
     * @param query      所属产品信息查询控件
     * @param layout     待隐藏的布局
     * @param focusAfter 动画结束后是否获取焦点
     */
    public ProductQueryAnimationListener(YhlcProductInfoQuery query, LinearLayout layout, boolean focusAfter) {
        this.query = query;
        this.layout = layout;
        this.focusAfter = focusAfter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the layout from layout passes, so the surrounding views reclaim its space
        // once the animation finishes.
        layout.setVisibility(View.GONE);
        // With focusAfter false, the tip layout is left alone and focus stays where it was.
        if (focusAfter) {
            YhlcProductInfoQuery.getTipLayout(query).requestFocus();
        }
    }
}
