/*
 * After each completed edit, posts a task to the page that reports the amount text later. The
 * before-change and during-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageTextChangeWatcher implements TextWatcher {

	final GuoZhaiJiaoYiPage page;
	
	public PageTextChangeWatcher(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit posts its own task, so fast typing queues several calls, each reading the text
		// current at its run time.
		page.post(new PageTextChangeRunnable(this, s));
	}

}
