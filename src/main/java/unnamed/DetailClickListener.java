/*
 * Click listener bound to one list position that opens the query's help dialog with code 10000 for
 * the ApplyInfo at that position.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.WeituoStockApplyQuery;

public class DetailClickListener implements View.OnClickListener {
    private final WeituoStockApplyQuery.ApplyAdapter holder;
    private final int position;

    public DetailClickListener(WeituoStockApplyQuery.ApplyAdapter applyAdapter, int i) {
        this.holder = applyAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The entry is read when clicked, so it reflects the list at that time.
        holder.query.showHelpDialog(10000,
                (WeituoStockApplyQuery.ApplyInfo) WeituoStockApplyQuery.accessApplyInfoList(
                        holder.query).get(position));
    }
}
