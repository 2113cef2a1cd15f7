/*
 * Runnable that opens a single-choice list of the page's product names with the checked index
 * preselected. Item picks and the cancel button go to one listener, which can tell them apart by
 * the which argument.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.jt.JinTongZHBCPage;

public class ZhbcProductChoiceTask implements Runnable {
	final JinTongZHBCPage page;

	public ZhbcProductChoiceTask(JinTongZHBCPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
		builder.setTitle("请选择产品");
		builder.setSingleChoiceItems(JinTongZHBCPage.getProductNames(page), JinTongZHBCPage.getCheckedIndex(page),
				JinTongZHBCPage.getChoiceListener(page));
		builder.setNegativeButton("取消", JinTongZHBCPage.getChoiceListener(page));
		builder.show();
	}
}
