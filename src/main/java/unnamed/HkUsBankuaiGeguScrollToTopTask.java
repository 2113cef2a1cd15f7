package unnamed;

import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiGeguContainer;

public class HkUsBankuaiGeguScrollToTopTask implements Runnable {
	private final HkUsBankuaiGeguContainer container;
	
	public HkUsBankuaiGeguScrollToTopTask(final HkUsBankuaiGeguContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		// Requests the list again for the new user first, then jumps the list to its first row.
		HkUsBankuaiGeguContainer.getGeguView(container).request();
		HkUsBankuaiGeguContainer.getGeguView(container).getRefreshableView().setSelection(0);
	}

}
