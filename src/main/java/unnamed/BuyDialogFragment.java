/*
 * Shows a purchase prompt built from a map of settings and runs an order flow from its buttons.
 * The constructor copies the title, message, codes, labels, SMS data, service type and action type
 * out of the map. The button listeners read these back through codeAt and the package-private
 * fields. For action type 4, the order button opens ServiceChoiceDialog, and that dialog's
 * positive button makes an AuthRequester send an auth request. The reply is parsed, posted as
 * message 10 to ResultHandler, and shown in a result dialog whose button may refresh the passport.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

public class BuyDialogFragment extends DialogFragment {
    /**
     * Keys of the constructor's map, each equal to its own index. Only slots 2 to 9 are read, so
     * keyIndexes[5] gives key 5, which holds the codes vector.
     */
    public static final int[] keyIndexes = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9
    };
    private Vector codes;
    private Vector labels;
    Vector smsContents;
    Vector smsNumbers;
    /**
     * Starts false and is only set to true, by an auth reply with code "0". Once true, it stays
     * true for every later reply handled by this fragment.
     */
    private boolean purchased;
    private ResultHandler resultHandler;
    int actionType;
    private String title;
    private String message;
    String serviceType;
    private String userId;

    /**
     * The map must hold an Integer under key 2, because unboxing a missing entry throws. The other
     * entries may be absent, which leaves their field null. The vectors created first are replaced
     * by whatever the map holds, and labelAt and codeAt cope with a null result.
     */
    public BuyDialogFragment(HashMap<Integer, Object> hashmap) {
        codes = new Vector();
        labels = new Vector();
        smsContents = new Vector();
        smsNumbers = new Vector();
        purchased = false;
        resultHandler = new ResultHandler();
        userId = MiddlewareProxy.getUserInfo() != null ? MiddlewareProxy.getUserInfo().getUserName() : null;
        actionType = ((Integer) hashmap.get(Integer.valueOf(keyIndexes[2]))).intValue();
        title = (String) hashmap.get(Integer.valueOf(keyIndexes[3]));
        message = (String) hashmap.get(Integer.valueOf(keyIndexes[4]));
        message = HexinUtils.formatString(message, userId);
        codes = (Vector) hashmap.get(Integer.valueOf(keyIndexes[5]));
        labels = (Vector) hashmap.get(Integer.valueOf(keyIndexes[6]));
        smsContents = (Vector) hashmap.get(Integer.valueOf(keyIndexes[7]));
        smsNumbers = (Vector) hashmap.get(Integer.valueOf(keyIndexes[8]));
        serviceType = (String) hashmap.get(Integer.valueOf(keyIndexes[9]));
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(labelAt(0), new InquiryClickListener(this))
            .setPositiveButton(labelAt(1), new OrderClickListener(this))
            .setNegativeButton(2131165208, new CancelClickListener(this))
            .create();
    }

    /**
     * Bounds-checked read that returns null for a null vector or for any index outside 0 to size -
     * 1. With two labels, labelAt(2) is therefore null rather than an exception.
     */
    private String labelAt(int i) {
        if (labels != null) {
            int j = labels.size();
            if (i >= 0 && i < j) {
                return (String) labels.elementAt(i);
            }
        }
        return null;
    }

    final String codeAt(int i) {
        if (codes != null) {
            int j = codes.size();
            if (i >= 0 && i < j) {
                return (String) codes.elementAt(i);
            }
        }
        return null;
    }

    public class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Only message 10 is handled. Its bundle carries the title, the message text and the
            // purchase result, and the result decides whether the OK button refreshes the
            // passport.
            switch (message.what) {
            default:
                return;

            case 10:
                String s2 = message.getData().getString("title");
                String s3 = message.getData().getString("msg");
                boolean flag = message.getData().getBoolean("result");
                (new AlertDialog.Builder(MiddlewareProxy.getUiManager().getActivity())).setTitle(s2).setMessage(s3).setPositiveButton(2131165230, new RefreshPassportClickListener(this, flag)).create().show();
                return;
            }
        }

        public ResultHandler() {
        }
    }

    class AuthRequester
        implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct datamessage) {
            // The instance id is released first, so it is freed even when the reply is not a
            // resource struct or not an XML document.
            InstanceIdManager.removeClientByInstance(requestId);
            if (datamessage instanceof StuffResourceStruct) {
                XmlNode xmlnode = MessageParser.parse(null, new ByteArrayInputStream(((StuffResourceStruct) datamessage).getBuffer()));
                if (xmlnode instanceof XmlDocument) {
                    XmlDocument document = (XmlDocument) xmlnode;
                    String s = document.getValues("code")[0];
                    String s1 = document.getValues("msg")[0];
                    // Example: for msg "<?xml ...><Msg>Done</Msg>" with code "0", i points at
                    // "<Msg>" and i + 5 skips its five characters, giving "Done". An empty or null
                    // msg is replaced by a default string resource only when the code is "0".
                    if (s1 != null && !"".equals(s1)) {
                        // Take the text between <Msg> and </Msg> from an XML reply
                        if ("0".equals(s) && s1.startsWith("<?xml")) {
                            int i = s1.indexOf("<Msg>");
                            if (i > -1) {
                                int j = s1.indexOf("</Msg>");
                                s1 = s1.substring(i + 5, j);
                            }
                        }
                    } else
                    if ("0".equals(s))
                        s1 = MiddlewareProxy.getUiManager().getActivity().getResources().getString(2131168038);
                    String s2 = MiddlewareProxy.getUiManager().getActivity().getResources().getString(2131165237);
                    if ("0".equals(s))
                        purchased = true;
                    // The result dialog is not built here. It is posted as message 10 to
                    // ResultHandler with the title resource, the message text and the purchase
                    // flag.
                    Message message = new Message();
                    message.what = 10;
                    message.getData().putString("title", s2);
                    message.getData().putString("msg", s1);
                    message.getData().putBoolean("result", purchased);
                    resultHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void request() {
        }

        /**
         * requestId is stored before sending so receive can release it; on QueueFullException
         * nothing is sent.
         */
        public void sendRequest(boolean flag) {
            int i = -1;
            try {
                i = InstanceIdManager.allocateInstanceId(this);
            }
            catch (QueueFullException queuefullexception) {
                queuefullexception.printStackTrace();
                return;
            }
            requestId = i;
            // No request is sent when buildRequestBody returns null, which happens only when no
            // user info exists. The flag is passed unchanged to the middleware request.
            String s = buildRequestBody();
            if (s != null)
                MiddlewareProxy.request(4208, 1101, i, s, flag, false);
        }

        /**
         * The body is a host line followed by a verify URL. Its serviceid is "124" for service
         * type "113" and "5016" for "101". The user id is trimmed, or empty when absent, and
         * passwd is left empty.
         */
        private String buildRequestBody() {
            UserInfo userinfo = MiddlewareProxy.getUserInfo();
            String s = null;
            if (userinfo != null) {
                String s1 = null;
                if (serviceType.equals("113"))
                    s1 = "124";
                else
                if (serviceType.equals("101"))
                    s1 = "5016";
                s = (new StringBuilder())
                    .append("host=auth\r\nurl=verify?reqtype=wlh_boss_transfer")
                    .append("&notcheck=1")
                    .append("&userid=").append(userinfo.getUserId() != null ? userinfo.getUserId().trim() : "")
                    .append("&passwd=")
                    .append("&action=1")
                    .append("&serviceid=").append(s1)
                    .toString();
            }
            return s;
        }

        private int requestId;
    }

    public class ServiceChoiceDialog extends DialogFragment {

        /** Enclosing fragment, used by the dialog's button listeners. */
        final BuyDialogFragment outer = BuyDialogFragment.this;

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            int i = 0;
            if (serviceType.equals("113"))
                i = 2131168207;
            else
            if (serviceType.equals("101"))
                i = 2131168208;
            return (new AlertDialog.Builder(getActivity()))
                .setTitle(title)
                .setMessage(i)
                .setNeutralButton(labelAt(0), new ServiceOrderClickListener(this))
                .setPositiveButton(2131165209, new AuthConfirmClickListener(this))
                .setNegativeButton(2131165208, new NoopClickListener(this))
                .create();
        }

        public ServiceChoiceDialog() {
        }
    }
}
