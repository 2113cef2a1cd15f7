package unnamed;

import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener that cancels the tip dialog and triggers
 * tryShowPendingDialog on the Hexin instance.
 */
public class CancelAndRunHexinClickListener implements View.OnClickListener {

    final Hexin.MainHandler owner;

    public CancelAndRunHexinClickListener(Hexin.MainHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Cancel first so the next pending dialog is offered only after this one is gone.
        Hexin.getTipDialog(owner.hexin).cancel();
        owner.hexin.tryShowPendingDialog();
    }
}
