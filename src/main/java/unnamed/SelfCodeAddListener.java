package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.database.SearchLogStockInfo;
import android.view.View;

class SelfCodeAddListener implements View.OnClickListener {
    final SearchLogAdapter adapter;
    final int position;
    final String name;
    final SearchLogStockInfo item;

    SelfCodeAddListener(SearchLogAdapter adapter, int position, String name, SearchLogStockInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.name = name;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The logged position is 1-based, so row 0 logs "lishi.1.add". The stock comes from the
        // item captured at bind time.
        HexinCBASUtil.recordEvent("lishi." + (position + 1) + ".add", true);
        adapter.addSelfStock(name, item.marketId);
    }
}
