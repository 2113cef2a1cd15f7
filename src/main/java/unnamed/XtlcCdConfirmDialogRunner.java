/*
 * Runnable that builds and shows a two-button confirmation dialog for an XtlcCd page with the
 * given title and content. The confirm button gets a listener that sends the request and closes
 * the dialog; the cancel button only closes it. Both listeners receive this runner, and the
 * confirm listener reads the page through it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdConfirmDialogRunner implements Runnable {
    final XtlcCd page;
    final String title;
    final String content;

    public XtlcCdConfirmDialogRunner(XtlcCd cd, String s, String s1) {
        page = cd;
        title = s;
        content = s1;
    }

    @Override
    public void run() {
        final String confirmLabel = page.getResources().getString(2131167578);
        String cancelLabel = page.getResources().getString(2131165208);

        // Confirm is wired to btn_left and cancel to btn_right. The label order here must
        // place each label on its matching button.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, content, cancelLabel, confirmLabel);

        // Both btn_left and btn_right must exist in the factory's layout; otherwise findViewById
        // returns null and setOnClickListener throws.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton.setOnClickListener(new XtlcCdConfirmListener(this, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new XtlcCdCancelListener(this, dialog));

        dialog.show();
    }
}
