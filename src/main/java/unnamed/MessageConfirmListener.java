/*
 * Click listener for the close button of a message dialog on the declaration page; a click only
 * dismisses that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

/**
 * The close button of the company-behaviour declaration's message dialog.
 */
public class MessageConfirmListener implements View.OnClickListener {

    final ComBehaviourDeclare page;

    final Dialog dialog;

    public MessageConfirmListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not null-checked here, so a listener built with a null dialog throws on
        // click.
        this.dialog.dismiss();
    }
}
