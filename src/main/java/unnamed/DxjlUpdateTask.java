/*
 * Applies a DxjlResult to a FenshiDXJLComponent. A successful reply sets the component's list type
 * from its web type. The stock list is shown only when that list type equals the selected type and
 * the list is non-empty.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.FenshiDXJLComponent;

import java.util.List;

public class DxjlUpdateTask implements Runnable {
	
	final FenshiDXJLComponent component;
	final DxjlResult result;
	
	public DxjlUpdateTask(FenshiDXJLComponent component, DxjlResult result) {
		this.component = component;
		this.result = result;
	}

	@Override
	public void run() {
		String status = result.getStatus();
		String webType = result.getWebType();
		// "all" maps to 0 and "selfstock" to 1; any other status or web type keeps the previous
		// list type for the check below.
		if ("success".equals(status)) {
			if ("all".equals(webType)) {
				FenshiDXJLComponent.setListType(component, 0);
			} else if ("selfstock".equals(webType)) {
				FenshiDXJLComponent.setListType(component, 1);
			}
		}
        if (FenshiDXJLComponent.getListType(component) == FenshiDXJLComponent.getSelectedType(component)) {
            List<StockItem> list = result.getStockList();
            if (list != null && list.size() > 0) {
            	FenshiDXJLComponent.showList(component, list);
            }
        }
	}
	
}
