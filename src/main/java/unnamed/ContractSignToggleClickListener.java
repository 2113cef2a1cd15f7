/*
 * Click handler that advances the sign page by one step and then shows the new step, using one of
 * two display paths chosen by mode.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 按钮点击监听器，步骤加一后按模式更新步骤或显示步骤视图。
 */
public class ContractSignToggleClickListener implements View.OnClickListener {
    final YhlcContractSign sign;

    /**
     * 构造监听器。
     *
     * @param sign 所属签约页面
     */
    public ContractSignToggleClickListener(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(View v) {
        // The increment happens first, so the step shown is the one after the current step; for
        // example, step 0 becomes 1 before display.
        YhlcContractSign.incrementStep(sign);
        // Mode 10000 uses showStepOf; every other mode uses showStepViewOf with the same step.
        if (YhlcContractSign.getMode(sign) == 10000) {
            YhlcContractSign.showStepOf(sign,
                    YhlcContractSign.getStep(sign));
        } else {
            YhlcContractSign.showStepViewOf(sign,
                    YhlcContractSign.getStep(sign));
        }
    }
}
