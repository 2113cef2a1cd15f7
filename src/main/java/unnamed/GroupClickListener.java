/*
 * Handles taps on groups of the page's expandable list, and acts only on two group labels. For
 * "融资融券" it allocates a new instance id, then jumps to another frame, posts a message to the page
 * handler, or shows the margin login, depending on RuntimeDataManager's login flags. For "开放式基金"
 * it allocates an id and sends a middleware request when fund is enabled. Returning true consumes
 * the tap so the list does not expand that group; false lets the default handling run.
 */
package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final WeituoHostHuaxin page;
	
	public GroupClickListener(WeituoHostHuaxin page) {
		
		this.page = page;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		
		String group = (String) WeituoHostHuaxin.getGroupAdapter(this.page).getGroup(groupPosition);
		if(group.equals("融资融券")){
			try {
                // If the id queue is full, the exception is only printed and the old instance id
                // stays; the login checks below still run.
                WeituoHostHuaxin.setInstanceId(this.page, InstanceIdManager.allocateInstanceId(page));
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
			RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
			if(runtimeDataManager.isLoginState()){
				if(runtimeDataManager.isRzrqLoginState()){
					MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
				}else{
					// Logged in but not in the 融资融券 login state: the page handler gets message
					// what=1 with obj 3051 instead of the jump.
					Message msg = new Message();
					msg.obj = Integer.valueOf(3051);
					msg.what = 1;
					this.page.handler.sendMessage(msg);
				}
			}else{
				WeituoHostHuaxin.showMarginLogin(this.page);
				// Not logged in: the margin login is shown and false is returned, even though an
				// id was already allocated above.
				return false;
			}
		}else if(group.equals("开放式基金")){
			if(WeituoHostHuaxin.isFundEnabled(this.page)){
				try {
                    WeituoHostHuaxin.setInstanceId(this.page, InstanceIdManager.allocateInstanceId(page));
                    // This is in the same try as the allocation, so the request is skipped when
                    // allocation throws.
                    MiddlewareProxy.request(2604, 2037, WeituoHostHuaxin.getInstanceId(this.page), "");
                }
                catch (QueueFullException e) {
                    e.printStackTrace();
                }
			}else{
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
}
