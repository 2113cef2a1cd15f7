/*
 * Posts a price-reporting task to the page after each completed edit. The other two text callbacks
 * are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageTextWatcher implements TextWatcher {

	final GuoZhaiJiaoYiPage page;
	
	public PageTextWatcher(GuoZhaiJiaoYiPage page) {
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
		// Posting defers the page update until after the current text-change callback has
		// returned.
		page.post(new PageTextPostRunnable(this, s));
	}

}
