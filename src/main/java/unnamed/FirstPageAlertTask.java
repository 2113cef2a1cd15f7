/*
 * Runnable that shows a single-button prompt with the given message, titled 提示 with a 确定 button.
 * That button is wired to FirstPageAlertClickListener, which closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.jhlc.JhlcFirstPage;

/** Runnable that shows a simple alert dialog. */
public class FirstPageAlertTask implements Runnable {
    final JhlcFirstPage page;
    final String message;

    public FirstPageAlertTask(JhlcFirstPage p, String m) {
        this.page = p;
        this.message = m;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(
                page.getContext(), "提示", message, "确定");
        // The lone button is looked up by the btn_left id.
        View button = dialog.findViewById(R.id.btn_left);
        button.setOnClickListener(new FirstPageAlertClickListener(this, dialog));
        dialog.show();
    }
}
