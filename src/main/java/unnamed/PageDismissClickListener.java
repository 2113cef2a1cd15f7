/*
 * Dialog button listener whose only action is dismissing the dialog passed to onClick; it has no
 * null check, so that argument must be non-null.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class PageDismissClickListener implements DialogInterface.OnClickListener {
    final GuoJinRzrqZjhk page;

    public PageDismissClickListener(GuoJinRzrqZjhk page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
