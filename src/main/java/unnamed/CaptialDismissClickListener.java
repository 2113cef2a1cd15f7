/*
 * Click handler that closes the dialog passed to it, and makes the click a no-op when that dialog
 * is null. The page itself is left unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * 资金页面对话框取消按钮监听器
 */
public class CaptialDismissClickListener implements View.OnClickListener {

    final MyTradeCaptial page;
    final Dialog dialog;

    public CaptialDismissClickListener(MyTradeCaptial page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
