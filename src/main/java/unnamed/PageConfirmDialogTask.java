/*
 * Runnable that shows a two-button confirmation dialog for a RePurChaseCeDanPage with the stored
 * title and message. The code travels to ConfirmYesClickListener on button 0x7f0d0280 and
 * ConfirmNoClickListener on button 0x7f0d027c, which report true or false to the page.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;

public class PageConfirmDialogTask
    implements Runnable
{
    final RePurChaseCeDanPage page;
    final String title;
    final String message;
    final int code;

    public PageConfirmDialogTask(RePurChaseCeDanPage page1, String s, String s1, int i)
    {
        page = page1;
        title = s;
        message = s1;
        code = i;
    }

    public void run()
    {
        Resources resources = page.getResources();
        String s = resources.getString(0x7f070019);
        resources = page.getResources();
        String s1 = resources.getString(0x7f070018);
        // Listeners are set before show(). findViewById returning null for either id would throw.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, s1, s);
        ((Button)dialog.findViewById(0x7f0d0280)).setOnClickListener(new ConfirmYesClickListener(this, dialog));
        ((Button)dialog.findViewById(0x7f0d027c)).setOnClickListener(new ConfirmNoClickListener(this, dialog));
        dialog.show();
    }
}
