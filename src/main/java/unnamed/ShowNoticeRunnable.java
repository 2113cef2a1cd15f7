/*
 * Shows a two-button notice dialog for a CNJJjjzh page. The factory gets two labels: resource
 * 2131165208 and the same 2131165209 label ShowMessageRunnable uses. btn_left gets
 * NoticeConfirmClickListener, which sends a request and closes the dialog; btn_right gets
 * NoticeCancelClickListener, which only closes it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;

public class ShowNoticeRunnable implements Runnable {
    final CNJJjjzh host;
    final String title;
    final String content;

    public ShowNoticeRunnable(CNJJjjzh h, String t, String c) {
        host = h; title = t; content = c;
    }

    @Override
    public void run() {
        String ok = host.getResources().getString(2131165209);
        Dialog dialog;
        dialog = DialogFactory.createTwoButtonDialog(
                host.getContext(),
                title,
                content,
            host.getResources().getString(2131165208),
                ok);
        ((Button) dialog.findViewById(R.id.btn_left))
                .setOnClickListener(new NoticeConfirmClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right))
                .setOnClickListener(new NoticeCancelClickListener(this, dialog));
        dialog.show();
    }
}
