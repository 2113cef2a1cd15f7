/*
 * Runnable that shows a single-button message dialog in one of two modes, chosen by which
 * constructor built it. The RePurChaseCeDanPage form uses title and message and refreshes the page
 * when the dialog is dismissed. The WeituoLoginMoni form uses title and content and only
 * dismisses.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;
import android.widget.Button;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class ShowMessageDialogTask
    implements Runnable
{
    final RePurChaseCeDanPage page;
    final String title;
    final String message;

    public ShowMessageDialogTask(RePurChaseCeDanPage page1, String s, String s1)
    {
        // The final fields of the other mode must still be assigned, so they are set to null.
        this.outer = null;
        this.content = null;
        page = page1;
        title = s;
        message = s1;
    }

    public void run()
    {
        // A non-null outer means the WeituoLoginMoni constructor was used, and page is null.
        if (outer != null) {
            runForWeituoLoginMoni();
            return;
        }
        String s = "\u786E\u5B9A";
        Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message, s);
        dialog.findViewById(0x7f0d0280).setOnClickListener(new CeDanMsgDismissClickListener(this, dialog));
        // Any dismissal, by button or otherwise, triggers a refresh of the page.
        dialog.setOnDismissListener(new TaskDismissListener(this));
        dialog.show();
    }


    final WeituoLoginMoni outer;

    final String content;

    public ShowMessageDialogTask(WeituoLoginMoni weituoLoginMoni, String str, String str2) {
        this.page = null;
        this.message = null;
        this.outer = weituoLoginMoni;
        this.title = str;
        this.content = str2;
    }

    private void runForWeituoLoginMoni() {
        String okText = this.outer.getResources().getString(R.string.button_ok);
        // The factory layout must contain btn_left. Otherwise findViewById returns null and
        // setting the listener throws.
        Dialog createSingleButtonDialog = DialogFactory.createSingleButtonDialog(this.outer.getContext(), this.title, this.content,
                okText);
        ((Button) createSingleButtonDialog.findViewById(R.id.btn_left))
                .setOnClickListener(new DismissDialogClickListener(this, createSingleButtonDialog));
        createSingleButtonDialog.show();
    }
}
