/*
 * Sends one query when the page's code field reaches exactly six characters. The page's allowQuery
 * flag works as a latch: any length below six reopens it, and the six-character branch closes it,
 * rebuilds the request parameters around the code, sends them through MiddlewareProxy and posts
 * message 9 to the page handler.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

public class CodeInputWatcher implements TextWatcher {
	final XtlcRg page;
	
	public CodeInputWatcher(final XtlcRg page) {
		this.page=page;
	}
	
	@Override
	public void afterTextChanged(final Editable editable) {
		if (page.codeEdit.getText() != null) {
			final String code = page.codeEdit.getText().toString();
			if (code.length() < 6) { //输入内容不足六位
				page.allowQuery = true;
			}
			// Example: with five characters the latch is open; typing a sixth sends one request
			// and closes it. Six characters with the latch closed, or any other length, clear
			// nameView.
			if (code.length() == 6 && page.allowQuery) {
				page.allowQuery = false;
				XtlcRg.getRequestParam(page).clear();
				XtlcRg.setRequestParam(page, RequestParamFactory.create(ParamEnum.Reqtype, "262144"));
				XtlcRg.getRequestParam(page).put(36676, code);
				XtlcRg.getInputHelper(page).reset();
				MiddlewareProxy.request(3193, XtlcRg.getFrameId(), page.getInstanceId(), XtlcRg.getRequestParam(page).toRequestString());
				XtlcRg.getHandler(page).sendEmptyMessage(9);
			} else {
				page.nameView.setText("");
			}
		}
	}
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
		//DO Nothing
	}
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		//DO Nothing
	}
	
}
