package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evtanix.android.weituo.component.Transaction;

/**
 * Slide of the trading page's search history: the history layout is hidden when the slide ends,
 * so it stays visible while the animation plays.
 */
public class SearchLogAnimationListener implements Animation.AnimationListener {
    final Transaction transaction;

    public SearchLogAnimationListener(Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Transaction.getResultLayout(transaction).setVisibility(View.GONE);
    }
}
