/*
 * On confirm, sends a 2028 control request to the ZqhgRkAndCk instance, marks its code checked,
 * then closes the dialog when one was given; a null dialog is allowed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zqhg.ZqhgRkAndCk;
import com.evtanix.middleware.param.ParamEnum;

public class ZqhgConfirmListener implements View.OnClickListener {

    final ZqhgRkAndCk page;
    final Dialog dialog;

    public ZqhgConfirmListener(ZqhgRkAndCk page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "2028");
        page.request0(ZqhgRkAndCk.getInstanceId(page), param.build());
        ZqhgRkAndCk.setCodeChecked(page, true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
