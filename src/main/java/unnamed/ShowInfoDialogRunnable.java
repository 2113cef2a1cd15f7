/*
 * Builds and shows a one-button dialog with a fixed title, the page's risk message and a fixed
 * button label, and wires that button to InfoDialogOkListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class ShowInfoDialogRunnable implements Runnable {
    final WeituoLoginForSpecial page;

    public ShowInfoDialogRunnable(WeituoLoginForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createSingleButtonDialog(this.page.getContext(), "\u4fe1\u606f\u63d0\u793a", WeituoLoginForSpecial.riskMessageOf(this.page), "\u786e\u5b9a");
        // The listener is attached before show, so the button works as soon as the dialog appears.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new InfoDialogOkListener(this, dialog));
        dialog.show();
    }
}
