/*
 * Click listener that calls optForum(4) on the message list at the page's current index and then
 * dismisses the page's popup window. 4 is the code that getForumOperationParams maps to type C
 * with openOrclose 1.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageCloseForumListener implements View.OnClickListener {

    final PushMessagePage page;

    public PushMessagePageCloseForumListener(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        
        PushMessagePage.getMessageLists(page).get(PushMessagePage.getCurrentIndex(page))
                .optForum(4);
        PushMessagePage.getPopupWindow(page).dismiss();
    }
}
