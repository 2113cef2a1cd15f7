/*
 * Refresh button handler. It empties the screen's apply table and then re-sends its list request,
 * so the old rows are cleared before the request goes out.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

/**
 * 刷新按钮，单击响应事件的回调函数
 */

public class ApplyRefreshClickListener implements View.OnClickListener {
	final WeituoStockApply apply;

	public ApplyRefreshClickListener(WeituoStockApply weituoStockApply) {
		this.apply=weituoStockApply;
	}
	/**单击操作*/
    @Override
    public void onClick(View v) {
        WeituoStockApply.getApplyTable(apply).clear();
        // 发送列表请求
        WeituoStockApply.getListRequest(apply).request();
    }
}
