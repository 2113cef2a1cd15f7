/*
 * Clears the page's input on click. PageDismissListener3 calls the same resetInput when dialogs
 * with a non-zero request code are dismissed.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	
	public PageClickListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		GuoZhaiJiaoYiPage.resetInput(page);
	}

}
