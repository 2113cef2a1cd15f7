/*
 * Turns the raw byte response of the sales department request into messages for the page's
 * handler. On success, the body is parsed into the page's departmentList and the result code goes
 * into the message bundle. Failures send only a code, with no bundle. No message is sent while the
 * page has no handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.evtanix.android.weituo.component.SalesDepartmentListPage;
import com.yolanda.nohttp.error.NetworkError;

public class SalesDeptRequestCallback extends AbstractCallback<byte[]> {
	final SalesDepartmentListPage page;

	public SalesDeptRequestCallback(SalesDepartmentListPage salesDepartmentListPage) {
		this.page = salesDepartmentListPage;
	}

	@Override
	public void onSuccess(int what, HttpRequestResult<byte[]> response) {
		int cmd;
		byte[] buffer = response.getData();
		if (buffer == null || buffer.length <= 0) {
			// An empty or null body skips parsing, so departmentList keeps whatever it held before
			// and the code is -9999.
			cmd = -9999;
		} else {
			SalesDepartmentListPage.ParseResult result = SalesDepartmentListPage.parseResponse(this.page, buffer);
			this.page.departmentList = result.getDepartments();
			cmd = result.getResultCode();
		}
		Message msg;
		Bundle bundle;
		// The message's what is 1 when a list is present and 0 otherwise; for example, an empty
		// body with no earlier list sends what 0 with result_code -9999.
		if (this.page.departmentList != null) {
			msg = Message.obtain();
			bundle = new Bundle();
			bundle.putInt("result_code", cmd);
			msg.setData(bundle);
			msg.what = 1;
			if (SalesDepartmentListPage.getHandler(this.page) != null) {
				SalesDepartmentListPage.getHandler(this.page).sendMessage(msg);
			}
		} else if (this.page.departmentList == null) {
			msg = Message.obtain();
			bundle = new Bundle();
			bundle.putInt("result_code", cmd);
			msg.what = 0;
			msg.setData(bundle);
			if (SalesDepartmentListPage.getHandler(this.page) != null) {
				SalesDepartmentListPage.getHandler(this.page).sendMessage(msg);
			}
		}
	}

	@Override
	public void onFailure(int what, HttpRequestResult<byte[]> response) {
		Exception error = response.getException();
		Message msg = Message.obtain();
		// A NetworkError is reported as what 3, and any other exception as what 2, before the
		// superclass handling runs.
		if (error instanceof NetworkError) {
			msg.what = 3;
			if (SalesDepartmentListPage.getHandler(this.page) != null) {
				SalesDepartmentListPage.getHandler(this.page).sendMessage(msg);
			}
		} else {
			msg.what = 2;
			if (SalesDepartmentListPage.getHandler(this.page) != null) {
				SalesDepartmentListPage.getHandler(this.page).sendMessage(msg);
			}
		}
		super.onFailure(what, response);
	}
}
