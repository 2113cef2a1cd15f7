/*
 * Loads the URL at the clicked position of the owner's dealUrls into its browser. Clicks are
 * ignored while dealUrls is null, and the position must be a valid index into it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.otc.OTCDZHT;

public class DzhtItemClickListener implements AdapterView.OnItemClickListener {
    final OTCDZHT owner;

    public DzhtItemClickListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.dealUrls != null) {
            owner.browser.loadCustomerUrl(owner.dealUrls[position]);
        }
    }
}
