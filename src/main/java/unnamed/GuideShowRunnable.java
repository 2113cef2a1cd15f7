package unnamed;

/**
 * ChicangGuidePopup中初始化的Runnable对象
 */
class GuideShowRunnable implements Runnable
{
    // 外部类的引用，用于访问外部类的成员变量
    final ChicangGuidePopup guide;
    
    GuideShowRunnable(ChicangGuidePopup context)
    {
        this.guide = context;
    }
    
    @Override
    public void run()
    {
        // Posted by scheduleShow; runs on the anchor view's thread after the delay.
        guide.showPopup();
    }
}
