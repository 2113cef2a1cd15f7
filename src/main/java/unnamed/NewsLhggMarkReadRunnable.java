/*
 * Runnable that converts the item's PUBDATE to epoch milliseconds and stores a read record for the
 * item ID through MiddlewareProxy.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class NewsLhggMarkReadRunnable implements Runnable {
	final NewsLhggItemClickListener listener;
	
	NewsLhggMarkReadRunnable(NewsLhggItemClickListener listener) {
		this.listener = listener;
	}

    public void run() {
        String  fsrqStr = ((String)listener.item.get("PUBDATE"));
        // a date without time gets midnight appended
        if(!TextUtils.isEmpty(fsrqStr) && fsrqStr.length() < 12) {
            // A yyyy-MM-dd value has 10 characters, below 12, so it is padded. A full 19-character
            // timestamp is parsed as is.
            fsrqStr = fsrqStr.trim() + " 00:00:00";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // A null or unparsable date, or a non-numeric ID, throws here and is only printed, so
        // nothing is recorded.
        try {
            Date d = simpleDateFormat.parse(fsrqStr);
            MiddlewareProxy.insertNewsReaded(Long.parseLong(((String)listener.item.get("ID"))), null, d.getTime());
        }
        catch(Exception e1) {
            e1.printStackTrace();
        }
    }
}
