/*
 * Runnable that requests JSON from a resource URL extended with "&all=yes&date=" and today's date,
 * then passes any non-empty text to the page's parseJson.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.xgsgthree.NewStockPrePublic;
import com.evtanix.util.HexinUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrePublicDataLoader implements Runnable {
    final NewStockPrePublic page;

    public PrePublicDataLoader(NewStockPrePublic nspp) {
        page = nspp;
    }

    @Override
    public void run() {
        // A new SimpleDateFormat is made on each run, so the formatter, which is not thread-safe,
        // is never shared. The date uses the default time zone and the yyyy-MM-dd pattern, with
        // hyphens between the parts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String url = page.getResources().getString(2131168644) + "&all=yes&date=" + simpleDateFormat.format(new Date());
        String responseString = HexinUtils.requestJsonString(url);
        if (!TextUtils.isEmpty(responseString)) {
            page.parseJson(responseString);
        }
    }
}
