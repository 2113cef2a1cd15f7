/*
 * Singleton store for the stock-apply reminder. It names the schedule and pending-info files,
 * routes alarm calls to ApplyNoticeManager, and at construction loads the apply data and both
 * saved records into memory.
 */
package unnamed;

/**
 * 提醒数据存储类
 *
 */
public class NoticeStore extends NoticeStoreBase
{

    @Override
    protected ApplyNoticeCallback getCallback()
    {
        return ApplyNoticeManager.getInstance();
    }

    @Override
    protected void initConfig()
    {
        timeFileName = "notice_time.txt";
        clockFileName = "clock_infos.txt";
    }

    private NoticeStore()
    {
        super();
        config = ApplyStockManager.getInstance().getApplyData();
        // The file names are already set here because the base constructor ran initConfig.
        loadSchedule();
        loadPendingInfo();
    }

    private static class NoticeStoreHolder
    {
        private static final NoticeStore instance = new NoticeStore();
    }

    public static NoticeStore getInstance()
    {
        return NoticeStoreHolder.instance;
    }
}
