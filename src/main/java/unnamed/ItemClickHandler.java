package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * A stock picked on the quote query page, from the code suggestions or from the search history:
 * it becomes the current text, is saved in the history and searched (message 2). A row without a
 * code empties the field with a toast.
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {
    final zxgzGPGPQuery page;

    public ItemClickHandler(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code;
        String name;
        int market;
        if (parent == zxgzGPGPQuery.getSearchLogList(page)) {
            SearchLogAdapter logAdapter = zxgzGPGPQuery.getSearchLogAdapter(page);
            code = logAdapter.getCodeAt(position);
            name = logAdapter.getNameAt(position);
            market = logAdapter.getMarketAt(position);
        } else {
            StockListAdapter listAdapter = zxgzGPGPQuery.getStockListAdapter(page);
            code = listAdapter.getCodeAt(position);
            name = listAdapter.getNameAt(position);
            market = listAdapter.getMarketAt(position);
        }
        if (code == null) {
            zxgzGPGPQuery.showStockNotFound(page);
            return;
        }
        zxgzGPGPQuery.setCurrentText(page, code);
        zxgzGPGPQuery.recordStock(page, new EQBasicStockInfo(name, code, String.valueOf(market)));
        zxgzGPGPQuery.postSearchMessage(page, code, 2);
    }
}
