/*
 * Collapses the owner's operation bar when the owner's touch state is 0, then redraws, and
 * dismisses the top bar if the bar stayed collapsed.
 */
package unnamed;

class DelayedHideTask implements Runnable {
	private final KlineUnit owner;

	DelayedHideTask(KlineUnit klineUnit) {
		this.owner = klineUnit;
	}

	@Override
	public void run() {
		if (this.owner.operationBar != null && this.owner.getTouchState() == 0) {
			this.owner.operationBar.setExpanded(false);
			this.owner.refreshView();
			if (!this.owner.operationBar.isExpanded()) {
				this.owner.dismissTopBar();
			}
		}
	}
}
