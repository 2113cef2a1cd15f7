package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Listener that forwards a button click at the given position to the page's doClickEvent.
 */
public class HostButtonClickListener implements View.OnClickListener {

    final WeituoFirstPageForSpecial.PageListAdapter outer;
    final int position;

    public HostButtonClickListener(WeituoFirstPageForSpecial.PageListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is created, not looked up from the view at click
        // time.
        outer.outer.doClickEvent(WeituoFirstPageForSpecial.getPageCtrlIds(outer.outer), this.position);
    }
}
