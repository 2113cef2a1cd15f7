/*
 * Forwards a click on a row to the content's item click listener, along with the row position
 * fixed at construction. Clicks are ignored while no listener is set.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.FenshiListBaseContent;

public class FenshiItemClickListener implements View.OnClickListener {
    final int position;
    final FenshiListBaseContent content;

    public FenshiItemClickListener(FenshiListBaseContent content, int position) {
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (content.getOnItemClickListener() != null) {
            content.getOnItemClickListener().onItemClick(v, position);
        }
    }
}
