/*
 * Before each edit, the watched text is stored in the RzrqZxMqhk screen through
 * setTextBeforeChange. The on-change and after-change callbacks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class MqhkPriceTextWatcher implements TextWatcher {
	final RzrqZxMqhk mqhk;

	public MqhkPriceTextWatcher(RzrqZxMqhk mqhk) {
		this.mqhk = mqhk;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		RzrqZxMqhk.setTextBeforeChange(mqhk, s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
