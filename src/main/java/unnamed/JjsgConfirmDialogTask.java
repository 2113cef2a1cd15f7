/*
 * Runnable that shows a two-button confirmation dialog for a CNJJjjsg page with the stored title
 * and message. Button 0x7f0d0280 gets JjsgConfirmYesListener, which submits. Button 0x7f0d027c
 * gets JjsgConfirmNoListener, which only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;

public class JjsgConfirmDialogTask
    implements Runnable
{
    final CNJJjjsg page;
    final String title;
    final String message;

    public JjsgConfirmDialogTask(CNJJjjsg cnjjjjsg, String s, String s1)
    {
        page = cnjjjjsg;
        title = s;
        message = s1;
    }

    public void run()
    {
        Resources resources = page.getResources();
        String s = resources.getString(0x7f070019);
        resources = page.getResources();
        String s1 = resources.getString(0x7f070018);
        // Listeners must be set before show(). A missing id returns null and the call on it
        // throws.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, s1, s);
        ((Button)dialog.findViewById(0x7f0d0280)).setOnClickListener(new JjsgConfirmYesListener(this, dialog));
        ((Button)dialog.findViewById(0x7f0d027c)).setOnClickListener(new JjsgConfirmNoListener(this, dialog));
        dialog.show();
    }
}
