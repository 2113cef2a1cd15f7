/*
 * Shows a one-button message dialog built by DialogFactory from the two strings and an OK label.
 * That button is wired to an OkClickListener that dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class MessageDialogTask implements Runnable {
    final KFSJJjjzh page;
    final Context context;
    final String str1;
    final String str2;

    public MessageDialogTask(KFSJJjjzh page, Context context, String str, String str2) {
        this.page = page;
        this.context = context;
        this.str1 = str;
        this.str2 = str2;
    }

    @Override
    public void run() {
        // The button is found by a fixed view id, so the dialog's layout must contain a Button
        // with that id.
        Dialog dialog = DialogFactory.createSingleButtonDialog(this.context, this.str1, this.str2, "确定");
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new OkClickListener(this, dialog));
        dialog.show();
    }
}
