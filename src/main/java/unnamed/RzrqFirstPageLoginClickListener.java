/*
 * Submits the account and password from the RzrqFirstPage login dialog. If either is empty, only a
 * toast is shown. Otherwise the account is saved on the page, both values are sent as one
 * two-control request under the page's instance id, and the dialog is closed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

//提交账号和密码
public class RzrqFirstPageLoginClickListener implements View.OnClickListener {
	final RzrqFirstPage page;
	final EditText accountText;
	final EditText passwordText;

	public RzrqFirstPageLoginClickListener(RzrqFirstPage page, EditText accountText, EditText passwordText) {
		this.page = page;
		this.accountText = accountText;
		this.passwordText = passwordText;
	}

	@Override
	public void onClick(View arg0) {
		StringBuffer sb = new StringBuffer("");
		final String desName = accountText.getText().toString();
		final String pass = passwordText.getText().toString();
		// Either field empty stops here and leaves the dialog open, so nothing is saved or sent.
		if(desName ==null||"".equals(desName)||pass==null || "".equals(pass)){
			Toast.makeText(page.getContext(), "账号或密码为空！",Toast.LENGTH_SHORT).show();
			return;
		}
		
		RzrqFirstPage.setSavedAccount(page, desName);
		int count=2;
		// For example, account A1 and password p give the lines ctrlcount=2, ctrlid_0=36611,
		// ctrlvalue_0=A1, ctrlid_1=36612, ctrlvalue_1=p, joined by \n.
		sb.append("ctrlcount=").append(count);
		sb.append("\nctrlid_0=").append(36611);
		sb.append("\nctrlvalue_0=").append(desName);
		sb.append("\nctrlid_1=").append(36612);
		sb.append("\nctrlvalue_1=").append(pass);
		
		MiddlewareProxy.request(2647,21430, RzrqFirstPage.getInstanceId(page), sb.toString());
		
		RzrqFirstPage.getDialog(page).dismiss();	
	}
}
