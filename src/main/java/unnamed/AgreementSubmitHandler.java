/*
 * Main-looper handler for AgreementSubmitRequest. A timeout releases the request, and a successful
 * submission saves the agreement through a new AgreementSaver using the request's session info.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 提交协议的 handler
 */
class AgreementSubmitHandler extends Handler {
	static final int MSG_TIMEOUT = 1;
	static final int MSG_SAVE_AGREEMENT = 2;

	final AgreementSubmitRequest owner;

	AgreementSubmitHandler(AgreementSubmitRequest request, Looper looper) {
		super(looper);
		owner = request;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TIMEOUT:
				owner.unregisterAndCancel();
				break;

			// 提交成功，保存协议
			case MSG_SAVE_AGREEMENT:
				new AgreementSaver().saveAgreement(owner.sessionInfo);
				break;

			default:
				break;
		}
	}
}
