package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.zxqygz.zxgzYXDCX;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * A stock picked on the intention-order query page, from the code suggestions or from the search
 * history: it is kept as the keyword, saved in the history and searched (message 2). A row
 * without a code empties the field with a toast.
 */
public class ZxgzSearchItemClickListener implements AdapterView.OnItemClickListener {
    final zxgzYXDCX page;

    public ZxgzSearchItemClickListener(zxgzYXDCX page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code;
        String name;
        int market;
        if (parent == zxgzYXDCX.getResultList(page)) {
            SearchLogAdapter logAdapter = zxgzYXDCX.getSearchLogAdapter(page);
            code = logAdapter.getCodeAt(position);
            name = logAdapter.getNameAt(position);
            market = logAdapter.getMarketAt(position);
        } else {
            StockListAdapter searchAdapter = zxgzYXDCX.getSearchAdapter(page);
            code = searchAdapter.getCodeAt(position);
            name = searchAdapter.getNameAt(position);
            market = searchAdapter.getMarketAt(position);
        }
        if (code == null) {
            zxgzYXDCX.doShowEmptyToast(page);
            return;
        }
        zxgzYXDCX.setKeyword(page, code);
        zxgzYXDCX.doSaveSearchRecord(page, new EQBasicStockInfo(name, code, String.valueOf(market)));
        zxgzYXDCX.doSendKeywordMessage(page, code, 2);
    }
}
