package unnamed;

import android.view.View;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Sets the visibility of a transfer field of the bank-to-securities page on the UI thread.
 */
public class ViewHideTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final View view;
    final int visibility;

    public ViewHideTask(WeiTuoBankToStockLayoutQs layout, View view, int visibility) {
        this.layout = layout;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
