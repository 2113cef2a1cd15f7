/*
 * Click listener that closes the owner's current dialog, if any, and then has the owner's request
 * helper send its request.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class RequestClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;

    public RequestClickListener(StockOptionXQAuto owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        StockOptionXQAuto.getRequestHelper(owner).request();
    }
}
