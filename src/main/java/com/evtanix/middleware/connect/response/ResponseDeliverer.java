/*
 * Intercepts incoming packages before normal dispatch. A StuffResourceStruct goes to
 * InteractManager.dealInteract together with the client, and that result is returned. Every other
 * package type yields false.
 */
package com.evtanix.middleware.connect.response;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.base.InteractManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.response.PackageDeliverer;

public class ResponseDeliverer extends PackageDeliverer {

	@Override
	public boolean interceptDispatch(StuffBaseStruct baseStruct,
			NetWorkClinet clinet) {
		if (baseStruct instanceof StuffResourceStruct) {
			return InteractManager.getInstance().dealInteract(
					(StuffResourceStruct) baseStruct, clinet);
		} else {
			return false;
		}
	}
}
