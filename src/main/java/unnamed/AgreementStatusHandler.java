/*
 * Runs on the looper the request passes in (the main looper in AgreementStatusRequest) and turns
 * that request's messages into actions. A timeout releases the request; the two result codes
 * either save the agreement at once or submit it first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 查询协议的 handler
 */
class AgreementStatusHandler extends Handler {
	static final int MSG_TIMEOUT = 1;
	static final int MSG_SAVE_AGREEMENT = 2;
	static final int MSG_SUBMIT_AGREEMENT = 3;

	final AgreementStatusRequest owner;

	AgreementStatusHandler(AgreementStatusRequest request, Looper looper) {
		super(looper);
		owner = request;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TIMEOUT:
				owner.unregisterAndCancel();
				break;

			// 服务器存在协议
			case MSG_SAVE_AGREEMENT:
				new AgreementSaver().saveAgreement(owner.sessionInfo);
				break;

			// 服务器不存在协议
			case MSG_SUBMIT_AGREEMENT:
				new AgreementSubmitRequest(owner.sessionInfo).request();
				break;

			default:
				break;
		}
	}
}
