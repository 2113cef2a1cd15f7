/*
 * Click handler that dismisses its dialog. Unlike the close listeners that check for null, it
 * needs a non-null dialog, or the click throws a NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.GGTHtmlTest;

public class GGTHtmlTestCloseListener
    implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final GGTHtmlTest test;

    public GGTHtmlTestCloseListener(GGTHtmlTest ggthtmltest, Dialog dialog1)
    {
        test = ggthtmltest;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
