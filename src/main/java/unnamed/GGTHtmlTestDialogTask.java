/*
 * Runnable that shows a single-button notice dialog with the stored message for GGTHtmlTest. The
 * button closes the dialog, and the dismiss listener gets this task so it can read code after the
 * dialog is gone.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.hkstock.GGTHtmlTest;

public class GGTHtmlTestDialogTask
    implements Runnable
{
    final int code;
    final String message;
    final GGTHtmlTest test;

    public GGTHtmlTestDialogTask(GGTHtmlTest ggthtmltest, String message1, int code1)
    {
        test = ggthtmltest;
        message = message1;
        code = code1;
    }

    @Override
    public void run()
    {
        Dialog dialog = DialogFactory.createSingleButtonDialog(test.getContext(), "\u63D0\u793A", message, "\u786E\u5B9A");
        // The button is looked up by view id in the factory's layout; it must exist, or
        // findViewById returns null here.
        dialog.findViewById(2131559040).setOnClickListener(new GGTHtmlTestDialogButtonListener(this, dialog));
        dialog.setOnDismissListener(new GGTHtmlTestDismissListener(this));
        dialog.show();
    }
}
