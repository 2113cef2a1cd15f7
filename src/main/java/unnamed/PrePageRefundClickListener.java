/*
 * Click handler that replaces one dialog with another on a RePurChasePrePage.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.weituo.bjhg.RePurChasePrePage;

public class PrePageRefundClickListener
    implements View.OnClickListener
{
    final RePurChasePrePage page;
    final int index;
    final Dialog dialog;

    public PrePageRefundClickListener(RePurChasePrePage page1, int i, Dialog dialog1)
    {
        page = page1;
        index = i;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        String s = "\u53EF\u8D2D\u56DE\u91D1\u989D";
        // The money info is looked up by the stored index, and the same index is passed on to
        // showDialog.
        String s1 = RePurChasePrePage.getInputMoneyInfo(page, index);
        Context context = page.getContext();
        String s2 = RePurChasePrePage.getConfirmMessage(page);
        page.showDialog(s, s1, context, s2, index);
        // The new dialog is requested before this one is dismissed. The dialog must be non-null.
        dialog.dismiss();
    }
}
