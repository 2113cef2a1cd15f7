/*
 * Deferred show step for a guide. When run, it calls showGuide on the helper if that constructor
 * was used, and otherwise calls showPopup on the ChicangGuidePopup.
 */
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
        this.helper = null;
        this.guide = context;
    }
    
    @Override
    public void run()
    {
        if (helper != null) {
            runForGuidePopupHelper();
            return;
        }
        guide.showPopup();
    }


	final GuidePopupHelper helper;

	GuideShowRunnable(GuidePopupHelper hp) {
		this.guide = null;
		this.helper = hp;
	}

	private void runForGuidePopupHelper() {
		helper.showGuide();
	}
}
