/*
 * Row button handler that records vote code 3 for the holder's item through setVoteResult, then
 * calls refreshHelper to close open swipe rows.
 */
package unnamed;

import android.view.View;

class AbstainClickListener implements View.OnClickListener {
    final VoteExpandableAdapter adapter;
    final VoteExpandableAdapter.ViewHolder holder;
    AbstainClickListener(VoteExpandableAdapter _adapter,VoteExpandableAdapter.ViewHolder _holder){
        adapter=_adapter;
        holder=_holder;
    }
    @Override
    public void onClick(View view) {
        adapter.setVoteResult(holder, 3);
        adapter.refreshHelper();
    }
}
