package unnamed;

public abstract class PageFactory {
    /**
     * Taken from the session once, when the factory is constructed.
     */
    protected DataManager dataManager = SessionManager.getInstance().getDataManager();

    public abstract BasePage createPage(int parentID, int pageID);
}
