/*
 * Runnable that shows a one-button dialog over WithDrawalsQs. It keeps actionType so the dismiss
 * listener can decide whether to refresh the list.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WithDrawalsQs;

public class ShowQsDialogTask implements Runnable {

    final WithDrawalsQs withDrawalsQs;
    final String message;
    final String title;
    final int actionType;

    /**
     * Argument order here is msg before title.
     */
    public ShowQsDialogTask(WithDrawalsQs withDrawalsQs, String msg, String title, int actionType) {
        this.withDrawalsQs = withDrawalsQs;
        this.message = msg;
        this.title = title;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        String text = withDrawalsQs.getResources().getString(2131165209);

        Dialog dialog = DialogFactory.createSingleButtonDialog(withDrawalsQs.getContext(), message, title, text);
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new QsDismissOnClickListener(this, dialog));

        // The refresh logic sits on the dismiss listener, not on the button, so it runs however
        // the dialog is closed.
        dialog.setOnDismissListener(new QsDismissListener(this));
        dialog.show();
    }
}
