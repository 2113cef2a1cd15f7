/*
 * Runnable that shows a two-button confirmation dialog over a RePurchaseList component with the
 * stored title and message. Unlike the page tasks, its listeners broadcast the result with the
 * code to every listener the list has registered.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

public class RePurchaseListConfirmDialogTask
    implements Runnable
{
    final RePurchaseList list;
    final String title;
    final String message;
    final int code;

    public RePurchaseListConfirmDialogTask(RePurchaseList repurchaselist, String s, String s1, int i)
    {
        list = repurchaselist;
        title = s;
        message = s1;
        code = i;
    }

    public void run()
    {
        Resources resources = list.getResources();
        String s = resources.getString(0x7f070019);
        resources = list.getResources();
        String s1 = resources.getString(0x7f070018);
        // Listeners are attached before show(). A missing button id throws on the cast call.
        Dialog dialog = DialogFactory.createTwoButtonDialog(list.getContext(), title, message, s1, s);
        ((Button)dialog.findViewById(0x7f0d0280)).setOnClickListener(new RePurchaseListConfirmYesListener(this, dialog));
        ((Button)dialog.findViewById(0x7f0d027c)).setOnClickListener(new RePurchaseListConfirmNoListener(this, dialog));
        dialog.show();
    }
}
