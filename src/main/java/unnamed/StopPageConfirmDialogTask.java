/*
 * Runnable that shows a two-button confirmation dialog for a RePurChaseStopPage with the stored
 * title and message. Its code goes to StopPageConfirmYesListener on button 0x7f0d0280 and
 * StopPageConfirmNoListener on button 0x7f0d027c, which report true or false to the page.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.bjhg.RePurChaseStopPage;

public class StopPageConfirmDialogTask
    implements Runnable
{
    final RePurChaseStopPage page;
    final String title;
    final String message;
    final int code;

    public StopPageConfirmDialogTask(RePurChaseStopPage repurchasestoppage, String s, String s1, int i)
    {
        page = repurchasestoppage;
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
        // Listeners are set before show(). A missing id would make the cast call throw.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, s1, s);
        ((Button)dialog.findViewById(0x7f0d0280)).setOnClickListener(new StopPageConfirmYesListener(this, dialog));
        ((Button)dialog.findViewById(0x7f0d027c)).setOnClickListener(new StopPageConfirmNoListener(this, dialog));
        dialog.show();
    }
}
