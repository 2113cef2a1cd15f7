/*
 * Steps through the deals one page at a time, then submits request 22285 with columns 2606 and
 * 2631 of the rowSet.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.otc.OTCDZHT;

public class DzhtNextClickListener implements View.OnClickListener {
    final OTCDZHT owner;

    public DzhtNextClickListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With three deal names, clicks move the index 0→1→2; at index 2 the check fails, so the
        // request is sent. Outside one-page mode, every click sends it.
        if (OTCDZHT.isOnePagePerDeal(owner) && OTCDZHT.getDealIndex(owner) < owner.dealNames.length - 1) {
            OTCDZHT.incrementDealIndex(owner);
            owner.changeDeal();
        } else {
            int[] fields = {36676, 36685};
            String[] values = {owner.rowSet.getData(0, 2606), owner.rowSet.getData(0, 2631)};
            owner.request0(22285, RequestParamFactory.create(fields, values).build());
        }
    }
}
