/*
 * Click listener that toggles the forum from the switch view's label. If the text contains 开, it
 * calls optForum(5) on the current message list; otherwise it calls optForum(6); it then dismisses
 * the popup. getForumOperationParams maps both codes to type P, with openOrclose 1 and 0
 * respectively.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageToggleForumListener implements View.OnClickListener {

    final PushMessagePage page;

    public PushMessagePageToggleForumListener(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        
        if (PushMessagePage.getSwitchView(page).getText().toString().contains("开")) {
            PushMessagePage.getMessageLists(page).get(PushMessagePage.getCurrentIndex(page))
                    .optForum(5);
        } else {
            PushMessagePage.getMessageLists(page).get(PushMessagePage.getCurrentIndex(page))
                    .optForum(6);
        }
        PushMessagePage.getPopupWindow(page).dismiss();
    }
}
