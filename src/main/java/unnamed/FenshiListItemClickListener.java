/*
 * Each instance is bound to one item position when it is built. A click passes the clicked view
 * and that fixed position on, and is dropped when the content has no listener set.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.FenshiListBaseContent;

/** Forwards an item click to the content's item click listener. */
public class FenshiListItemClickListener implements View.OnClickListener {
    final FenshiListBaseContent content;
    final int position;
    public FenshiListItemClickListener(FenshiListBaseContent c, int pos) { this.content = c; this.position = pos; }

    @Override
    public void onClick(View v) {
        if (content.getOnItemClickListener() != null) {
            content.getOnItemClickListener().onItemClick(v, position);
        }
    }
}
