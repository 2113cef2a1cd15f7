/*
 * Runnable that fetches JSON from the URL held in string resource 2131168644 and parses it with
 * the page. When parsing succeeds, it caches the raw text in shared preferences, stores the parsed
 * list on the page and, if the stock-count view exists, sends the list for display.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageTwo;
import com.evtanix.util.HexinUtils;

import java.util.List;

public class LoadNewStockRunnable implements Runnable {
    private final DynamicWeiTuoFirstPageTwo page;

    public LoadNewStockRunnable(DynamicWeiTuoFirstPageTwo page) {
        this.page = page;
    }

    @Override
    public void run() {
        String string = HexinUtils.requestJsonString(page.getResources().getString(2131168644));
        List parsed = page.parseJson(string);

        // A null parse leaves both the cached text and the page's list untouched, so earlier data
        // remains in use.
        if (parsed != null) {
            SPConfig.saveStringSPValue(page.getContext(), "sp_weituo_firstpage_dynamic", "sp_key_firstpage_dynamic_newstock", string);

            DynamicWeiTuoFirstPageTwo.setNewStockList(page, parsed);
            // Without the count view, the list is still stored, but no message is sent.
            if (DynamicWeiTuoFirstPageTwo.getStockCountView(page) != null) {
                DynamicWeiTuoFirstPageTwo.sendStockMessageFor(page, DynamicWeiTuoFirstPageTwo.getNewStockList(page));
            }
        }
    }
}
