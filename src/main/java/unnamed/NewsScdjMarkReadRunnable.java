/*
 * Runnable that converts the item's FSRQ date to epoch milliseconds and records the item ID as
 * read through MiddlewareProxy.
 */
package unnamed;

import com.evtanix.android.component.NewsScdj;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NewsScdjMarkReadRunnable implements Runnable {
    final NewsScdj scdj;
    final Map item;

    public NewsScdjMarkReadRunnable(NewsScdj scdj, Map item) {
        super();
        this.scdj = scdj;
        this.item = item;
    }
    
    
    @Override
    public void run() {
        // FSRQ is not padded like PUBDATE is elsewhere, so a date without a time is padded to
        // midnight before parsing.
        String fsrqStr = ((String)this.item.get("FSRQ"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // A null FSRQ throws at indexOf inside this try, so the error is printed and no record is
        // written.
        try {
            // A space is taken to mean a time part is present, so only values without one get
            // midnight appended. Unlike the PUBDATE path, length is not checked.
            if (fsrqStr.indexOf(' ') < 0) {
                fsrqStr = fsrqStr + " 00:00:00";
            }
            Date d = simpleDateFormat.parse(fsrqStr);
            MiddlewareProxy.insertNewsReaded(Long.parseLong(((String)this.item.get("ID"))), null, d.getTime());
        }
        catch(Exception e1) {
            e1.printStackTrace();
        }
    }
}
