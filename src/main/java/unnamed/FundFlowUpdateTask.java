/*
 * Pushes one FundFlowData snapshot and its unit into a FundFlowComponent: the flow view and the
 * unit title are updated together, and the detail view, when present, gets the same data.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.data.FundFlowData;
import com.evtanix.android.component.fenshitab.component.FundFlowComponent;
import com.evtanix.android.component.fenshitab.view.FundTitle;

public class FundFlowUpdateTask implements Runnable {
	
	final FundFlowComponent component;
	final FundFlowData flowData;
	final int unit;
	
	public FundFlowUpdateTask(FundFlowComponent component, FundFlowData flowData, int unit) {
		this.component = component;
		this.flowData = flowData;
		this.unit = unit;
	}

	@Override
	public void run() {
		// The flow view gets data only if the unit view also exists, so its numbers and the
		// FUND_FLOW unit label are always updated as a pair.
		if (FundFlowComponent.getFlowView(component) != null) {
			if (FundFlowComponent.getUnitView(component) != null) {
				FundFlowComponent.getFlowView(component).setFlowData(flowData);
				FundFlowComponent.getUnitView(component).onUnitChanged(FundTitle.FUND_FLOW, unit);
			}
		}
		if (FundFlowComponent.getFlowDetailView(component) != null) {
			FundFlowComponent.getFlowDetailView(component).setFlowData(flowData);
		}
	}
	
}
