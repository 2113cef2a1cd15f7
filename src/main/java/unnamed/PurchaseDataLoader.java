/*
 * Runnable that requests JSON from the URL in a string resource and, if the reply is neither null
 * nor empty, passes it to NewStockPurchase.parseJson.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;
import com.evtanix.util.HexinUtils;

public class PurchaseDataLoader implements Runnable {
    final NewStockPurchase page;

    public PurchaseDataLoader(NewStockPurchase purchase) {
        page = purchase;
    }

    @Override
    public void run() {
        String url = page.getResources().getString(2131168644);
        String str = HexinUtils.requestJsonString(url);
        if (!TextUtils.isEmpty(str)) {
            page.parseJson(str);
        }
    }
}
