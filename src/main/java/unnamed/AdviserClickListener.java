/*
 * Opens a URL when an adviser row is clicked: the holder's owner and the jump URL read from that
 * owner are both passed to GoldAdviserNodeQS.openUrlOf.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.GoldAdviserNodeQS;

public class AdviserClickListener implements View.OnClickListener {

    final GoldAdviserNodeQS.AdviserViewHolder holder;

    public AdviserClickListener(GoldAdviserNodeQS.AdviserViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        GoldAdviserNodeQS.openUrlOf(holder.owner, GoldAdviserNodeQS.jumpUrlOf(holder.owner));
    }

}
