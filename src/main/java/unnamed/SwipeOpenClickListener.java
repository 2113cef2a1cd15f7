/*
 * Click handler set on a type 1 vote row's count text. A tap calls open on that row's SwipeLayout.
 */
package unnamed;

import android.view.View;

import com.dratevik.swipe.SwipeLayout;

class SwipeOpenClickListener implements View.OnClickListener {
    final VoteExpandableAdapter adapter;
    final SwipeLayout layout;
    SwipeOpenClickListener(VoteExpandableAdapter _adapter, SwipeLayout _layout){
        adapter=_adapter;
        layout=_layout;
    }
    @Override
    public void onClick(View view) {
        layout.open();
    }
}
