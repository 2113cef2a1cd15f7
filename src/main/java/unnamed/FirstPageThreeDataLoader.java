/*
 * Runnable that fetches a JSON string from a URL held in a string resource and hands non-empty
 * text to the page's parseJson.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.xgsgthree.NewStockFirstPageThree;
import com.evtanix.util.HexinUtils;

public class FirstPageThreeDataLoader implements Runnable {
    final NewStockFirstPageThree page;

    public FirstPageThreeDataLoader(NewStockFirstPageThree three) {
        page = three;
    }

    @Override
    public void run() {
        String url = page.getResources().getString(2131168644);
        String str = HexinUtils.requestJsonString(url);
        // TextUtils.isEmpty is true for both null and "", so a failed or blank response leaves the
        // page untouched.
        if (!TextUtils.isEmpty(str)) {
            page.parseJson(str);
        }
    }
}
