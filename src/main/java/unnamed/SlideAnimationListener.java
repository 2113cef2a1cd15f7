package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.TransactionOld;

/**
 * Completes hiding the order page's search history panel once its slide animation ends. With the
 * flag set, focus then moves on to the price input.
 */
public class SlideAnimationListener implements Animation.AnimationListener {
    final TransactionOld transaction;
    final LinearLayout layout;
    final boolean toPrice;

    public SlideAnimationListener(TransactionOld transaction, LinearLayout layout, boolean toPrice) {
        this.transaction = transaction;
        this.layout = layout;
        this.toPrice = toPrice;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        if (toPrice && transaction.priceInput != null) {
            transaction.priceInput.requestFocus();
        }
    }
}
