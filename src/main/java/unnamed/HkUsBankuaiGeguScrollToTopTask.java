package unnamed;

import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiGeguContainer;

public class HkUsBankuaiGeguScrollToTopTask implements Runnable {
	private final HkUsBankuaiGeguContainer container;
	
	public HkUsBankuaiGeguScrollToTopTask(final HkUsBankuaiGeguContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		// Notifies the container first, then jumps the list to its first row.
		HkUsBankuaiGeguContainer.onScrollToTop(container);
		HkUsBankuaiGeguContainer.getGeguView(container).listView.setSelection(0);
	}

}
