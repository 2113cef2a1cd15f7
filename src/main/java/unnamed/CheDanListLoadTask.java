/*
 * Runnable that carries a code, a title and content. When run, it passes them with the list to the
 * list's static showAlertDialog, so the dialog is built on whatever thread runs the task.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListLoadTask implements Runnable {
	final StockOptionCheDanList stockoptioncdlist;
	final int code;
	final String title;
	final String content;

	public CheDanListLoadTask(StockOptionCheDanList chedanlist, int code,
			String title, String content) {
		stockoptioncdlist = chedanlist;
		this.code = code;
		this.title = title;
		this.content = content;

	}

	public final void run() {
		StockOptionCheDanList.showAlertDialog(stockoptioncdlist, code, title,
				content);
	}
}
