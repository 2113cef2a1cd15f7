/*
 * Fills each row of a table adapter. Six text cells come from the table's columns and share one
 * theme color. A detail panel is shown or hidden according to the owner's expand-state list. Each
 * row also gets three click listeners tied to its position: one toggles the detail panel, one
 * copies the row into the owner's agreement info and sends a query, and one copies the row and
 * opens a delete confirmation dialog. Colors and drawables are looked up through ThemeManager on
 * every bind.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class AutoOptionAdapter extends MTableAdapter {
    final StockOptionXQAuto owner;

    public AutoOptionAdapter(StockOptionXQAuto owner, Context context, int layoutId) {
        super(context, layoutId);
        this.owner = owner;
    }

    // 填充、渲染row
    @Override
    protected void setValue(ViewHolder viewholder, MTableAdapter.ItemStruct rowinfo, final int position) {
        viewholder.getConvertView().setBackgroundColor(ThemeManager.getColor(owner.getContext(), 2131493245));

        int color = ThemeManager.getColor(owner.getContext(), 2131493832);
        TextView textView = (TextView) viewholder.getView(2131563846);
        textView.setText(mTable.getData(position, 3916));
        textView.setTextColor(color);

        TextView textView1 = (TextView) viewholder.getView(2131559522);
        textView1.setText(mTable.getData(position, 3950));
        textView1.setTextColor(color);

        TextView textView2 = (TextView) viewholder.getView(2131559524);
        textView2.setText(mTable.getData(position, 3016));
        textView2.setTextColor(color);

        TextView textView3 = (TextView) viewholder.getView(2131559526);
        textView3.setText(mTable.getData(position, 2682));
        textView3.setTextColor(color);

        TextView textView4 = (TextView) viewholder.getView(2131563847);
        textView4.setText(mTable.getData(position, 2658));
        textView4.setTextColor(color);

        TextView textView5 = (TextView) viewholder.getView(2131563848);
        textView5.setText(mTable.getData(position, 4063));
        textView5.setTextColor(color);

        // 点击展开与收起
        View detailView = viewholder.getView(2131564803);
        detailView.setBackgroundColor(ThemeManager.getColor(owner.getContext(), 2131493505));

        // Visibility is set in both branches, so a reused row view cannot keep the previous row's
        // panel state. The owner's expand-state list must have an entry at this position.
        if (!StockOptionXQAuto.getExpandStates(owner).get(position)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
        }

        // The listener holds both detailView and position. A click therefore updates the stored
        // state and this row's panel at once, without rebinding the row.
        viewholder.getView(2131564802)
                .setOnClickListener(new ToggleRowClickListener(this, position, detailView));

        viewholder.getView(2131564804).setBackgroundResource(
                ThemeManager.getDrawableRes(owner.getContext(), 2130839996));
        viewholder.getView(2131564804)
                .setOnClickListener(new FillAndQueryClickListener(this, position));

        viewholder.getView(2131564805).setBackgroundResource(
                ThemeManager.getDrawableRes(owner.getContext(), 2130838486));// 删除
        viewholder.getView(2131564805)
                .setOnClickListener(new FillAndConfirmClickListener(this, position));
    }
}
