/*
 * Dialog button handler for the product info query control that dismisses the clicked dialog and
 * nothing more. The query reference is stored but unused, and which is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcProductInfoQuery;

/**
 * 对话框按钮监听器，点击后关闭对话框。
 */
public class ProductQueryDismissClickListener implements DialogInterface.OnClickListener {
    final YhlcProductInfoQuery query;

    /**
     * 构造监听器。
     *
     * @param query 所属产品信息查询控件
     */
    public ProductQueryDismissClickListener(YhlcProductInfoQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
