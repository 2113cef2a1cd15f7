/*
 * Table adapter for the hint page; each row's two text views get the values of columns 2001 and
 * 2003 from mTable for that row index.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;

import com.evtanix.android.weituo.rzrq.RzrqHyzqHintPage;

public class HintPageAdapter extends MTableAdapter {
   final RzrqHyzqHintPage hintPage;

   public HintPageAdapter(RzrqHyzqHintPage rzrqHyzqHintPage, Context context, int n) {
      super(context, n);
      this.hintPage = rzrqHyzqHintPage;
   }

   @Override
   protected void setValue(ViewHolder viewHolder, ItemStruct rowInfo, int n) {
      viewHolder.setText(2131564485, mTable.getData(n, 2001));
      viewHolder.setText(2131564486, mTable.getData(n, 2003));
   }
}
