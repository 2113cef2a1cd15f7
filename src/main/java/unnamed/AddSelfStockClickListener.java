/*
 * Adds the stock stored in the tapped view's tag to the adapter's self stock list and, for an
 * image view, switches it to the self icon.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.ImageView;

class AddSelfStockClickListener
        implements android.view.View.OnClickListener {
    final StockListAdapter adapter;

    AddSelfStockClickListener(StockListAdapter stocklistadapter) {
        adapter = stocklistadapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            adapter.addSelfStock((EQBasicStockInfo) view.getTag());
            if (view instanceof ImageView) {
                ImageView imageview = (ImageView) view;
                // Showing the self icon and dropping the listener means a second tap cannot add
                // the same stock again.
                imageview.setImageDrawable(adapter.selfIcon);
                imageview.setOnClickListener(null);
            }
        }
    }
}
