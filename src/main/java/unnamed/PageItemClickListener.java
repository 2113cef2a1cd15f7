package unnamed;

import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;

/**
 * Click listener for stock list items that switches the displayed stock.
 */
public class PageItemClickListener implements View.OnClickListener {

    final LandScapeCurvePageContainer.StockListAdapter holder;
    final int index;

    public PageItemClickListener(LandScapeCurvePageContainer.StockListAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The list type is set on every tap, even when the tapped stock is already selected.
        LandScapeCurvePageContainer.setCurrentListType(holder.container, 1);
        // Before the selected index is overwritten, the old one is saved as last. The highlight
        // call needs both to move the highlight from the old row to the new one. index must be
        // valid for stockList.
        if (LandScapeCurvePageContainer.getSelectedStockIndex(holder.container) != index) {
            // Save previous index
            LandScapeCurvePageContainer.setLastStockIndex(holder.container,
                LandScapeCurvePageContainer.getSelectedStockIndex(holder.container));
            // Set new index
            LandScapeCurvePageContainer.setSelectedStockIndex(holder.container, index);
            // Get the stock item at this index
            StockItem stockItem = holder.stockList.get(index);
            // Change the stock
            holder.container.changeStock(stockItem);
            // Update highlight
            holder.container.setListItemHighLight(index,
                LandScapeCurvePageContainer.getLastStockIndex(holder.container),
                LandScapeCurvePageContainer.getStockListView(holder.container));
        }
    }
}
