package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;

public class ValueVisibilityRunnable implements Runnable {
    final StockOptionYanShengToYinHangLayout owner;
    final String text;

    public ValueVisibilityRunnable(StockOptionYanShengToYinHangLayout owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        // The text must parse as a number or this throws. A negative value hides the view;
        // zero or above is shown as given.
        if (Double.valueOf(text) >= 0.0d) {
            StockOptionYanShengToYinHangLayout.getValueView(owner).setText(text);
        } else {
            StockOptionYanShengToYinHangLayout.getValueView(owner).setVisibility(View.GONE);
        }
    }
}
