/*
 * Click handler for a dialog on HKQueryMark. It dismisses that dialog when it is not null and
 * otherwise does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HKQueryMark;

public class HKQueryMarkCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final HKQueryMark mark;

    public HKQueryMarkCloseListener(HKQueryMark hkquerymark, Dialog dialog1)
    {
        mark = hkquerymark;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
