/*
 * Response callback for a PushService request that ignores every response.
 */
package unnamed;

class PushStatusCallback extends AbstractCallback<String> {
	
	PushStatusCallback(PushService pushservice) {
		super();
		owner = pushservice;
	}

	@Override
	public void onResponse(int i, HttpRequestResult<String> httpresponse) {
	}

	final PushService owner;
}
