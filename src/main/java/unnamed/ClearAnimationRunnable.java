/*
 * Stops any running animation on the loading view of the page that the refresh animator belongs
 * to.
 */
package unnamed;

import com.evtanix.android.weituo.component.SalesDepartmentListPage;

public class ClearAnimationRunnable implements Runnable {
	final SalesDepartmentListPage.RefreshAnimator animator;

	public ClearAnimationRunnable(SalesDepartmentListPage.RefreshAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		// The loading view is looked up twice, and a null result skips the clear so nothing is
		// called on a missing view.
		if (SalesDepartmentListPage.getLoadingView(this.animator.page) != null) {
			SalesDepartmentListPage.getLoadingView(this.animator.page).clearAnimation();
		}
	}
}
