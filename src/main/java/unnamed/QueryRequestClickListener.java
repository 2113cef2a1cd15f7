/*
 * Button handler that sends the owner's query through MiddlewareProxy using the owner's function
 * id, request code and instance id, with an empty parameter string.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;
import com.evtanix.middleware.MiddlewareProxy;

public class QueryRequestClickListener implements View.OnClickListener {
    final RzrqJcCd owner;

    public QueryRequestClickListener(RzrqJcCd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(RzrqJcCd.getFunctionId(owner), RzrqJcCd.getRequestCode(owner), owner.getInstanceId(), "");
    }
}
