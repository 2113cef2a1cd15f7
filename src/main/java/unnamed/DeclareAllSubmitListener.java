/*
 * Submit button handler for the declare-all dialog. It sends a request carrying the market code
 * through request0, resets the form, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll;

public class DeclareAllSubmitListener
    implements android.view.View.OnClickListener
{
    final ComBehaviourDeclareAll declareAll;
    final Dialog dialog;

    public DeclareAllSubmitListener(ComBehaviourDeclareAll declareall1, Dialog dialog1)
    {
        declareAll = declareall1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        RequestParam requestparam = RequestParamFactory.create();
        // Control 2167 holds the market code, which is looked up from the current market type of
        // declareAll.
        requestparam.putCtrl(2167, ComBehaviourDeclareAll.marketCodeOf(declareAll, ComBehaviourDeclareAll.marketTypeOf(declareAll)));
        declareAll.request0(21622, requestparam.build());
        // The form is cleared right after the request is sent. A null dialog only skips the final
        // dismiss.
        ComBehaviourDeclareAll.clearFormOf(declareAll);
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
