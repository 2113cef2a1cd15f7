package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.database.SearchLogStockInfo;
import android.view.View;

class SelfCodeDeleteListener implements View.OnClickListener {
    final SearchLogAdapter adapter;
    final int position;
    final String name;
    final SearchLogStockInfo item;

    SelfCodeDeleteListener(SearchLogAdapter adapter, int position, String name, SearchLogStockInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.name = name;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The logged position is 1-based, so row 0 logs "lishi.1.del". The stock comes from the
        // item captured at bind time.
        HexinCBASUtil.recordEvent("lishi." + (position + 1) + ".del", true);
        adapter.deleteSelfStock(name, item.marketId);
    }
}
