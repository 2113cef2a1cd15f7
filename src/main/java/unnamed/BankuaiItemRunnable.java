/*
 * Shows a received stock table model. When the adapter exists, it makes the header visible, sets
 * the total count, hands the model to the adapter and refreshes the list. It then restores a saved
 * list position if one is pending.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;
import com.evtanix.plat.android.HexinApplication;

public class BankuaiItemRunnable implements Runnable{
	final HangQingBankuaiGGTable table;
	final HangQingBankuaiGGTable.StockTableModel item;
	
	public BankuaiItemRunnable(HangQingBankuaiGGTable table, HangQingBankuaiGGTable.StockTableModel item) {
		this.table = table;
		this.item = item;
	}

	@Override
	public void run() {
		if (HangQingBankuaiGGTable.getTableAdapter(table) != null) {
             // 根据回调数据,设置表格中的显示信息
			HangQingBankuaiGGTable.setHeaderVisibility(table, View.VISIBLE);
			HangQingBankuaiGGTable.setTotalCount(table, item.totalCount);
             HangQingBankuaiGGTable.getTableAdapter(table).setModel(item);
             HangQingBankuaiGGTable.getTableAdapter(table).notifyDataSetChanged();
             // 设置listview焦点位置
             SortState tradePage = ((HexinApplication)table.getContext().getApplicationContext()).getTradePage();
             // An index of -1 means there is no position to restore. After the list scrolls to it,
             // the saved state is set to null, so the position is applied only once.
             if (tradePage != null && tradePage.index != -1) {
                 table.setSelection(tradePage.index);
                 ((HexinApplication)table.getContext().getApplicationContext()).setTradePage((SortState) null);
             }
         }
	}
}
