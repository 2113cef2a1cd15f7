package unnamed;

/**
 * 证券内容视图管理: the content-view manager a BaseFunctionModule holds and refreshes (refreshCav).
 * Nothing in the code implements it or sets the module's manager.
 */
public interface ContentViewManager {

    void refresh();
}
