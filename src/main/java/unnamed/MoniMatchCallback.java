package unnamed;

class MoniMatchCallback implements LoginListener {

	MoniMatchCallback(MoniMatchClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void showMessage(String title, String message) {
	}

	@Override
	public void onResult(int funcId, PageData pageData) {
		// Only function id 5 acts. The action is posted to the match view so it runs on the UI
		// thread.
		if (funcId == 5) {
			Action action = new ActionRequest2(1, 5001);
			clickListener.matchView.post(new ExecuteActionRunnable2(this, action));
		}
	}

	final MoniMatchClickListener clickListener;

}
