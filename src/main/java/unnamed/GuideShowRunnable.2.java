package unnamed;

/**
 * Posted with a delay by scheduleShow, and runs showGuide on the anchor's thread.
 */
class GuideShowRunnable implements Runnable{
	
	final GuidePopupHelper helper;
	
	GuideShowRunnable(GuidePopupHelper hp) {
		this.helper = hp;
	}

	@Override
	public void run() {
		helper.showGuide();
	}

}
