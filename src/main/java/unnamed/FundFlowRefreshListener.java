/*
 * Holds only the component and passes every click to BanKuaiFundFlowComponent.requestRefresh.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

/** FundFlowRefreshListener - 点击事件：请求刷新 */
public class FundFlowRefreshListener implements View.OnClickListener {
    final BanKuaiFundFlowComponent component;

    public FundFlowRefreshListener(BanKuaiFundFlowComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        BanKuaiFundFlowComponent.requestRefresh(component);
    }
}
