/*
 * Click handler that closes the dialog handed to its constructor, and does nothing when that
 * dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCapitalSelectInvest;

/**
 * 资金页面账户选择器取消监听器
 */
public class CapitalSelectCancelListener implements View.OnClickListener {

    final MyTradeCapitalSelectInvest invest;
    final Dialog dialog;

    public CapitalSelectCancelListener(MyTradeCapitalSelectInvest invest, Dialog dialog) {
        this.invest = invest;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null check means a listener built without a dialog ignores the click instead of
        // throwing.
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
