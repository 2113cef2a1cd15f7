/*
 * Task that setShareBitmap submits to the thread pool. It runs shareToWeixin off the caller's
 * thread.
 */
package unnamed;

/**
 * CapitalSharePopup在后台线程中执行分享准备的Runnable对象
 */
class SharePopupShareRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final CapitalSharePopup popup;
    
    SharePopupShareRunnable(CapitalSharePopup context)
    {
        this.popup = context;
    }
    
    @Override
    public void run()
    {
        popup.shareToWeixin();
    }
}
