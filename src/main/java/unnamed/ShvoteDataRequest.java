/*
 * Network client that asks for data tied to the manager's current selection and turns the reply
 * into a list adapter on that manager. request sends the selected entry's code and sub-name, and
 * receive keeps the reply's 2102 data as the response names. Because the manager holds all of this
 * state, setSelectedIndex must run before request for the new choice to be sent.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.xgsgnew.BaseNetWorkClient;
import com.evtanix.android.weituo.shvote.ShvotePasswordManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class ShvoteDataRequest extends BaseNetWorkClient {
    final ShvotePasswordManager passwordManager;
    public ShvoteDataRequest(ShvotePasswordManager _passwordManager){
        passwordManager=_passwordManager;
    }
    @Override
    public void request() {
		int mRequestID = passwordManager.FRAME_ID;

		RequestParam param = RequestParamFactory.create();
		// Control fields are added only when names, sub-names and a selection all exist; otherwise
		// the request goes out without them. Codes and sub-names are both read at the selected
		// index.
		if (ShvotePasswordManager.getNames(passwordManager) != null && ShvotePasswordManager.getSubNames(passwordManager) != null
				&& ShvotePasswordManager.getSelectedIndex(passwordManager) != -1) {
			String[] value = ShvotePasswordManager.getCodes(passwordManager);
			param.putCtrl(2108, value[ShvotePasswordManager.getSelectedIndex(passwordManager)]);
			String[] vChannel = ShvotePasswordManager.getSubNames(passwordManager);
			param.putCtrl(2106, vChannel[ShvotePasswordManager.getSelectedIndex(passwordManager)]);
		}
		MiddlewareProxy.request(mRequestID, 22317, getInstanceid(), param.build());
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			ShvotePasswordManager.setResponseNames(passwordManager, ((StuffTableStruct) struct).getData(2102));
			if (ShvotePasswordManager.getResponseNames(passwordManager) != null) {
				ShvotePasswordManager.setAdapter(passwordManager, passwordManager.new StringArrayAdapter(ShvotePasswordManager.getResponseNames(passwordManager)));
			}
		}
}
}
