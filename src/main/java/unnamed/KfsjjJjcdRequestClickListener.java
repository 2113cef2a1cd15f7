/*
 * Click listener that only calls the KFSJJjjcd page's own request(). What gets sent is decided by
 * the page.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;

public class KfsjjJjcdRequestClickListener implements View.OnClickListener {
    
    final KFSJJjjcd owner;
    
    public KfsjjJjcdRequestClickListener(KFSJJjjcd page) {
        owner = page;
    }
    
    @Override
    public void onClick(View view) {
        owner.request();
    }
}
