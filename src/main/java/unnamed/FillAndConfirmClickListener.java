/*
 * Handles a row's delete button. It copies the clicked row's fields into the owner's shared
 * agreement info, creating that object on first use, then opens a confirmation dialog listing the
 * same values. The deletion itself is left to the dialog's confirm listener. That listener
 * receives this object, so it can reach the same adapter and row position.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

class FillAndConfirmClickListener implements View.OnClickListener {
    final AutoOptionAdapter parent;
    final int position;

    FillAndConfirmClickListener(AutoOptionAdapter autooptionadapter, int positioin) {
        this.parent = autooptionadapter;
        this.position = positioin;
    }

    // 弹出对话框进行行权规则删除
    @Override
    public void onClick(View v) {
        StockOptionXQAuto owner = parent.owner;
        // The agreement info is created once and then reused. Each click therefore overwrites the
        // fields left by the previously clicked row.
        if(StockOptionXQAuto.getAgreementInfo(owner) == null){
            StockOptionXQAuto.setAgreementInfo(owner, new StockOptionXQAuto.AgreementInfo());
        }
        StockOptionXQAuto.getAgreementInfo(owner).contractCode=parent.mTable.getData(position,3950);
        StockOptionXQAuto.getAgreementInfo(owner).strategy=parent.mTable.getData(position, 2682);
        StockOptionXQAuto.getAgreementInfo(owner).strategyValue=parent.mTable.getData(position,2658);
        StockOptionXQAuto.getAgreementInfo(owner).title=parent.mTable.getData(position, 3916);
        StockOptionXQAuto.getAgreementInfo(owner).quantity=parent.mTable.getData(position,3016);

        // The dialog text lists values from the same row. Its confirm button is handled by
        // XqAutoDeleteConfirmClickListener.
        StockOptionXQAuto.showConfirmDialog(owner, "自动行权协议删除",
                "合约名称：" + this.parent.mTable.getData(position, 3916)
                        + "\n" +"合约编号："+parent.mTable.getData(position ,3950)+ "\n行权策略：" + this.parent.mTable.getData(position, 2682)
                        + "\n行权策略值：" + this.parent.mTable.getData(position, 2658)
                        + "\n协议数量：" + this.parent.mTable.getData(position, 3016),
                new XqAutoDeleteConfirmClickListener(this));
    }
}
