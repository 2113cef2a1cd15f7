/*
 * Long-click handler that returns StockYDMM.handleLongClickEvent's result, which tells Android
 * whether the long click was consumed.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.StockYDMM;

public class YdmmLongClickListener implements android.view.View.OnLongClickListener {
    final StockYDMM stockYdmm;

    public YdmmLongClickListener(StockYDMM stockYdmm) {
        this.stockYdmm = stockYdmm;
    }

    @Override
    public boolean onLongClick(View v) {
        return stockYdmm.handleLongClickEvent();
    }
}
