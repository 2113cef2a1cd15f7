/*
 * Binds each row of the RzrqHyzqApplyPL table. When configured, it shows a header taken from the
 * row's head data, and it lays the remaining head values out in a two-column grid. It copies the
 * row's code, name, contract number and amount into the page's items array and wires the days
 * field and checkbox to per-row listeners. That items array is state shared with PlQuantityWatcher
 * and PlItemCheckListener, which write days and checked back into it; this method reads those
 * values to restore a row when it is bound again.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.List;

public class PlGridAdapter extends MTableAdapter {
   final RzrqHyzqApplyPL applyPage;

   public PlGridAdapter(RzrqHyzqApplyPL rzrqHyzqApplyPL, Context context, int n) {
      super(context, n);
      this.applyPage = rzrqHyzqApplyPL;
   }

   @Override
   protected void setValue(ViewHolder viewHolder, ItemStruct rowInfo, int n) {
      // The two remove calls below shorten this list, so in the header branch the grid shows only
      // the values after the first two.
      List<String> list = mTable.getHeadAData(n);
      // A configured size of 10000 shows the header row taken from the first two values
      if (MiddlewareProxy.getFunctionManager().getIntValue("weituo_rzrq_hyzq_pl_hybh_size", 0) == 10000) {
         viewHolder.getView(2131564791).setVisibility(0);
         // This branch needs at least two head values; with fewer, remove throws
         // IndexOutOfBoundsException.
         String head = list.remove(0);
         String info = list.remove(0);
         viewHolder.setText(2131564792, head);
         viewHolder.setTextColor(2131564792, ThemeManager.getColor(this.applyPage.getContext(), 2131493832));
         // Keeps the text after the first colon, so "a:b" becomes "b"; with no colon, indexOf
         // returns -1 and the whole string is kept.
         info = info.substring(info.indexOf(":") + 1);
         viewHolder.setText(2131564793, info);
         viewHolder.setTextColor(2131564793, ThemeManager.getColor(this.applyPage.getContext(), 2131493605));
      } else {
         viewHolder.setVisibility(2131564791, 8);
      }
      GridView gridView = viewHolder.getView(2131564794);
      gridView.setNumColumns(2);
      ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.applyPage.getContext(), 2130904736, list);
      gridView.setAdapter(arrayAdapter);
      // The page's items array must have an entry for every row index n bound here.
      RzrqHyzqApplyPL.getItems(applyPage)[n].stockCode = mTable.getData(n, 2102, "");
      RzrqHyzqApplyPL.getItems(applyPage)[n].stockName = mTable.getData(n, 2103, "");
      RzrqHyzqApplyPL.getItems(applyPage)[n].contractNo = mTable.getData(n, 2135, "");
      RzrqHyzqApplyPL.getItems(applyPage)[n].contractAmount = mTable.getData(n, 2278, "");
      ImageView imageView = viewHolder.getView(2131564799);
      TextView textView = viewHolder.getView(2131564798);
      EditText editText = viewHolder.getView(2131564797);
      textView.setText(this.applyPage.getResources().getString(2131168124) + RzrqHyzqApplyPL.getMaxDays(this.applyPage) + "天");
      // Rows are recycled, so the watcher stored in the tag by an earlier bind is removed first;
      // otherwise it would keep writing days into the row it was built for.
      try {
         if (editText.getTag() != null) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
         }
      } catch (Exception ignored) {
      }
      PlQuantityWatcher textWatcher = new PlQuantityWatcher(this, n, imageView, textView);
      // In read-only mode the field is disabled and shows the maximum days, with no watcher
      // attached.
      if (!RzrqHyzqApplyPL.isEditable(this.applyPage)) {
         editText.setEnabled(false);
         editText.setText(String.valueOf(RzrqHyzqApplyPL.getMaxDays(this.applyPage)));
      } else {
         // The watcher is attached before setText, so restoring the stored days fires it once. For
         // days 0 the text is "", which resets days to 0 and sends message 7; otherwise it
         // recomputes the fee and sends 2 or 7.
         editText.addTextChangedListener(textWatcher);
         editText.setTag(textWatcher);
         editText.setText(RzrqHyzqApplyPL.getItems(this.applyPage)[n].days == 0 ? "" : String.valueOf(RzrqHyzqApplyPL.getItems(this.applyPage)[n].days));
      }
      CheckBox checkBox = viewHolder.getView(2131564790);
      // The new listener replaces the recycled one before setChecked, so if the restored state
      // differs, it fires for this row's position.
      checkBox.setOnCheckedChangeListener(new PlItemCheckListener(this, n, viewHolder));
      checkBox.setChecked(RzrqHyzqApplyPL.getItems(this.applyPage)[n].checked);
      viewHolder.setTextColor(2131564796, ThemeManager.getColor(this.applyPage.getContext(), 2131493832));
      viewHolder.setBackgroundColor(2131559037, ThemeManager.getColor(this.applyPage.getContext(), 2131493505));
      viewHolder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(this.applyPage.getContext(), 2130840108));
   }
}
