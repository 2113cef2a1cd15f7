/*
 * Runnable that reverses the show-content task: the empty view becomes VISIBLE and the content
 * view GONE, so only one of them shows.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageShowEmptyTask implements Runnable {

    final PushMessagePage page;

    public PushMessagePageShowEmptyTask(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        PushMessagePage.getEmptyView(page).setVisibility(View.VISIBLE);
        PushMessagePage.getContentView(page).setVisibility(View.GONE);
    }
}
