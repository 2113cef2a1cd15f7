/*
 * When a dialog is dismissed, resets the page input for any non-zero request code. For code 3006
 * it first clears the page's special-request flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageDismissListener3 implements DialogInterface.OnDismissListener {

	final GuoZhaiJiaoYiPage page;
	final int requestCode;

	public PageDismissListener3(GuoZhaiJiaoYiPage page, int requestCode) {
		this.page = page;
		this.requestCode = requestCode;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.requestCode == 3006){
			GuoZhaiJiaoYiPage.setSpecialRequest(page, false);
			GuoZhaiJiaoYiPage.resetInput(page);
		}else if (this.requestCode!=0){
			GuoZhaiJiaoYiPage.resetInput(page);
		}
	}

}
