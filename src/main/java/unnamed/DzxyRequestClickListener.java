/*
 * Click listener that builds a request from the owner's request ids and four captured strings,
 * sends it through MiddlewareProxy under the owner's instance id, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyDZXY;
import com.evtanix.middleware.MiddlewareProxy;

public class DzxyRequestClickListener implements View.OnClickListener {
    final WeiTuoFxgpjyDZXY owner;
    final String first;
    final String second;
    final String third;
    final String fourth;

    public DzxyRequestClickListener(WeiTuoFxgpjyDZXY owner, String first, String second, String third, String fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onClick(View view) {
        String[] values = new String[]{first, second, third, fourth};
        // RequestParamFactory pairs the owner's request ids with the values array, whose order is
        // first to fourth.
        RequestParam param = RequestParamFactory.create(WeiTuoFxgpjyDZXY.getRequestIds(owner), values);
        // The two numeric arguments are fixed constants passed unchanged to
        // MiddlewareProxy.request.
        MiddlewareProxy.request(2604, 22425, owner.getInstanceId(), param.build());
        owner.dialog.dismiss();
    }
}
