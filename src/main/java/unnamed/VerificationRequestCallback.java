/*
 * Request object for a MicroLoanVerification page that builds a control request from the page's
 * permission info and handles the control data that comes back. request() fills functionId,
 * requestCode and requestParam through initRequest before the base request runs; onCtrlData reads
 * three controls from the reply and either makes the page jump by result or posts a message to the
 * page's handler.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import android.os.Message;

import com.evtanix.android.weituo.microloan.MicroLoanVerification;
import com.evtanix.middleware.MiddlewareProxy;

public class VerificationRequestCallback extends BaseStuffPage {
    final MicroLoanVerification verification;

    @Override
    public void onCtrlData(StuffCtrlStruct netdatamessage) {
        if (netdatamessage != null) {
            // s2 picks the path, s1 carries the score and s becomes the message object.
            String s = netdatamessage.getCtrlContent(0x8f7a);
            String s1 = netdatamessage.getCtrlContent(0x8f7b);
            String s2 = netdatamessage.getCtrlContent(0x8f7c);
            // Only the exact string "1" jumps; null or any other value takes the message path.
            if ("1".equals(s2)) {
                MicroLoanVerification.jumpByResult(verification);
            } else {
                // A missing score leaves the page's score unchanged; an unparsable one, for
                // example "abc", prints the trace and also leaves it unchanged.
                if (s1 != null) {
                    try {
                        MicroLoanVerification.setScore(verification, Double.valueOf(s1).doubleValue());
                    } catch (NumberFormatException numberformatexception) {
                        numberformatexception.printStackTrace();
                    }
                }
                // what is 2 by default and 4 when the property microloan_verification_result_rule
                // equals 10000; the property's default of 0 gives 2.
                int i = 2;
                if (MiddlewareProxy.getFunctionManager().getProperty("microloan_verification_result_rule", 0) == 10000) {
                    i = 4;
                }
                Message message = Message.obtain();
                message.what = i;
                // s is sent as it is, so it may be null.
                message.obj = s;
                MicroLoanVerification.getHandler(verification).sendMessage(message);
            }
        }
    }

    @Override
    public void initViews() {
        // Runs in the base constructor, before the page is known; the request values are set by
        // initRequest when request() runs.
    }

    @Override
    public void request() {
        // Must run before super.request() so the base request sees the fields set here.
        initRequest();
        super.request();
    }

    public void initRequest() {
        functionId = 0xa29;
        requestCode = 0x5414;
        // One control, id 32656, whose value is the permission info's request value, or empty when
        // there is no permission info.
        requestParam = String.format("ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0=%s", new Object[]{
            MicroLoanVerification.getPermissionInfo(verification) == null ? "" : MicroLoanVerification.getPermissionInfo(verification).getRequestValue()
        });
    }

    public VerificationRequestCallback(MicroLoanVerification microloanverification) {
        // Assigned after the base constructor has run, so verification is still null while
        // initViews executes.
        verification = microloanverification;
    }
}
