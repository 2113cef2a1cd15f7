package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;
import com.evtanix.plat.android.R;

/**
 * Shows a server message of the position list in a one-button dialog; the button closes it. A null
 * title or message shows as empty text.
 */
public class ShowDialogRunnable3 implements Runnable {
    final WeituoChicangListGuangzhou list;
    final String title;
    final String message;

    public ShowDialogRunnable3(WeituoChicangListGuangzhou list, String title, String message) {
        this.list = list;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String closeText = list.getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createSingleButtonDialog(list.getContext(),
                title == null ? "" : title, message == null ? "" : message, closeText);
        Button okButton = (Button) dialog.findViewById(R.id.btn_left);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
