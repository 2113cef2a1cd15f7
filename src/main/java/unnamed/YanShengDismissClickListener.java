/*
 * Click listener that closes the dialog given at construction. dismiss is called without a null
 * check, so the dialog passed in must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;

/**
 * 关闭Dialog的按钮监听
 */
public class YanShengDismissClickListener implements View.OnClickListener {
    final StockOptionYanShengToYinHangLayout owner;
    final Dialog dialog;

    public YanShengDismissClickListener(StockOptionYanShengToYinHangLayout owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
