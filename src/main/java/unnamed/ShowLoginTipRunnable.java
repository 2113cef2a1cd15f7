/*
 * Runnable that shows a single-button tip dialog with a fixed title and button text, using the
 * given text struct's content as the body. The button, found by id btn_left, closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.app.Dialog;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class ShowLoginTipRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;
    private final StuffTextStruct info;

    public ShowLoginTipRunnable(DynamicWeiTuoFirstPage page, StuffTextStruct info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(
                page.getContext(), "融资融券登录提示", info.getContent(), "确认");
        // DialogFactory's layout must contain btn_left; otherwise findViewById returns null and
        // this line throws.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ShowLoginTipDismissListener(this, dialog));
        dialog.show();
    }
}
