/*
 * The concrete single-instance reminder controller. initConfig and initKeys fill the base fields
 * with a fixed log tag, the pages that defer dialogs, intent keys and ids, and getNoticeStore
 * returns the NoticeStore singleton. The holder class creates the instance on the first
 * getInstance call, and class loading makes this thread-safe.
 */
package unnamed;

public class ApplyNoticeManager extends ApplyNoticeBase
{
    private static class ApplyNoticeManagerHolder
    {
        private static final ApplyNoticeManager instance = new ApplyNoticeManager();
    }

    private ApplyNoticeManager()
    {
        super();
    }

    public static ApplyNoticeManager getInstance()
    {
        return ApplyNoticeManagerHolder.instance;
    }

    /**
     * Called from the base constructor, before this class is fully built, so it only assigns
     * inherited fields.
     */
    @Override
    protected void initConfig()
    {
        logTag = "WeituoApplyNotice";
        pageIds = new int[]{2602, 2620, 2933, 2934, 2633};
        bundleExtraKey = "intent_bundle";
        connectExtraKey = "hexin_connect_apply_notice_key";
        connectFlag = "hexin_connect_apply_notice_flag";
        requestCode = 3021;
        pageId = 3497;
        messageWhat = 41;
    }

    @Override
    protected void initKeys()
    {
        accessKey = "ACCESS";
        applyNoticeKey = "APPLY_NOTICE";
        typeKey = "TYPE";
        notificationType = "NOTIFICATION";
        dialogType = "DIALOG";
        applyNoticeInfoKey = "APPLY_NOTICE_INFO";
    }

    @Override
    protected NoticeStoreBase getNoticeStore()
    {
        return NoticeStore.getInstance();
    }
}
