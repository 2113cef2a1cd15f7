/*
 * Confirm button of the one-key IPO subscription dialog: starts the progress dialog for the chosen
 * stocks, closes the confirm dialog and records a statistics event.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.apply.WeituoStockApply;

import java.util.ArrayList;

public class OneKeyApplyConfirmClickListener implements View.OnClickListener {
    private final WeituoStockApply apply;
    private final ArrayList list;

    public OneKeyApplyConfirmClickListener(WeituoStockApply weituoStockApply, ArrayList arrayList) {
        this.apply = weituoStockApply;
        this.list = arrayList;
    }

    @Override
    public void onClick(View v) {
        apply.showProcessDialog(list);
        WeituoStockApply.getDialog(apply).dismiss();
        // With IS_CHANGE_APPLY_DATE the event names the list size, e.g. three stocks give
        // jiaoyi_ipo_shengou.sum3.ok and a null list gives sum0; otherwise it is
        // jiaoyi_ipo_shengou.moren.ok.
        HexinCBASUtil.sendStandardFunctionActionCbas(
                1,
                "jiaoyi_ipo_shengou."
                        + (WeituoStockApply.IS_CHANGE_APPLY_DATE ? String
                        .format("sum%s.ok",
                                (Integer) ((list != null) ? list.size() : 0))
                        : "moren.ok"), null, false);
    }
}
