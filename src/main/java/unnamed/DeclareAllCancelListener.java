/*
 * Click handler for a declare-all dialog button. It dismisses the dialog given at construction and
 * does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll;

public class DeclareAllCancelListener
    implements android.view.View.OnClickListener
{
    final ComBehaviourDeclareAll declareAll;
    final Dialog dialog;

    public DeclareAllCancelListener(ComBehaviourDeclareAll declareall1, Dialog dialog1)
    {
        declareAll = declareall1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        // A null dialog turns the click into a no-op instead of a NullPointerException.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
