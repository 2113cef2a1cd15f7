package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.node.EQNodeManager;

public abstract class PageFactory {
    /**
     * Taken from the session once, when the factory is constructed.
     */
    protected EQNodeManager dataManager = AppEntryHolder.getEQAppFrame().getNodeManager();

    public abstract BasePage createPage(int parentID, int pageID);
}
