/*
 * Builds an alert dialog from a map keyed by dataIDS entries: a goto flag, a title, content
 * formatted with the user's phone number, button URLs, texts, SMS commands and numbers, and a
 * product id. The neutral button always opens frame 2781 with the first URL and the product id.
 * Depending on the flag, the positive button opens frame 2055, starts an SMS, or opens a second
 * confirmation dialog. Confirming there sends a request through ReverseOrderClinet, whose receive
 * callback parses the reply into a notice title and message. It posts these to MyHandle, which
 * shows the result and refreshes the passport on OK after a success.
 */
package com.evtanix.android.component.v14;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 产品的信息、预约返回的说明
 */

public class FragmentTejiBuyDescriptionDialog extends DialogFragment {

    /**
     * Values of gotoFlag that select the positive button's action; only GOTOJINGDOU, ONESENDSMS
     * and URLBUY have a branch in onCreateDialog.
     */
    public static final int GOTOJINGDOU = 0; // 去购买
    public static final int ONESENDSMS = 1;  // 发送短信
    public static final int TWOSENDSMS = 2;
    public static final int THREESENDSMS = 3;
    public static final int URLBUY = 4; // 反向预约

    /**
     * Keys into the constructor's map; only entries 2 through 9 are read, so keys 0 and 1 play no
     * part here.
     */
    public static final int[] dataIDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    private Vector<String> buttonUrlList = new Vector<String>();
    private Vector<String> buttonTextList = new Vector<String>();
    private Vector<String> buttonCMD = new Vector<String>();
    private Vector<String> buttonCMDNumber = new Vector<String>();
    private int gotoFlag;
    private String title;
    private String content;
    private String phoneNum;
    private String productid;
    /**
     * Set only by receive, when a reply's code is "0"; its value is sent as the result flag that
     * decides whether OK refreshes the passport.
     */
    private boolean isReverseOrderSuccess = false;

    public FragmentTejiBuyDescriptionDialog(HashMap<Integer, Object> data) {

        // Key 2 is cast and unboxed directly, so the map must hold an Integer there; a missing
        // entry throws NullPointerException.
        gotoFlag = (Integer) data.get(dataIDS[2]);
        title = (String) data.get(dataIDS[3]);
        content = (String) data.get(dataIDS[4]);

        // Requires MiddlewareProxy.getUserInfo() to be non-null when the dialog is constructed;
        // the number is merged into the content only once, here.
        phoneNum = MiddlewareProxy.getUserInfo().getPhoneNum();
        content = HexinUtils.formatString(content, phoneNum);
        // These assignments replace the empty vectors set at declaration, so a list is null when
        // the map lacks its key; getButtonText and getButtonUrl allow for that.
        buttonUrlList = (Vector<String>) data.get(dataIDS[5]);
        buttonTextList = (Vector<String>) data.get(dataIDS[6]);
        buttonCMD = (Vector<String>) data.get(dataIDS[7]);
        buttonCMDNumber = (Vector<String>) data.get(dataIDS[8]);
        productid = (String) data.get(dataIDS[9]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Button texts that are missing come back null from getButtonText and are passed straight
        // to the builder.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setNeutralButton(getButtonText(0),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                                        1, 2781);
                                EQGotoParam param = new EQGotoParam(
                                        19,
                                        null);
                                // The value is the first URL twice plus the product id, joined by
                                // "@"; URL "u" and product "113" give "u@u@113", and a missing URL
                                // appears as the text "null".
                                param.setValue(getButtonUrl(0) + "@" + getButtonUrl(0) + "@" + productid);
                                gotoFrameAction.setParam(param);
                                MiddlewareProxy.executorAction(gotoFrameAction);
                            }
                        }
                )
                .setPositiveButton(getButtonText(1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // TWOSENDSMS and THREESENDSMS have no branch, so with those flags
                                // the positive button only closes the dialog.
                                if (gotoFlag == GOTOJINGDOU) {
                                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                                            1, 2055);
                                    EQGotoParam param = new EQGotoParam(
                                            19,
                                            null);
                                    param.setValue(getButtonUrl(1));
                                    gotoFrameAction.setParam(param);
                                    MiddlewareProxy.executorAction(gotoFrameAction);
                                } else if (ONESENDSMS == gotoFlag) {
                                    // Uses the first command and the first number; the number
                                    // becomes sendSMS's first argument, the sms: address, and the
                                    // command becomes the message body.
                                    String cmdTitle = buttonCMD.get(0);
                                    int index = 0;
                                    sendSMS(buttonCMDNumber.get(index), cmdTitle);
                                } else if (URLBUY == gotoFlag) {
                                    // 二次确认
                                    new ReverseOrderDialogFragment().show(getFragmentManager(), "dialog");
                                }
                            }
                        })
                .setNegativeButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }
                ).create();
    }


    /**
     * A non-static inner fragment, so it can read title, productid and the button lists of the
     * enclosing dialog.
     */
    public class ReverseOrderDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The message depends on the product id: "113" and "101" each have their own string,
            // and any other id leaves byback at 0.
            int byback = 0;
            if (productid.equals("113")) {
                byback = R.string.second_decide_content;
            } else if (productid.equals("101")) {
                byback = R.string.second_decide_level2_content;
            }

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(byback)
                    .setNeutralButton(getButtonText(0),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                                            1, 2781);
                                    EQGotoParam param = new EQGotoParam(
                                            19,
                                            null);
                                    param.setValue(getButtonUrl(0) + "@" + getButtonUrl(0) + "@" + productid);
                                    gotoFrameAction.setParam(param);
                                    MiddlewareProxy.executorAction(gotoFrameAction);
                                }
                            }
                    )
                    .setPositiveButton(R.string.button_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Sends the request without a progress box (flag false); the
                                    // reply arrives later in ReverseOrderClinet.receive.
                                    new ReverseOrderClinet().requestReverseOrder(false);
                                }
                            }
                    ).setNegativeButton(R.string.button_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }
                    ).create();
        }
    }


    /**
     * Returns null when the list is missing or the index is out of range; for example, index 1 on
     * a one-element list gives null.
     */
    private String getButtonText(int index) {
        if (buttonTextList != null) {
            int len = buttonTextList.size();
            if (index >= 0 && index < len) {
                return buttonTextList.elementAt(index);
            }

        }
        return null;
    }

    private String getButtonUrl(int index) {
        if (buttonUrlList != null) {
            int len = buttonUrlList.size();
            if (index >= 0 && index < len) {
                return buttonUrlList.elementAt(index);
            }

        }
        return null;
    }

    /**
     * The body goes through HexinUtils.formatSMSCMD, and the SMS app starts only if some activity
     * resolves ACTION_SENDTO; otherwise the tap does nothing.
     */
    private void sendSMS(String cmdTitle, String cmd) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
                + cmdTitle));
        intent.putExtra("sms_body", HexinUtils.formatSMSCMD(cmd));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, 0);
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this dialog; receive
     * hands its result here so the dialog is shown on that thread.
     */
    private MyHandle handle = new MyHandle();

    public class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLE_REVERSEORDERSUCCESSDIALOG) {
                String title = msg.getData().getString("title");
                String msgInfo = msg.getData().getString("msg");
                final boolean result = msg.getData().getBoolean("result");

                // Built on the middleware UI manager's activity rather than getActivity(), so it
                // does not need this fragment to still be attached.
                new AlertDialog.Builder(MiddlewareProxy.getUiManager().getActivity())
                        .setTitle(title)
                        .setMessage(msgInfo)
                        .setPositiveButton(R.string.label_ok_key,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        // Only a successful result refreshes the passport when OK
                                        // is tapped; a failed one just closes the notice.
                                        if (result) {
                                            MiddlewareProxy.refreshPassport();
                                        }
                                    }
                                }).create().show();
            }
        }

    }

    public static final int HANDLE_REVERSEORDERSUCCESSDIALOG = 10;

    /**
     * 发送反向预约的请求
     */
    class ReverseOrderClinet implements NetWorkClinet {
        private int instanceid;

        @Override
        public void receive(StuffBaseStruct baseStuff) {
            // Frees the queue id taken in requestReverseOrder before any parsing, so it is
            // released even when the reply is not a StuffResourceStruct.
            QueueManagement.remove(instanceid);
            if (baseStuff instanceof StuffResourceStruct) {
                StuffResourceStruct stuff = (StuffResourceStruct) baseStuff;
                // The raw buffer is parsed as news data; only a level-one result carries the code
                // and msg fields read below, and other results end without any dialog.
                StuffBaseNewsStruct base = NewsDataProcessor.stuffNews(null, new ByteArrayInputStream(stuff
                        .getBuffer()));

                if (base instanceof StuffLevelOneNewsStruct) {
                    StuffLevelOneNewsStruct stuffLevelOne = (StuffLevelOneNewsStruct) base;
                    String code = stuffLevelOne.getData("code")[0];
                    String msg = stuffLevelOne.getData("msg")[0];

                    // An empty msg is replaced by the default success text only when code is "0";
                    // with any other code it stays null or empty.
                    if (msg == null || "".equals(msg)) {
                        // msg为空时使用默认的成功提示
                        if ("0".equals(code)) {
                            msg = MiddlewareProxy.getUiManager().getActivity().getResources().getString(
                                    R.string.reverse_order_success);
                        }
                    } else {
                        // For a successful XML reply, only the text between <Msg> and </Msg> is
                        // kept; start += 5 skips the five characters of "<Msg>", so
                        // "<?xml?><Msg>OK</Msg>" gives start 12, end 14 and "OK".
                        if ("0".equals(code) && msg.startsWith("<?xml")) {
                            int start = msg.indexOf("<Msg>");
                            if (start > -1) {
                                int end = msg.indexOf("</Msg>");
                                start += 5;
                                msg = msg.substring(start, end);
                            }
                        }
                    }

                    String title = MiddlewareProxy.getUiManager().getActivity().getResources().getString(
                            R.string.notice);
                    if ("0".equals(code)) {
                        isReverseOrderSuccess = true;
                    }
                    // Packs title, msg and result into the message's data bundle under the same
                    // keys that MyHandle.handleMessage reads.
                    Message msgTmp = new Message();
                    msgTmp.what = HANDLE_REVERSEORDERSUCCESSDIALOG;
                    msgTmp.getData().putString("title", title);
                    msgTmp.getData().putString("msg", msg);
                    msgTmp.getData().putBoolean("result", isReverseOrderSuccess);
                    handle.sendMessage(msgTmp);

                }
            }
        }

        @Override
        public void request() {

        }

        /**
         * 外部调用，发送反向预约请求
         *
         * @param flag 是否显示请求过程框
         */
        public void requestReverseOrder(boolean flag) {
            // If the queue is full, the exception is only logged, and id stays -1 and is still
            // used for the request.
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }

            instanceid = id;
            String reverseOrderText = requestReverseOrderText();
            if (reverseOrderText != null) {
                // Sends only when request text could be built, that is, when user info exists; the
                // 2016 and 1002 values go to MiddlewareProxy.request as given.
                MiddlewareProxy.request(2016, 1002, id, reverseOrderText, flag, false);
            }
        }

        /**
         * 获得反向预约文本
         */
        private String requestReverseOrderText() {
            UserInfo uinfo = MiddlewareProxy.getUserInfo();
            if (uinfo != null) {
                String serviceId = null;
                // Maps the product id to a service id; for any other id serviceId stays null and
                // is appended as the text "null".
                if (productid.equals("113")) {
                    serviceId = "124";
                } else if (productid.equals("101")) {
                    serviceId = "5016";
                }
                // The request is a host line, a CRLF, and then a url line carrying the trimmed
                // user id and the service id as query parameters.
                return "host=auth" + "\r\n" + "url=verify?reqtype=wlh_boss_transfer&notcheck=1&userid=" + uinfo.getUserid().trim() + "&passwd=&action=1&serviceid=" + serviceId;
            }
            return null;
        }

    }


    /**
     * 弹框提示反向预约结果
     */
    public static class ReverseOrderSuccessDialogFragment extends DialogFragment {

        /**
         * Stores the values as fragment arguments under the same three keys that onCreateDialog
         * reads back.
         */
        public static ReverseOrderSuccessDialogFragment newInstance(String title, String msg, boolean isReverseOrderSuccess) {
            ReverseOrderSuccessDialogFragment f = new ReverseOrderSuccessDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("msg", msg);
            args.putBoolean("result", isReverseOrderSuccess);
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final String title = getArguments().getString("title");
            final String msg = getArguments().getString("msg");
            final boolean result = getArguments().getBoolean("result");

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.label_ok_key,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // As in MyHandle, only a successful result triggers a passport
                                    // refresh when OK is tapped.
                                    if (result) {
                                        MiddlewareProxy.refreshPassport();
                                    }
                                }
                            }).create();
        }
    }
}
