package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

/**
 * Logs a statistics event on every dismissal of the dialog, whether by button, back key or code.
 */
public class ChicangStockListDismissListener2 implements DialogInterface.OnDismissListener {
    final UsTradeChicangStockList list;

    public ChicangStockListDismissListener2(UsTradeChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        HexinCBASUtil.logEvent(3301, 1);
    }
}
