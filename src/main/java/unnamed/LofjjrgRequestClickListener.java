/*
 * Click handler that sends a request for the code captured at construction to the subscription
 * page's confirm page id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFjjrg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * lof基金认购信息框请求
 */
public class LofjjrgRequestClickListener implements View.OnClickListener {

    final LOFjjrg page;

    final String code;

    final Dialog dialog;

    public LofjjrgRequestClickListener(LOFjjrg page, String code, Dialog dialog) {
        this.page = page;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The body puts reqtype=262144 before a single control, id 36721, that carries the code,
        // e.g. code 160105 ends it with ctrlvalue_0=160105.
        String text = "reqtype=262144\nctrlcount=1\nctrlid_0=36721\nctrlvalue_0=" + code;
        MiddlewareProxy.request(2633, LOFjjrg.getConfirmPageId(page), LOFjjrg.getRequestInstanceId(page), text);
        dialog.dismiss();
    }
}
