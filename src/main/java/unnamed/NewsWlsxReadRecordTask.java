/*
 * Pool task started by the item click handler. It parses the captured update time and records the
 * listener's item ID as read at that instant.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class NewsWlsxReadRecordTask implements Runnable {
    final NewsWlsxClickListener	listener;
    /**
     * The time text is fixed at click time. The ID, by contrast, is read from the listener's map
     * only when the task runs.
     */
    final String updateTime;

	NewsWlsxReadRecordTask(NewsWlsxClickListener listener, String updateTime) {
		this.listener = listener;
		this.updateTime = updateTime;
	}

	public void run() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		try {
			Date date = sdf.parse(this.updateTime);
			MiddlewareProxy.insertNewsReaded(Long.parseLong((String) this.listener.params.get("ID")), null, date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
