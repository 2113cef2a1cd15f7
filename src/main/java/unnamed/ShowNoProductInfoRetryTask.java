/*
 * Runnable that shows a short toast saying there is no fund product information, using the filter
 * view's context.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJcpkgmjj;

public class ShowNoProductInfoRetryTask implements Runnable {
    
    final KFSJJcpkgmjj owner;
    
    public ShowNoProductInfoRetryTask(KFSJJcpkgmjj filterView) {
        owner = filterView;
    }
    
    @Override
    public void run() {
        // The text is the same as the one ShowNoProductInfoTask shows.
        Toast.makeText(owner.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
