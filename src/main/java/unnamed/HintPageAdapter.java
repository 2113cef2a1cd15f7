package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.rzrq.RzrqHyzqHintPage;

public class HintPageAdapter extends BaseTableAdapter {
   final RzrqHyzqHintPage hintPage;

   public HintPageAdapter(RzrqHyzqHintPage rzrqHyzqHintPage, Context context, int n) {
      super(context, n);
      this.hintPage = rzrqHyzqHintPage;
   }

   @Override
   protected void onBindRow(ViewHolder viewHolder, RowInfo rowInfo, int n) {
      // Each row binds only columns 2001 and 2003.
      viewHolder.setText(2131564485, tableModel.getValue(n, 2001));
      viewHolder.setText(2131564486, tableModel.getValue(n, 2003));
   }
}
