/*
 * Submit listener: a click closes the owner's dialog if one is set, copies the three input fields
 * into the owner's agreement info, then commits through the request helper.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class StockOptionXQAutoSubmitClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;

    public StockOptionXQAutoSubmitClickListener(StockOptionXQAuto owner) {
        this.owner = owner;
    }

    // 用输入框内容更新协议信息后提交
    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        // The fields are copied before commit, so the submitted request carries the text exactly
        // as typed at click time, untrimmed and unchecked.
        StockOptionXQAuto.getAgreementInfo(owner).strategy = StockOptionXQAuto.getStrategyInput(owner).getText().toString();
        StockOptionXQAuto.getAgreementInfo(owner).strategyValue = StockOptionXQAuto.getStrategyValueInput(owner).getText().toString();
        StockOptionXQAuto.getAgreementInfo(owner).quantity = StockOptionXQAuto.getQuantityInput(owner).getText().toString();
        StockOptionXQAuto.getRequestHelper(owner).commit();
    }
}
