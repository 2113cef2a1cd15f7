/*
 * Empties the stock table when there is no data. If the adapter exists it hides the header, drops
 * the adapter's model and tells the list to redraw; with no adapter it does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;

/**
 * 清listview数据
 */
public class BankuaiGgClearRunnable implements Runnable{
	final HangQingBankuaiGGTable table;
	
	public BankuaiGgClearRunnable(HangQingBankuaiGGTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		if (HangQingBankuaiGGTable.getTableAdapter(table) != null) {
            // 无数据时
			HangQingBankuaiGGTable.setHeaderVisibility(table, View.GONE);
            // 更新listview
            HangQingBankuaiGGTable.getTableAdapter(table).setModel(null);
            HangQingBankuaiGGTable.getTableAdapter(table).notifyDataSetChanged();                
        }
	}
}
