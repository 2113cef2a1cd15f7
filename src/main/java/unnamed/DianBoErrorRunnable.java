/*
 * Handles an error reply for the stock picking table. If the table has a list adapter, it drops
 * the cached model, clears the adapter's data and shows a dialog with the error's caption and
 * content.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.hangqing.HangQingDianBoXuanGuTable;

public class DianBoErrorRunnable implements Runnable{
	final HangQingDianBoXuanGuTable table;
	final StuffBaseStruct errorInfo;
	
	public DianBoErrorRunnable(HangQingDianBoXuanGuTable table, StuffBaseStruct errorInfo) {
		this.table = table;
		this.errorInfo = errorInfo;
	}

	@Override
	public void run() {
		if (table.getSimpleListAdapter() != null) {
			// 清除缓存
			table.model = null;
			table.getSimpleListAdapter().clearDataModel();
			// errorInfo must be a StuffTextStruct, or this cast throws.
			StuffTextStruct error = (StuffTextStruct) errorInfo;
			String title = error.getCaption();
			String content = error.getContent();
			// If the caption or content is missing, no dialog appears, but the data has already
			// been cleared.
			if (title != null && content != null) {
				// 弹出错误提示对话框
				table.showErrorDialog(title, content);
			}
		}
	}
}
