/*
 * Holds a table, a title and a message and, when run, shows that tip dialog on the table through
 * showTipsDialog.
 */
package unnamed;

import com.evtanix.android.weituo.ApplyColumnDragableTable;

public class TipsDialogRunnable implements Runnable{
	final ApplyColumnDragableTable table;
	final String title;
	final String message;

	public TipsDialogRunnable(ApplyColumnDragableTable table, String title, String message){
		this.table = table;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run(){
		table.showTipsDialog(title, message);
	}
}
