/*
 * Builds the submit request for the owner page from its source data, the account id and its
 * current product and type choices, sends it, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgGd;

/**
 * 提交按钮的点击响应，组装并发送请求后关闭弹窗
 */
public class RgGdSubmitListener implements android.view.View.OnClickListener {

    final OTCRgGd owner;

    final String accountId;

    final Dialog dialog;

    public RgGdSubmitListener(OTCRgGd owner, String accountId, Dialog dialog) {
        this.owner = owner;
        this.accountId = accountId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Ids and values pair by position, seven each; reordering one array without the other
        // sends values under the wrong ids.
        int[] ids = new int[]{
                36685,
                36676,
                36725,
                36726,
                36727,
                36728,
                36729
        };
        // Product code and extra fall back to an empty string when their arrays are null, but the
        // type code array has no such check and must be set; indexes come from the page's current
        // choices.
        String[] values = new String[]{
                OTCRgGd.getSourceData(owner).getData(0, 2631),
                OTCRgGd.getSourceData(owner).getData(0, 2606),
                accountId,
                OTCRgGd.getProductCodes(owner) == null ?
                        "" : OTCRgGd.getProductCodes(owner)[OTCRgGd.getProductIndex(owner)],
                OTCRgGd.getSelectedValue(owner),
                OTCRgGd.getTypeCodes(owner)[OTCRgGd.getTypeIndex(owner)],
                OTCRgGd.getProductExtras(owner) == null ?
                        "" : OTCRgGd.getProductExtras(owner)[OTCRgGd.getProductIndex(owner)]
        };
        owner.request0(22297, RequestParamFactory.create(ids, values).build());
        dialog.dismiss();
    }
}
