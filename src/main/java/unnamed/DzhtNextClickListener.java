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
        // In deal mode this steps to the next deal until the last one. On the last deal, or
        // outside deal mode, it sends the request.
        if (OTCDZHT.isDealMode(owner) && OTCDZHT.getDealIndex(owner) < owner.deals.length - 1) {
            OTCDZHT.advanceDeal(owner);
            owner.changeDeal();
        } else {
            int[] fields = {36676, 36685};
            String[] values = {owner.runtimeParam.getValue(0, 2606), owner.runtimeParam.getValue(0, 2631)};
            owner.request0(22285, RequestParamFactory.create(fields, values).build());
        }
    }
}
