/*
 * Click listener that passes its StockOptionXQAuto owner to StockOptionXQAuto.submit on every
 * click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class AutoClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;

    public AutoClickListener(StockOptionXQAuto owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StockOptionXQAuto.submit(owner);
    }
}
