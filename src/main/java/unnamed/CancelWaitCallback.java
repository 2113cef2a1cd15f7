package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.Map;

/**
 * The answer to leaving the video queue: its fields are only logged; an error is dropped.
 */
public class CancelWaitCallback implements CallBackInterface {
	final TztSingleSelfVideoActivity activity;

	public CancelWaitCallback(TztSingleSelfVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnError(Object context, HS2013 HScpar, String ErrorMessage) {
	}

	@Override
	public void OnAns(Object context, HS2013 HScpar, HS2013 HSpar) {
		for (Map.Entry<String, NameValue> entry : HSpar.mHS2013.entrySet()) {
			NameValue item = entry.getValue();
			Log.e("DealData", item.Name + "=" + new String(item.Value));
		}
	}
}
