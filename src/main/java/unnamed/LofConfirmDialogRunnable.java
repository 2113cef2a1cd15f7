package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.lof.LOFJJFC;

public class LofConfirmDialogRunnable implements Runnable {
    final LOFJJFC page;
    final String title;
    final String content;

    public LofConfirmDialogRunnable(LOFJJFC lofjjfc, String s, String s1) {
        page = lofjjfc;
        title = s;
        content = s1;
    }

    @Override
    public void run() {
        // The OK label uses resource 2131165230 where KfsjjDtConfirmDialogRunnable uses 2131167578; the
        // cancel label is shared.
        String okLabel = page.getResources().getString(2131165230);
        String cancelLabel = page.getResources().getString(2131165208);
        // Cancel label first, then OK. 2131559036 only dismisses and 2131559040 sends request
        // 22242, the same button ids KfsjjDtConfirmDialogRunnable uses.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, content,
                cancelLabel, okLabel);
        ((Button) dialog.findViewById(2131559036)).setOnClickListener(
                new LofDialogDismissListener(this, dialog));
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(
                new LofDialogRequestListener(this, dialog));
        dialog.show();
    }
}
