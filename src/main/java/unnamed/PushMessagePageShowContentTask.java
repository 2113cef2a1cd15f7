/*
 * Runnable that switches the page to its content state: the empty view becomes GONE and takes no
 * layout space, and the content view becomes VISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageShowContentTask implements Runnable {

    final PushMessagePage page;

    public PushMessagePageShowContentTask(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        PushMessagePage.getEmptyView(page).setVisibility(View.GONE);
        PushMessagePage.getContentView(page).setVisibility(View.VISIBLE);
    }
}
