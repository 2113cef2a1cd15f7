/*
 * Handles a row's query button. It loads that row's values into the owner's shared agreement info,
 * creating it if absent, then sends a request through the owner's request helper keyed by the
 * row's contract code.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

class FillAndQueryClickListener implements View.OnClickListener {
    final AutoOptionAdapter parent;
    final int position;

    FillAndQueryClickListener(AutoOptionAdapter autooptionadapter, int positioin) {
        this.parent = autooptionadapter;
        this.position = positioin;
    }

    // 填充界面并请求
    @Override
    public void onClick(View v) {
        StockOptionXQAuto owner = parent.owner;
        if(StockOptionXQAuto.getAgreementInfo(owner) == null){
            StockOptionXQAuto.setAgreementInfo(owner, new StockOptionXQAuto.AgreementInfo());
        }
        StockOptionXQAuto.getAgreementInfo(owner).contractCode=parent.mTable.getData(position,3950);
        StockOptionXQAuto.getAgreementInfo(owner).strategy=parent.mTable.getData(position, 2682);
        StockOptionXQAuto.getAgreementInfo(owner).strategyValue=parent.mTable.getData(position,2658);
        StockOptionXQAuto.getAgreementInfo(owner).quantity=parent.mTable.getData(position,3016);
        StockOptionXQAuto.getAgreementInfo(owner).title = parent.mTable.getData(position, 3916);
        // The request body is newline-separated key=value pairs. ctrlcount gives the number of
        // control entries that follow, here two, and the second entry's value is the contract code
        // stored just above.
        StockOptionXQAuto.getRequestHelper(owner).sendRequest(3619, 22002, "ctrlcount=2\nctrlid_0=34321\nctrlvalue_0=1315\nctrlid_1=2102\nctrlvalue_1=" + StockOptionXQAuto.getAgreementInfo(owner).contractCode);
    }
}
