/*
 * Runs a cancel-order exchange with the middleware and shows its dialogs. request stores the
 * frame, confirm page, buy flag, code and source type, then sends a query built from requestId.
 * receive posts each reply to UIHandler, so parsing and dialogs run on the thread that created
 * this client. A control reply becomes a detail dialog whose left and middle buttons send the
 * confirm request with option type 1 or 2. A text reply with id 3008 reports success to the
 * listener, and one with id 3009 shows a message dialog that reports failure when dismissed.
 * onRemove clears the listener, the queue entry and the dialog.
 */
package com.evtanix.android.weituo.networkclient;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.view.CheDanDialogView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.lang.ref.WeakReference;

public class CheDanNetworkClient implements NetWorkClinet, CheDanDialogView.ClickListener {

    /**
     * %s is filled with requestId; the fields are separated by CRLF.
     */
    private static final String REQUEST_PARAM = "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nhtbh=%s\r\nretdata=ctrl";
    /**
     * Both confirm buttons send this same string; only mLastOptionType tells them apart locally.
     */
    private static final String REQUEST_CONFIRM_PARAM = "reqctrl=4630\r\nrevoketype=htbh";

    /**
     * Holds whichever dialog was shown last, detail or message, because showDialog overwrites it;
     * hideDialog acts only on this one.
     */
    private Dialog mDialog;

    private CheDanDialogView mCheDanDialogView;
    private CheDanStatusListener mCheDanStatuslistener;
    private Context mContext;
    /**
     * The handler keeps only a weak reference, so queued messages do not hold this client in
     * memory.
     */
    private Handler mHandler = new UIHandler(this);
    private int mLastOptionType = 1;//1是撤单操作, 2是撤单操作并重新下单
    private int mConfirmPageId = 1822;//撤单确认页面的id
    private boolean isBuy = true;//是否买入操作
    private String mCBASPrefix = "";
    private String mStockCode = "";
    private int mFromType = 1;//来源类型,决定getToFrameId返回的页面
    /**
     * 买卖操作的frameId
     */
    private int mFrameId;

    public CheDanNetworkClient(Context context, String cbasPrefix) {
        mCheDanDialogView = null;
        mContext = context;
        mCBASPrefix = cbasPrefix;
    }

    /**
     * The no-argument form required by NetWorkClinet sends nothing; the overload below issues the
     * query.
     */
    @Override
    public void request() {
    }

    /**
     * The fields are stored before sending because the replies and the confirm buttons later read
     * mFrameId, isBuy and mConfirmPageId. For example, a requestId of "123" yields a request whose
     * htbh line reads htbh=123.
     */
    public void request(int frameId, int procId, int confirmPageId, String requestId, String code,
                        boolean isbuy, int fromType) {
        mConfirmPageId = confirmPageId;
        isBuy = isbuy;
        mFrameId = frameId;
        mStockCode = code;
        mFromType = fromType;
        String result = String.format(REQUEST_PARAM, requestId);
        MiddlewareProxy.request(mFrameId, procId, getInstanceId(), result);
    }

    /**
     * Gets this client's id from QueueManagement; if the queue is full the exception is printed
     * and -1 is returned and used in the request.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct caption) {
        // Replies of any other struct type are ignored.
        if (caption instanceof StuffCtrlStruct) {
            StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) caption;
            Message message = new Message();
            message.what = HANDLER_PARSE_CTRL_DATA;
            message.obj = stuffCtrlStruct;
            mHandler.sendMessage(message);
        } else if (caption instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) caption;
            Message message = new Message();
            message.what = HANDLER_PASER_TEXT_DATA;
            message.obj = stuffTextStruct;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The listener is cleared first, so dismissing a message dialog below cannot report a failure
     * to the owner.
     */
    public void onRemove() {
        mCheDanStatuslistener = null;
        QueueManagement.remove(this);
        if (mCheDanDialogView != null) {
            mCheDanDialogView.addClickListener(null);
            mCheDanDialogView = null;
        }
        hideDialog();
    }

    public void addCheDanStatusListener(CheDanStatusListener listener) {
        mCheDanStatuslistener = listener;
    }

    static class UIHandler extends Handler {
        private WeakReference<CheDanNetworkClient> mChedanNetworkClient;

        public UIHandler(CheDanNetworkClient chedanNetworkClient) {
            mChedanNetworkClient = new WeakReference<CheDanNetworkClient>(chedanNetworkClient);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the client has been garbage collected are dropped.
            CheDanNetworkClient chedanNetworkClient = mChedanNetworkClient.get();
            if (chedanNetworkClient != null) {
                switch (msg.what) {
                    case HANDLER_PARSE_CTRL_DATA:
                        chedanNetworkClient.parseCtrlStructData((StuffCtrlStruct) msg.obj);
                        break;
                    case HANDLER_PASER_TEXT_DATA:
                        chedanNetworkClient.parseTextStructData((StuffTextStruct) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when no dialog was created or the current one is already hidden.
     */
    public void hideDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    private static final int HANDLER_PARSE_CTRL_DATA = 1;
    private static final int HANDLER_PASER_TEXT_DATA = 2;

    private void parseCtrlStructData(StuffCtrlStruct struct) {
        // A control reply that arrives while a dialog is showing is ignored, so repeated replies
        // do not stack dialogs.
        if (mDialog != null && mDialog.isShowing()){
            return;
        }

        if (struct != null) {
            // Each control's text is trimmed when present; a missing control stays null and
            // reaches setData as null.
            String price = struct.getCtrlContent(2109);
            if (price != null) {
                price = price.trim();
            }
            String count = struct.getCtrlContent(2103);
            if (count != null) {
                count = count.trim();
            }
            String selectnum = struct.getCtrlContent(2102);
            if (selectnum != null) {
                selectnum = selectnum.trim();
            }
            String bottomtip = struct.getCtrlContent(2122);
            if (bottomtip != null) {
                bottomtip = bottomtip.trim();
            }
            String store = struct.getCtrlContent(2111);
            if (store != null) {
                store = store.trim();
            }
            String title = struct.getCtrlContent(2217);
            if (title != null) {
                title = title.trim();
            }

            // A fresh view is inflated for each dialog, because the dismiss listener below drops
            // the previous one.
            mCheDanDialogView = (CheDanDialogView) LayoutInflater.from(mContext).inflate(
                    R.layout.chedan_dialog_view, null);
            mCheDanDialogView.addClickListener(this);
            mCheDanDialogView.setData(price, count, selectnum, store, bottomtip, title, isBuy);
            mDialog = DialogFactory.getDialogWithNoTitleAndBtn(mContext, mCheDanDialogView);
            // Unhooking the click listener keeps a dismissed view from sending a confirm request.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {
                    if (mCheDanDialogView != null) {
                        mCheDanDialogView.addClickListener(null);
                        mCheDanDialogView = null;
                    }
                }
            });
            // Any key event hides the dialog; returning false leaves the key for the dialog's own
            // handling as well.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (dialogInterface != null) {
                        hideDialog();
                        keyEvent.getKeyCode();
                    }
                    return false;
                }

            });
            mDialog.show();
        }
    }

    private void parseTextStructData(StuffTextStruct struct) {
        if (struct != null) {
            // 3008 reports success with the last option type and buy flag, 3009 shows the caption
            // and content, and other ids are ignored.
            switch (struct.getId()) {
                case 3008:
                    if (mCheDanStatuslistener != null) {
                        mCheDanStatuslistener.handleCheDanSuccess(mLastOptionType, isBuy);
                    }
                    break;
                case 3009:
                    showDialog(struct.getCaption(), struct.getContent());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces mDialog with a one-button message dialog; any dismissal, by the OK button or
     * otherwise, reports failure to the listener.
     */
    private void showDialog(String title, String content) {
        String str = mContext.getResources().getString(R.string.button_ok);
        mDialog = DialogFactory.getOneBtnDialog(mContext, title, content, str);
        Button ok = (Button) mDialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if (mCheDanStatuslistener != null) {
                    mCheDanStatuslistener.handleCheDanFail();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public void onRightClick() {
        hideDialog();
    }

    @Override
    public void onLeftClick() {
        // The left button stores option 1 and the middle button option 2; the stored value is what
        // handleCheDanSuccess later receives.
        mLastOptionType = 1;
        MiddlewareProxy.request(mFrameId, mConfirmPageId, getInstanceId(), REQUEST_CONFIRM_PARAM);
        hideDialog();
    }

    @Override
    public void onMiddleClick() {
        mLastOptionType = 2;
        MiddlewareProxy.request(mFrameId, mConfirmPageId, getInstanceId(), REQUEST_CONFIRM_PARAM);
        hideDialog();
    }

    private void sendCBAS(String extraAction, boolean flag) {
        String cbasInfo = mCBASPrefix + extraAction;
    }

    /**
     * mFromType 1 maps to 2682 for a buy or 2604 for a sell, 0 maps to the current page id, and
     * any other value gives -1.
     */
    private int getToFrameId() {
        int frameId = -1;
        if (mFromType == 1) {
            frameId = isBuy ? 2682 : 2604;
        } else if (mFromType == 0) {
            frameId = MiddlewareProxy.getCurrentPageId();
        }
        return frameId;
    }

    //撤单结果回调
    public interface CheDanStatusListener {
        /**
         * requsetType carries mLastOptionType: 1 after the left button, 2 after the middle one.
         */
        void handleCheDanSuccess(int requsetType, boolean isBuy);

        void handleCheDanFail();
    }
}
