package unnamed;

class PushStatusCallback extends AbstractCallback<String> {
	
	PushStatusCallback(PushService pushservice) {
		super();
		owner = pushservice;
	}

	@Override
	public void onResponse(int i, HttpResponse3<String> httpresponse) {
	}

	final PushService owner;
}
