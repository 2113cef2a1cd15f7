/*
 * Click handler for the delete confirmation. It calls delAccount on the page first and then closes
 * the dialog if there is one, so the deletion runs even without a dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * 资金页面删除账户确认点击监听器
 */
public class CaptialDeleteAccountClickListener implements View.OnClickListener {

    final MyTradeCaptial page;
    final Dialog dialog;

    public CaptialDeleteAccountClickListener(MyTradeCaptial page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        page.delAccount();
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
