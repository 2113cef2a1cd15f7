/*
 * Click listener that asks the owning layout to send its request and then dismisses the dialog if
 * one was given. The request is made whatever request code was passed in.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;

public class RequestOnClickListener implements View.OnClickListener
{
    final StockOptionYanShengToYinHangLayout owner;
    final int requestCode;
    final Dialog dialog;

    public RequestOnClickListener(StockOptionYanShengToYinHangLayout owner, int requestCode, Dialog dialog) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (requestCode == 3000) {
        }
        owner.request();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
