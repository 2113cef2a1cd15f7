/*
 * Fetches the xgsg rule text with request 20445 and an empty body, then posts it to the rule as a
 * notice after decoding it from Base64 into GB2312 text.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.text.TextUtils;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;
import com.evtanix.middleware.MiddlewareProxy;

public class XgsgRuleTask extends RequestHandler {
	
	final XgsgPLNewRule rule;

	public XgsgRuleTask(XgsgPLNewRule xgsgRule) {
		this.rule = xgsgRule;
	}

	@Override
	public void receive(StuffBaseStruct message) {
		if (message instanceof StuffTextStruct) {
			StuffTextStruct msg = (StuffTextStruct) message;
			String result = msg.getContent();
			// Empty content skips decoding and is still posted.
			if(!TextUtils.isEmpty(result)){
				try {
					// A trailing %3d makes every %3d become = before decoding; if decoding throws,
					// the text as it stood at that point is posted instead.
					if (result.endsWith("%3d")) {
						result = result.replace("%3d", "=");
					}
					byte[] data = Base64.decode(result, 0);
					result = new String(data, "gb2312");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			rule.post(new RuleTextRunnable(this, result));
		}
	}
	
	@Override
	public void request() {
		MiddlewareProxy.request(3846, 20445, allocateId(), "");
	}
}
