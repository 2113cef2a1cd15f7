/*
 * Group-header click handler: when built with expanded true, it asks the page to jump to the page
 * for that group position; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.MeiGuPage;

public class MeiGuExpandClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (expanded) {
            page.jumpToPage(position);
        }
    }
    
    final MeiGuPage page;
    final boolean expanded;
    final int position;
    
    public MeiGuExpandClickListener(MeiGuPage p, boolean exp, int pos) {
        page = p;
        expanded = exp;
        position = pos;
    }
}
