/*
 * Base for factories that build a page controller from a parent id and page id, each instance
 * holding the app frame's node manager.
 */
package unnamed;

import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.node.EQNodeManager;

public abstract class PageFactory {
    protected EQNodeManager dataManager = AppEntryHolder.getEQAppFrame().getNodeManager();

    public abstract UIController createPage(int parentID, int pageID);
}
