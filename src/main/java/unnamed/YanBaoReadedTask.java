/*
 * Marks an item as read by storing its numeric id and the given time under the GGYanBaoGroup tag.
 * A non-numeric id throws NumberFormatException, which is caught and printed, so nothing is
 * stored.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.FenshiGGYanBaoComponent;
import com.evtanix.middleware.MiddlewareProxy;

public class YanBaoReadedTask implements Runnable {
	final FenshiGGYanBaoComponent component;
	final String newsId;
	final long time;
	
	public YanBaoReadedTask(FenshiGGYanBaoComponent component, String newsId, long time) {
		this.component = component;
		this.newsId = newsId;
		this.time = time;
	}

	@Override
	public void run() {
		try {
            MiddlewareProxy.insertNewsReaded(Integer.parseInt(newsId), "GGYanBaoGroup", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
