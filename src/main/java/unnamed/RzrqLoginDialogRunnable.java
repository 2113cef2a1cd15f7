package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Runnable that creates and shows the RZRQ (margin trading) login dialog.
 * The dialog shows a message and an input field; the cancel button only
 * dismisses it, the confirm button sends the input to the server.
 */
public class RzrqLoginDialogRunnable implements Runnable {

    final WeituoFirstPageForSpecial special;
    final StuffTextStruct info;

    public RzrqLoginDialogRunnable(WeituoFirstPageForSpecial special, StuffTextStruct info) {
        this.special = special;
        this.info = info;
    }

    /**
     * The content of info is read without a check, so info must not be null.
     */
    @Override
    public void run() {
        // Inflate the custom dialog view
        LayoutInflater inflater = LayoutInflater.from(special.getContext());
        // Inflated with a null root, so the layout params of the XML root are ignored.
        View view = inflater.inflate(R.layout.dialog_with_input, null);

        TextView messageView = (TextView) view.findViewById(R.id.message_tv);
        EditText inputEditText = (EditText) view.findViewById(R.id.message_et);
        messageView.setText(info.getContent());

        // No text is given for the middle button; only btn_right and btn_left get listeners below.
        Dialog dialog = DialogFactory.createThreeButtonViewDialog(
                special.getContext(),
                "融资融券登录提示",
                view,
                "取消",
                null,
                "确定");

        // Cancel button - just dismiss the dialog
        dialog.findViewById(R.id.btn_right).setOnClickListener(new CancelLoginDialogClickListener(this, dialog));

        // Confirm button - send the input to the server
        dialog.findViewById(R.id.btn_left).setOnClickListener(new SubmitLoginTextClickListener(this, inputEditText, dialog));

        // The submit listener keeps inputEditText and reads its text at click time, not now.
        dialog.show();
    }
}
