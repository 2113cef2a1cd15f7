/*
 * Click handler that closes the dialog given at construction. Unlike the sibling cancel listeners
 * it has no null check, so it needs a non-null dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCapitalYK;

/**
 * 资金页面YK提示取消监听器
 */
public class CapitalYkDismissListener implements View.OnClickListener {

    final MyTradeCapitalYK capital;
    final Dialog dialog;

    public CapitalYkDismissListener(MyTradeCapitalYK capital, Dialog dialog) {
        this.capital = capital;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
