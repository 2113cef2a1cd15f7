/*
 * Confirm handler for the risk input dialog: non-empty input is sent to the middleware as a
 * control request, and the dialog is dismissed either way.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.middleware.MiddlewareProxy;

class RiskInputConfirmListener implements DialogFactory.ButtonClickListener {
    final ShowRiskInputDialogRunnable owner;
    final EditText inputText;

    RiskInputConfirmListener(ShowRiskInputDialogRunnable owner, EditText editText) {
        this.owner = owner;
        this.inputText = editText;
    }

    @Override
    public void onButtonClick(View button, Dialog dialog) {
        if (!"".equals(this.inputText.getText().toString())) {
            // With input 123 the body is four lines, the last being ctrlvalue_0=123; the text is
            // sent exactly as typed, with no trimming.
            String str = "reqctrl=2020\nctrlcount=1\nctrlid_0=36699\nctrlvalue_0=" + this.inputText.getText().toString();
            MiddlewareProxy.request(2602, 1989, this.owner.page.getInstanceid(), str);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
