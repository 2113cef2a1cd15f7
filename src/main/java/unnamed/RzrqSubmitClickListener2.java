/*
 * On confirming a submission, makes the submit button clickable again and sends request 3144/20758
 * with the page's instance id. The parameter "reqctrl=5122" is added only when the page's checkbox
 * is checked. The request is sent before the page is reset, cleared and has its stock model set to
 * null; the dialog is dismissed last, if present.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqSubmitClickListener2
    implements View.OnClickListener
{

    final RzrqZxMqhk page;
    final Dialog confirmDialog;

    public RzrqSubmitClickListener2(RzrqZxMqhk page1, Dialog dialog)
    {
        page = page1;
        confirmDialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        RzrqZxMqhk.getSubmitButton(page).setClickable(true);
        if(RzrqZxMqhk.getReqCtrlCheckBox(page).isChecked())
            MiddlewareProxy.request(3144, 20758, RzrqZxMqhk.getInstanceId(page), "reqctrl=5122");
        else
            MiddlewareProxy.request(3144, 20758, RzrqZxMqhk.getInstanceId(page), "");
        RzrqZxMqhk.resetAfterSubmit(page);
        page.clear(true);
        RzrqZxMqhk.setStockModel(page, null);
        if(confirmDialog != null)
            confirmDialog.dismiss();
    }
}
