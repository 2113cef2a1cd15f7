/*
 * Switches the alert delivery type between TYPE_PUSH and TYPE_MESSAGE. The type is kept as an int
 * in shared preferences and shown as the selected state of two buttons. Each button only opens a
 * confirmation dialog that carries its type. applyType stores TYPE_PUSH at once, while
 * TYPE_MESSAGE is stored only after a SelectRequest order gets the reply code "0". SelectRequest
 * sends the order through the middleware under an allocated instance id, releases that id after
 * the reply or after a full queue, and reports the outcome with toast tasks, a notice or a retry
 * dialog. The UI work for each reply is posted to this view's queue.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AlarmResponseParser;
import unnamed.ClearFocusSelectDismissListener;
import unnamed.DismissSelectClickListener;
import unnamed.DismissSelectTypeListener;
import unnamed.EmptySelectDismissListener;
import unnamed.InstanceIdManager;
import unnamed.PostSelectActionTask;
import unnamed.ResetSelectTypeTask;
import unnamed.SelectTypeClickListener;
import unnamed.ShowOrderSuccessToastTask;
import unnamed.ShowSelectDefaultToastTask;
import unnamed.ShowSelectErrorToastTask;
import unnamed.ShowSelectMessageTask;

/**
 * 预警提醒方式的选择：推送提醒（免费）或短信提醒（收费，选择时先订购）。选择前都先确认；订购结果以提示或对话框
 * 告知，订购失败可重试。
 */
public class PrewraningSelectType extends LinearLayout implements Component, View.OnClickListener {

    /**
     * This value is stored in the preference and passed to the dialogs. onForeground falls back to
     * it when nothing is stored, so push is the default selection.
     */
    private static final int TYPE_PUSH = 0;

    private static final int TYPE_MESSAGE = 1;

    /**
     * The preference file and key are shared by setSelectedType and onForeground. Renaming either
     * one stops the saved choice from being read back.
     */
    private static final String SP_NAME = "sp_prewarning_select_type";

    private static final String SP_KEY_TYPE = "sp_key_prewarning_type";

    /**
     * Both buttons are looked up in onFinishInflate and compared by identity in onClick. A layout
     * without either id makes the setOnClickListener call fail on a null reference.
     */
    private View pushButton;

    private View messageButton;

    public PrewraningSelectType(Context context) {
        super(context);
    }

    public PrewraningSelectType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pushButton = findViewById(R.id.prewarning_condition_button_push);
        messageButton = findViewById(R.id.prewarning_condition_button_message);
        pushButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == pushButton) {
            showConfirmDialog("改为推送提醒后，短信提醒将停止，是否继续？", TYPE_PUSH);
        } else if (v == messageButton) {
            showConfirmDialog("短信提醒为收费服务，是否订购？", TYPE_MESSAGE);
        }
    }

    /**
     * Nothing is stored here. The OK listener receives this view and the type. The dismiss
     * listener is set on the dialog itself, so it also runs when the dialog closes by back press
     * or by cancel.
     */
    private void showConfirmDialog(String message, int type) {
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.notice))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new SelectTypeClickListener(this, type))
                .setNegativeButton(getResources().getString(R.string.button_cancel), new DismissSelectTypeListener(this))
                .create();
        dialog.setOnDismissListener(new EmptySelectDismissListener(this));
        dialog.show();
    }

    /**
     * The preference is written before the buttons change, so onForeground later restores the same
     * choice. For TYPE_PUSH or TYPE_MESSAGE exactly one button ends up selected; for any other
     * int, neither is.
     */
    private void setSelectedType(int type) {
        SPConfig.saveIntSPValue(getContext(), SP_NAME, SP_KEY_TYPE, type);
        pushButton.setSelected(type == TYPE_PUSH);
        messageButton.setSelected(type == TYPE_MESSAGE);
    }

    @Override
    public void onForeground() {
        // The stored type is re-read each time the page comes forward, so the buttons match the
        // saved choice when the user returns.
        int type = SPConfig.getIntSPValue(getContext(), SP_NAME, SP_KEY_TYPE, TYPE_PUSH);
        pushButton.setSelected(type == TYPE_PUSH);
        messageButton.setSelected(type == TYPE_MESSAGE);
    }

    /** Push reminders are chosen: the message tells what changes, and the page is left. */
    public static void applyType(PrewraningSelectType view, String message) {
        // TYPE_PUSH is stored here with no server round trip. The message is then posted through a
        // ResultInfo bound to the same view, with the push type attached.
        view.setSelectedType(TYPE_PUSH);
        view.new ResultInfo(view).show(view.getResources().getString(R.string.notice), message, TYPE_PUSH);
    }

    /**
     * The title and content are shown exactly as given, with a single OK button.
     */
    public static void showResult(PrewraningSelectType view, String title, String content, int type) {
        Dialog dialog = new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(view.getResources().getString(R.string.button_ok), new DismissSelectTypeListener(view))
                .create();
        dialog.setOnDismissListener(new EmptySelectDismissListener(view));
        dialog.show();
        // Only TYPE_PUSH posts PostSelectActionTask. The post runs after the current main-thread
        // work, not when the dialog is closed.
        if (type == TYPE_PUSH) {
            view.post(new PostSelectActionTask(view));
        }
    }

    /** A text the server or the page shows about the choice. */
    public class ResultInfo {

        /**
         * This field is public because the task posted in show receives only this ResultInfo.
         */
        public final PrewraningSelectType view;

        public ResultInfo(PrewraningSelectType view) {
            this.view = view;
        }

        /**
         * This method only posts the task, so the dialog work runs on the view's UI thread
         * wherever show is called from, including receive.
         */
        void show(String title, String content, int type) {
            view.post(new ShowSelectMessageTask(this, title, content, type));
        }
    }

    /**
     * Orders the message reminder of one buy type; the focus of the given view is cleared when a
     * failure dialog closes.
     */
    public class SelectRequest implements NetWorkClinet {

        /**
         * This is never null: a null focus view falls back to the enclosing PrewraningSelectType.
         */
        public final View view;

        /**
         * Set by submit and reused by retry, so a retry resends the same buy type. It stays null
         * until submit gets a non-empty unit, and request does nothing while it is null.
         */
        private String buyType;

        public SelectRequest(View focusView) {
            this.view = focusView != null ? focusView : PrewraningSelectType.this;
        }

        /**
         * A null or empty unit only posts the default toast. The previous buyType is left
         * unchanged and no request is sent.
         */
        public void submit(String unit) {
            if (unit == null || unit.length() == 0) {
                post(new ShowSelectDefaultToastTask(PrewraningSelectType.this));
                return;
            }
            buyType = unit;
            request();
        }

        /** Sends the same order again. */
        public void retry() {
            // Uses the buyType from the last accepted submit. Before any submit, request returns
            // at once.
            request();
        }

        @Override
        public void request() {
            // Both a buy type and user info are required. Without either, the call returns with no
            // feedback and no id is allocated.
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (buyType == null || userInfo == null) {
                return;
            }
            try {
                // A null user name or id becomes an empty string, so trim and encode never see
                // null.
                String account = userInfo.getUserName() == null ? "" : userInfo.getUserName();
                String userId = userInfo.getUserId() == null ? "" : userInfo.getUserId();
                String urlTemplate = "host=alarm\r\nflag=post\r\nurl=reqtype=orderpush&platform=gphone&appname=APP_NAME_PLACEHOLDER&account=%s&userid=%s";
                // The template has two %s slots, filled by two separate formatString calls. The
                // account is trimmed and URL-encoded as UTF-8, while the user id is only trimmed.
                // For example, the account "a b" is sent as "a+b".
                String url = HexinUtils.formatString(urlTemplate, URLEncoder.encode(account.trim(), "UTF-8"));
                url = HexinUtils.formatString(url, userId.trim());
                url += "&buytype=" + buyType;
                // The instance id is allocated for this request only. It is released in receive,
                // or in the catch below when the queue is full.
                MiddlewareProxy.request(4203, 1101, InstanceIdManager.allocateInstanceId(this), url);
            } catch (QueueFullException e) {
                // On a full queue the id is released at once, and the retry dialog is posted so it
                // runs on the UI thread.
                e.printStackTrace();
                InstanceIdManager.releaseInstanceId(this);
                post(new Runnable() {
                    @Override
                    public void run() {
                        showFailureDialog();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // This can only come from the encode call, which runs before the id is allocated,
                // so there is nothing to release and nothing is sent.
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct msg) {
            // A resource reply's buffer is parsed for the order code. "0" stores TYPE_MESSAGE and
            // shows the success toast. "-1", "-2" and "-3" offer the retry dialog. Any other
            // value, including null, shows the error toast.
            if (msg instanceof StuffResourceStruct) {
                String orderCode = AlarmResponseParser.getInstance().parseOrderCode(
                        new ByteArrayInputStream(((StuffResourceStruct) msg).getBuffer()));
                if ("0".equals(orderCode)) {
                    // The save and button update are posted so they run on the UI thread. They are
                    // queued before the success toast task, so the selection changes first.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setSelectedType(TYPE_MESSAGE);
                        }
                    });
                    post(new ShowOrderSuccessToastTask(this));
                } else if ("-1".equals(orderCode) || "-2".equals(orderCode) || "-3".equals(orderCode)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showFailureDialog();
                        }
                    });
                } else {
                    post(new ShowSelectErrorToastTask(PrewraningSelectType.this));
                }
            } else if (msg instanceof StuffTextStruct) {
                // A text reply is shown as a notice with TYPE_MESSAGE, and the stored type is not
                // changed.
                new ResultInfo(PrewraningSelectType.this).show(getResources().getString(R.string.notice),
                        ((StuffTextStruct) msg).getContent(), TYPE_MESSAGE);
            }
            // The id is released after every reply, including reply types that are not handled
            // above. Each request therefore holds its id for one reply only.
            InstanceIdManager.releaseInstanceId(this);
        }

        /**
         * Retry posts ResetSelectTypeTask instead of calling retry directly. Cancel and every
         * dismissal go to listeners that receive this request.
         */
        private void showFailureDialog() {
            Dialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("订购失败！")
                    .setMessage("订购未成功，是否重试？")
                    .setPositiveButton("重试", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            post(new ResetSelectTypeTask(SelectRequest.this));
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.button_cancel), new DismissSelectClickListener(this))
                    .create();
            dialog.setOnDismissListener(new ClearFocusSelectDismissListener(this));
            dialog.show();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
