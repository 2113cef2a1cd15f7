/*
 * Runnable that opens a single-choice list of the page's portfolio codes, with the page's checked
 * index preselected. Picking an item goes to the portfolio choice listener, while the cancel
 * button goes to the general choice listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.jt.JinTongZHBCPage;

public class ZhbcPortfolioChoiceTask implements Runnable {
	final JinTongZHBCPage page;

	public ZhbcPortfolioChoiceTask(JinTongZHBCPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
		builder.setTitle("请选择组合代码");
		// The same checked index is shared with the product list dialog.
		builder.setSingleChoiceItems(JinTongZHBCPage.getPortfolioCodes(page), JinTongZHBCPage.getCheckedIndex(page),
				JinTongZHBCPage.getPortfolioChoiceListener(page));
		builder.setNegativeButton("取消", JinTongZHBCPage.getChoiceListener(page));
		builder.show();
	}
}
