/*
 * Click handler for a group header of the page that acts only when it was built with expanded set
 * to true. It then sets the page title to the group name, the separator and "0", sends a click
 * event, and asks the page to request that group's data.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.HushenPage;

public class HushenExpandClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (expanded) {
            String cbasName = HushenPage.getGroupCbasName(page, position);
            // With no group name the title and event are skipped, but the group request still goes
            // out.
            if (cbasName != null) {
            	page.title = cbasName + ExpandablePage.sSeparator
                        + "0";
                page.sendStandardFunctionCbasByClick(
                		page.title, true);
            }
            page.sendGroupRequest(position);
        }
    }
    
    final HushenPage page;
    final boolean expanded;
    final int position;
    
    public HushenExpandClickListener(HushenPage p, boolean exp, int i) {
        page = p;
        expanded = exp;
        position = i;
    }
}
