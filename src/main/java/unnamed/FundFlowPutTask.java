/*
 * Stores one received table in the component's cache under its key. If the component is showing,
 * it merges all cached tables into a new model and hands that to the view.
 */
package unnamed;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowPutTask implements Runnable {
    final BanKuaiFundFlowComponent component;
    final String key;
    final TableData data;

    public FundFlowPutTask(BanKuaiFundFlowComponent component, String s, TableData tableData) {
        this.component = component;
        this.key = s;
        this.data = tableData;
    }

    @Override
    public void run() {
        // The cache is updated even while the component is hidden, so a later merge includes this
        // table.
        BanKuaiFundFlowComponent.getDataCache(component).put(key, data);
        if (BanKuaiFundFlowComponent.isShowing(component)) {
            TableData mergedData = BanKuaiFundFlowComponent.mergeTableData(component,
                    BanKuaiFundFlowComponent.getDataCache(component));
            FundFlowDataModel model = new FundFlowDataModel(mergedData);
            BanKuaiFundFlowComponent.getFundFlowView(component).setFundFlowDataModel(model);
        }
    }
}
