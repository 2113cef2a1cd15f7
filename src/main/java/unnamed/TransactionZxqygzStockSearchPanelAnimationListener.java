package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Slide-out of the search log header of the share-transfer trade page: the header is gone once
 * the animation ends.
 */
public class TransactionZxqygzStockSearchPanelAnimationListener implements Animation.AnimationListener {
    final LinearLayout searchLogTitle;

    public TransactionZxqygzStockSearchPanelAnimationListener(TransactionZxqygzStock page, LinearLayout searchLogTitle, boolean animate) {
        this.searchLogTitle = searchLogTitle;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        searchLogTitle.setVisibility(View.GONE);
    }
}
