/*
 * Marks a news item as read. It parses the date text as "yyyy-MM-dd HH:mm:ss", turns it into epoch
 * milliseconds, and stores that with the numeric news id under the FenshiGGNewsComponent tag.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsReadedInsertTask implements Runnable {
	
	final FenshiGGNewsComponent component;
	final String dateText;
	final String newsId;
	
	public NewsReadedInsertTask(FenshiGGNewsComponent component, String dateText, String newsId) {
		this.component = component;
		this.dateText = dateText;
		this.newsId = newsId;
	}

	@Override
	public void run() {
		// A new formatter is built on each run because SimpleDateFormat is not thread-safe to
		// share.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date t = f.parse(dateText);
            long time = t.getTime();
            MiddlewareProxy.insertNewsReaded(Integer.parseInt(newsId),
                    "FenshiGGNewsComponent", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
