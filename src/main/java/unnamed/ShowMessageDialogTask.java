package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;

/**
 * Shows a one-button message dialog and refreshes the page however it closes.
 */
public class ShowMessageDialogTask
    implements Runnable
{
    final RePurChaseCeDanPage page;
    final String title;
    final String message;

    public ShowMessageDialogTask(RePurChaseCeDanPage page1, String s, String s1)
    {
        page = page1;
        title = s;
        message = s1;
    }

    /**
     * Must run on the UI thread because it builds and shows a dialog.
     */
    public void run()
    {
        String s = "\u786E\u5B9A";
        Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message, s);
        dialog.findViewById(0x7f0d0280).setOnClickListener(new DismissDialogClickListener2(this, dialog));
        // The refresh sits in the dismiss listener, so back-key or outside-tap dismissal refreshes
        // as well.
        dialog.setOnDismissListener(new TaskDismissListener(this));
        dialog.show();
    }
}
