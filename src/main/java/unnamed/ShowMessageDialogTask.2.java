package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

/**
 * Shows a one-button dialog with the given title and content. The button only dismisses it.
 */
public class ShowMessageDialogTask implements Runnable {
    final WeituoLoginMoni outer;
    final String title;
    final String content;

    public ShowMessageDialogTask(WeituoLoginMoni weituoLoginMoni, String str, String str2) {
        this.outer = weituoLoginMoni;
        this.title = str;
        this.content = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        String okText = this.outer.getResources().getString(R.string.button_ok);
        // The factory layout must contain bn_button1. Otherwise findViewById returns null and
        // setting the listener throws.
        Dialog createSingleButtonDialog = DialogFactory.createSingleButtonDialog(this.outer.getContext(), this.title, this.content,
                okText);
        ((Button) createSingleButtonDialog.findViewById(R.id.bn_button1))
                .setOnClickListener(new DismissDialogClickListener(this, createSingleButtonDialog));
        createSingleButtonDialog.show();
    }
}
