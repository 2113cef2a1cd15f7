package unnamed;

import android.view.View;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Shows or hides one control of the bank-to-securities page on the UI thread.
 */
public class ViewShowTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final View view;
    final int visibility;

    public ViewShowTask(WeiTuoBankToStockLayoutQs layout, View view, int visibility) {
        this.layout = layout;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
