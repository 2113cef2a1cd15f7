/*
 * Row click handler for the order list: reads the clicked row as a String array, stores a stock
 * info and an order number as runtime data, then sends a request carrying the row position.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WithDrawalsCheDan;
import com.evtanix.util.HexinUtils;

public class CheDanItemClickListener implements AdapterView.OnItemClickListener {

    final WithDrawalsCheDan withDrawalsCheDan;

    public CheDanItemClickListener(WithDrawalsCheDan withDrawalsCheDan) {
        this.withDrawalsCheDan = withDrawalsCheDan;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String[] stockinfo = (String[]) withDrawalsCheDan.getOrderAdapter().getItem(position);
        // Null rows and rows with fewer than 10 fields are skipped, because fields up to index 8
        // are read below.
        if (stockinfo != null && stockinfo.length >= 10) {
            if (stockinfo[6].contains("卖")) {
            }

            withDrawalsCheDan.setRuntimeData(new EQBasicStockInfo(stockinfo[0], stockinfo[8]));
            // The order number comes from field 4 when HexinUtils.isDigital accepts it, e.g.
            // "1523" gives 1523; otherwise it is 0.
            withDrawalsCheDan.getRuntimeData().mWTOrderNum = HexinUtils.isDigital(stockinfo[4]) ? Integer.valueOf(stockinfo[4]) : 0;

            // The position goes out as text, e.g. row 3 is sent as "3".
            withDrawalsCheDan.getTradeHelper().sendRequest(
                    2683,
                    1806,
                    position + "");

        }
    }
}
