/*
 * On confirm, reads the two credit inputs and scales them to base units when needed. It sends
 * three control values (their sum, the minimum and the maximum) through owner.request0, then
 * clears both inputs and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqEdtzForW;

//提交请求并关闭对话框
public class EdtzConfirmClickListener implements View.OnClickListener {
	final RzrqEdtzForW owner;
	final Dialog dialog;

	public EdtzConfirmClickListener(RzrqEdtzForW owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		if(dialog != null) {
			StringBuffer requeststring = new StringBuffer();
			// parseDouble throws NumberFormatException on empty or non-numeric text, so both
			// inputs must hold numbers before confirm.
			double maxCreditSize = Double.parseDouble(RzrqEdtzForW.getMaxCreditInput(owner).getText().toString());
			double minCreditSize = Double.parseDouble(RzrqEdtzForW.getMinCreditInput(owner).getText().toString());
			// Unit type 1 means the inputs are in units of ten thousand. Example: max 2 and min 1
			// become 20000 and 10000.
			if(RzrqEdtzForW.getUnitType(owner)==1){
				maxCreditSize=maxCreditSize*10000;
				minCreditSize=minCreditSize*10000;
			}
			int  maxCount=3;
			// Continuing the example, control 6221 receives 30000, formatted with the owner's
			// amount format like the other two values.
			double creditSize_7br = maxCreditSize+minCreditSize;
			requeststring.append("ctrlcount=").append(maxCount);
			requeststring.append("\nctrlid_0=").append(6221).append("\nctrlvalue_0=").append(RzrqEdtzForW.getAmountFormat(owner).format(creditSize_7br));
			requeststring.append("\nctrlid_1=").append(6214).append("\nctrlvalue_1=").append(RzrqEdtzForW.getAmountFormat(owner).format(minCreditSize));
			requeststring.append("\nctrlid_2=").append(6220).append("\nctrlvalue_2=").append(RzrqEdtzForW.getAmountFormat(owner).format(maxCreditSize));

			owner.request0(requeststring.toString());
		
			// The inputs are cleared only after the request string is built, since building it
			// reads them.
			RzrqEdtzForW.getMaxCreditInput(owner).setText("");
			RzrqEdtzForW.getMinCreditInput(owner).setText("");
			dialog.dismiss();
		}		
	}
}
