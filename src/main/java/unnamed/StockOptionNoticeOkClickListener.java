/*
 * Click listener for a notice dialog's OK button that posts empty message 5 to the owner page's UI
 * handler only for request code 3121.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

/**
 * Dialog按钮的点击监听，请求码为3121时先发送消息再关闭Dialog
 */
public class StockOptionNoticeOkClickListener implements View.OnClickListener {
    final StockOptionXQ owner;
    final int requestCode;
    final Dialog dialog;

    public StockOptionNoticeOkClickListener(StockOptionXQ owner, int requestCode, Dialog dialog) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(requestCode == 3121) {
            StockOptionXQ.getUiHandler(owner).sendEmptyMessage(5);
        }
        // A null dialog is allowed: the 3121 message is still sent, and only the dismiss is
        // skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
