/*
 * Records a row checkbox change into the page's items array and keeps the page's select-all box in
 * step with the number of checked rows. It then sends the page handler message 0 for checked or 1
 * for unchecked, carrying the row's view holder and position.
 */
package unnamed;

import android.os.Message;
import android.widget.CompoundButton;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

class PlItemCheckListener implements CompoundButton.OnCheckedChangeListener {
   final PlGridAdapter adapter;
   final int position;
   final ViewHolder viewHolder;

   PlItemCheckListener(PlGridAdapter plGridAdapter, int n, ViewHolder viewHolder) {
      this.adapter = plGridAdapter;
      this.position = n;
      this.viewHolder = viewHolder;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
      RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].checked = flag;
      Message message = Message.obtain();
      message.obj = viewHolder;
      message.arg1 = position;
      if (flag) {
         message.what = 0;
      } else {
         message.what = 1;
      }

      int length = RzrqHyzqApplyPL.getItems(adapter.applyPage).length;
      int checkedNum = 0;
      // Counts checked rows after this row's update; for example, with 3 items of which 2 are
      // checked, 2 < 3 unchecks select-all if it was checked.
      for (int j = 0; j < length; j++) {
         if (RzrqHyzqApplyPL.getItems(adapter.applyPage)[j].checked) {
            checkedNum++;
         }
      }

      // The select-all box is changed only when it disagrees with the count, so all checked sets
      // it and any unchecked row clears it.
      if (checkedNum == length && !RzrqHyzqApplyPL.getSelectAllBox(adapter.applyPage).isChecked()) {
         RzrqHyzqApplyPL.getSelectAllBox(adapter.applyPage).setChecked(true);
      } else if (checkedNum < length && RzrqHyzqApplyPL.getSelectAllBox(adapter.applyPage).isChecked()) {
         RzrqHyzqApplyPL.getSelectAllBox(adapter.applyPage).setChecked(false);
      }
      // The message goes out after select-all has been synced.
      RzrqHyzqApplyPL.getHandler(adapter.applyPage).sendMessage(message);
   }
}
