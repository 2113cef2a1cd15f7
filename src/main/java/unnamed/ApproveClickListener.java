/*
 * Row button handler that records vote code 1 for the holder's item through setVoteResult, then
 * calls refreshHelper to close open swipe rows.
 */
package unnamed;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final VoteExpandableAdapter adapter;
    final VoteExpandableAdapter.ViewHolder holder;
    ApproveClickListener(VoteExpandableAdapter _adapter,VoteExpandableAdapter.ViewHolder _holder){
        adapter=_adapter;
        holder=_holder;
    }
    @Override
    public void onClick(View view) {
        adapter.setVoteResult(holder, 1);
        adapter.refreshHelper();
    }
}
