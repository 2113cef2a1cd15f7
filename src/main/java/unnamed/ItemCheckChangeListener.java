/*
 * Records a grid row's checkbox state in the screen's items array. It then sends the row's view
 * holder to the screen's handler, with what 0 for checked and 1 for unchecked.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import android.os.Message;
import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final ViewHolder holder;
	final FqsbGridAdapter adapter;

	ItemCheckChangeListener(FqsbGridAdapter fqsbGridAdapter, int position, ViewHolder holder) {
		adapter = fqsbGridAdapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The state is stored before the message is sent, so the handler reads the new state.
		StockApplyFqsbOrZjbj.getItems(adapter.owner)[position].checked = isChecked;
		Message msg = Message.obtain();
		msg.obj = holder;
		if (isChecked) {
			msg.what = 0;// 选中
		} else {
			msg.what = 1;// 取消选中
		}
		StockApplyFqsbOrZjbj.getHandler(adapter.owner).sendMessage(msg);
	}
}
