/*
 * Runnable that applies a stored visibility value, such as View.GONE, to a stored view when run.
 * Posting it lets a visibility change run at a later time.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;

public class SetVisibilityRunnable implements Runnable {
    final StockOptionYanShengToYinHangLayout owner;
    final View view;
    final int visibility;

    public SetVisibilityRunnable(StockOptionYanShengToYinHangLayout owner, View view, int visibility) {
        this.owner = owner;
        this.view = view;
        this.visibility = visibility;
    }

    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
