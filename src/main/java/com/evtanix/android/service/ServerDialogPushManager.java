/*
 * Turns server-pushed dialog descriptions into on-screen dialogs and acts on the button the user
 * taps. A resource push arrives as GBK bytes, is read as JSON and parsed into a DialogDataModel
 * that holds the Tip fields and a list of DialogBtnDataModel. The decision to show is then posted
 * to the UI manager's handler. There, a push with a Qsid and a Download button goes to the plugin
 * flow, and a push of type Dialog is shown if its period rules allow. The shown dialog and the
 * last accepted model are kept in fields, and onClick later reads them to run the tapped button's
 * operation and send its analytics event.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.flashorder.FlashOrderManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeiTuoPluginManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDialogPushManager implements View.OnClickListener {

    private static final String BTN_COLOR = "Color";

    private static final String BTN_DAYCOLOR = "DayColor";

    private static final String BTN_NIGHTCOLOR = "NightColor";

    private static final String BTN_TEXT = "Text";

    private static final String CLIENT_ACTION_FLAG = "client.html";

    private static final String DIALOG_ID_GEM = "4";

    private static final String DIALOG_ID_PLUGIN = "2";

    private static final String DIALOG_ID_RISK = "1";

    private static final String EVENT_OPERATION = "Operation";

    private static final String EVENT_RESOURCE = "Resource";

    private static final String EVENT_VERSION = "Ver";

    private static final int FENSHI_FLAG = 0;

    private static final int JIAOYI_AGU_FLAG = 1;

    private static final int JIAOYI_RZRQ_FLAG = 2;

    private static final long ONE_DAY_TIME = 86400000; //一天时间，单位毫秒

    private static final String OPERAIION_LOGOUTRADE = "LogoutTrade";

    private static final String OPERATION_CLOSE = "Close";

    private static final String OPERATION_DOWNLOAD = "Download";

    private static final String OPERATION_GOURL = "GoURL";

    private static final String OPTION_BECANCEL_VALUE = "BeCancel";

    private static final String OPTION_UNCANCEL_VALUE = "UnCancel";

    private static final String PERION_EVERYTIME = "Everytime";

    private static final String PERION_NEVER = "Never";

    private static final String PERION_ONCEADAY = "Onceaday";

    public static final String TIP = "Tip";

    private static final String TIP_BTNINFO = "BtnInfo";

    private static final String TIP_EFFICTIVE_PERIOD = "EffictivePeriod";

    private static final String TIP_ID = "Id";

    private static final String TIP_OPTION = "Option";

    private static final String TIP_QSID = "Qsid";

    private static final String TIP_TEXT = "Text";

    private static final String TIP_TITLE = "Title";

    private static final String TIP_TYPE = "Type";

    private static final String TO_RESOURCEID = "free_gemsign_check_";

    private static final String TYPE_DIALOG_VALUE = "Dialog";

    private static final String UNDER_LINE = "_";

    /**
     * Returned by getInstance, which creates it on first call; public and not final, so other code
     * can also read or assign it directly.
     */
    public static ServerDialogPushManager mInstance;

    /**
     * 弹框数据结构
     */
    private DialogDataModel mDialogDataModel;

    /**
     * The dialog most recently built by showDialog; receive ignores new pushes while it is
     * showing, and dismissDialog closes it.
     */
    private HexinDialog mHexinDialog;

    /**
     * Chooses which analytics strings sendCloseCbas and sendUrlCbas use, matched against
     * FENSHI_FLAG, JIAOYI_AGU_FLAG and JIAOYI_RZRQ_FLAG; it is public and never changed inside
     * this class.
     */
    public int mJiaoYiFlag = JIAOYI_AGU_FLAG;

    /**
     * Passed as the stock argument to the id "4" analytics calls; nothing in this class assigns
     * it, so it stays null unless set from outside.
     */
    public EQBasicStockInfo mStockInfo;

    /**
     * Only StuffResourceStruct payloads are handled, and other struct types are ignored without a
     * log. The buffer is decoded as GBK before JSON parsing, and an encoding failure is only
     * logged.
     */
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffResourceStruct) {
            byte[] buffer = ((StuffResourceStruct) stuff).getBuffer();
            try {
                String dataString = new String(buffer, "GBK");
                receive(dataString);
            } catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * Parsing runs on the calling thread, while the check and the display are posted to the UI
     * handler so that views are touched there. If the UI manager or its handler is missing, the
     * push is dropped. Invalid JSON or any other exception is logged and the push is dropped.
     */
    public void receive(final String data) {
        JSONObject dataObject;
        try {
            dataObject = new JSONObject(data);
            final DialogDataModel dialogDataDataModel = parseJsonObject(dataObject);
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null && uiManager.getHandler() != null && dialogDataDataModel != null) {
                uiManager.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (mHexinDialog != null && mHexinDialog.isShowing()) {
                            //当前有弹框，不处理后续的弹框
                            return;
                        }
                        // Assigned only when no dialog is showing, so a later push cannot swap the
                        // model under a dialog that is on screen; onClick reads this field.
                        mDialogDataModel = dialogDataDataModel;
                        // A plugin-download push stops here, even when its type is Dialog.
                        if (handleQSPluginDownload(dialogDataDataModel)) {
                            return;
                        }
                        // Only the type value Dialog reaches showDialog; any other type is stored
                        // but nothing is shown.
                        if (TYPE_DIALOG_VALUE.equals(dialogDataDataModel.dialogType)) {
                            ServerDialogPushManager.this.showDialog(dialogDataDataModel);
                        }
                        }
                    }
                );
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * The first button whose operation is "Download" decides the result. qsId is empty after
     * parsing only when Qsid is missing, and then the push is not treated as a plugin download.
     * The plugin dialog opens only for dialog id "2" with a non-empty Resource.
     */
    private boolean handleQSPluginDownload(DialogDataModel dialogDataDataModel) {
        if (dialogDataDataModel != null && dialogDataDataModel.dialogBtns != null
                && dialogDataDataModel.dialogBtns.size() > 0) {
            for (DialogBtnDataModel model : dialogDataDataModel.dialogBtns) {
                if (!TextUtils.isEmpty(model.qsId)
                        && OPERATION_DOWNLOAD.equals(model.dialogOperation)) {
                    //如果有qsid并且有下载字段，认为是券商插件下载
                    HexinCBASUtil.sendFunctionPointsCBAS(String.format("serverdialog.%1$s.%2$s", dialogDataDataModel.dialogId, OPERATION_DOWNLOAD));
                    String dialogResource = model.dialogResource;//下载插件地址
                    if (!TextUtils.isEmpty(dialogResource) && DIALOG_ID_PLUGIN.equals(dialogDataDataModel.dialogId)) {
                        String qsId = model.qsId;
                        WeiTuoPluginManager.getInstance().showPluginDialog(MiddlewareProxy.getCurrentActivity(), 1, qsId, null, dialogResource, model.dialogEventVer);
                    }
                    // True is returned and the event sent even when the resource is empty or the
                    // id is not "2", so such a push shows nothing at all.
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Never returns null. A missing Tip gives a model with null strings and no buttons. Missing
     * string keys inside Tip become "" through optString, not null, except Title, which stays null.
     */
    private DialogDataModel parseJsonObject(JSONObject jsonObject) {
        DialogDataModel dialogDataModel = new DialogDataModel();
        if (jsonObject != null) {
            JSONObject tipObject = getTipJson(jsonObject);
            if (tipObject != null) {
                dialogDataModel.dialogId = tipObject.optString(TIP_ID);
                dialogDataModel.dialogType = tipObject.optString(TIP_TYPE);
                JSONArray array = tipObject.optJSONArray(TIP_OPTION);
                // Option stays null when the array is missing or empty; beCancel then returns
                // false.
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    dialogDataModel.dialogOptionList = new ArrayList<String>();
                    for (int i = 0; i < length; i++) {
                        dialogDataModel.dialogOptionList.add(array.optString(i));
                    }
                }
                dialogDataModel.dialogPeriod = tipObject.optString(TIP_EFFICTIVE_PERIOD);
                dialogDataModel.dialogTitle = tipObject.optString(TIP_TITLE, null);
                dialogDataModel.dialogText = tipObject.optString(TIP_TEXT);
                // optInt yields 0 when the value is not numeric. For example, Qsid 123
                // gives "123", and no Qsid gives "". Every button shares this value.
                String qsId = tipObject.has(TIP_QSID) ? tipObject.optInt(TIP_QSID) + "" : "";
                JSONArray tipBtnInfos = tipObject.optJSONArray(TIP_BTNINFO);
                if (tipBtnInfos != null) {
                    // getJSONObject throws for an entry that is not an object, which ends the loop
                    // and keeps only the buttons parsed before it.
                    try {
                        Resources resources = HexinApplication.getHxApplication().getResources();
                        for (int i = 0; i < tipBtnInfos.length(); i++) {
                            DialogBtnDataModel dialogModel = new DialogBtnDataModel();
                            JSONObject btnObject = tipBtnInfos.getJSONObject(i);
                            // Missing color keys fall back to black for Color and to the day and
                            // night text colors from resources for the other two.
                            dialogModel.dialogBtnColor = btnObject.optInt(BTN_COLOR, Color.BLACK);
                            dialogModel.dialogBtnDayColor = btnObject.optInt(BTN_DAYCOLOR, resources.getColor(R.color.text_dark_color));
                            dialogModel.dialogBtnNightColor = btnObject.optInt(BTN_NIGHTCOLOR, resources.getColor(R.color.text_dark_color_night));
                            dialogModel.dialogBtnText = btnObject.optString(BTN_TEXT);
                            dialogModel.dialogOperation = btnObject.optString(EVENT_OPERATION);
                            dialogModel.dialogResource = btnObject.optString(EVENT_RESOURCE);
                            dialogModel.dialogEventVer = btnObject.optString(EVENT_VERSION);
                            dialogModel.qsId = qsId;
                            dialogDataModel.dialogBtns.add(dialogModel);
                        }
                    } catch (JSONException e) {
                        Log.printStackTrace(e);
                    }
                }
            }
        }
        return dialogDataModel;
    }

    /**
     * Tip may be a nested object or a string that holds JSON, and the string form is parsed here.
     * If neither form parses, the exception is logged and null is returned, which parseJsonObject
     * turns into a model with no fields set.
     */
    private JSONObject getTipJson(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject(TIP);
        if (object == null) {
            try {
                object = new JSONObject(jsonObject.optString(TIP));
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        return object;
    }

    /**
     * dialogNeedShow runs after the context and text checks, so for Onceaday the show time is
     * stored only when those checks pass.
     */
    private void showDialog(DialogDataModel remindDataModel) {
        if (remindDataModel != null) {
            if (HexinUtils.isHexinActivityFinished()) {
                //Activity或者Context已经销毁。
                return;
            }
            Context context = MiddlewareProxy.getCurrentActivity();
            String dialogTitle = remindDataModel.dialogTitle;
            String text = remindDataModel.dialogText;
            if (context == null || TextUtils.isEmpty(text) || !remindDataModel.dialogNeedShow()) {
                return;
            }
            // Only a missing Title falls back to the default string; a Title given as an empty
            // string is kept.
            if (dialogTitle == null) {
                dialogTitle = context.getResources().getString(R.string.push_dialog_title);
            }
            // This manager is passed as the click listener, so every button tap comes back to
            // onClick with the dialog's button list order.
            mHexinDialog = DialogFactory.getHexinDialogWithBtnDataModel(context, dialogTitle, text, remindDataModel.dialogBtns, this);
            if (mHexinDialog != null) {
                adjustDialogStyle(mHexinDialog, remindDataModel);
                boolean beCancel = remindDataModel.beCancel();
                // Back-key cancel is turned off unless Option lists BeCancel; in that case the
                // dialog keeps its default setting.
                if (!beCancel) {
                    mHexinDialog.setCancelable(false);
                }
                // FlashOrderManager is told on each dismissal, whether it comes from a button,
                // dismissDialog or a cancel.
                mHexinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FlashOrderManager.getInstance().handlePushDialogDissmiss();
                    }
                });
                mHexinDialog.show();
            }
        }
    }

    /**
     * 微调行间距和字体对齐方式
     */
    private void adjustDialogStyle(HexinDialog hexinDialog, DialogDataModel remindDataModel) {
        if (hexinDialog != null && remindDataModel != null && TextUtils.equals(DIALOG_ID_RISK,
                remindDataModel.dialogId)) {
            // Only dialog id "1" is restyled. The content layout's first child, if it is a
            // TextView, gets 1.2x line spacing and left and right padding from a dimension
            // resource; any other child is left unchanged.
            LinearLayout contentLayout = (LinearLayout) hexinDialog.findViewById(R.id.content_layout);
            View contentView = contentLayout.getChildAt(0);
            if (contentView instanceof TextView) {
                TextView contentTextView = (TextView) contentView;
                contentTextView.setLineSpacing(0, 1.2f);
                Resources resources = hexinDialog.getContext().getResources();
                int padding = resources.getDimensionPixelSize(R.dimen.default_320dp_of_15);
                contentTextView.setPadding(padding, 0, padding, 0);
            }
        }
    }

    /**
     * Does nothing when no dialog has been built or the dialog is already hidden.
     */
    private void dismissDialog() {
        if (mHexinDialog != null && mHexinDialog.isShowing()) {
            mHexinDialog.dismiss();
        }
    }

    /**
     * Builds a frame jump that carries a browser entity for the URL. Ids "4" and "1" pass an empty
     * title with the flag true, and id "1" uses the three-argument overload. Any other id passes
     * the push's title, or "" when it is null, with the flag false.
     */
    private void gotoURL(String url, String title) {
        String mTitle = (title == null) ? "" : title;
        EQGotoFrameAction actionGotoPage = new EQGotoFrameAction(1, 2804);
        if (mDialogDataModel.dialogId.equals(DIALOG_ID_GEM)) {
            actionGotoPage.setParam(new EQParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity("", url, true, null)));
        } else if (mDialogDataModel.dialogId.equals(DIALOG_ID_RISK)) {
            actionGotoPage.setParam(new EQParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity("", url, true)));
        } else {
            actionGotoPage.setParam(new EQParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity(mTitle, url, false, null)));
        }
        MiddlewareProxy.executorAction(actionGotoPage);
    }

    /**
     * Used for resources that contain client.html; HxURLIntent loads the string against the
     * current activity. A null id does nothing.
     */
    private void gotoFrame(String id) {
        if (id != null) {
            HxURLIntent intent = new HxURLIntent();
            intent.loadResource(null, MiddlewareProxy.getCurrentActivity(), id, null);
        }
    }

    /**
     * View ids map to list positions: cancel_btn to 0, middle_btn to 1 and ok_btn to 2, so the
     * button list order must match these ids. The dialog is dismissed first, whatever the
     * operation. Cancel and middle send their id-specific events before the operation runs. Close,
     * LogoutTrade and GoURL then each send serverdialog.<id>.<operation>, for example
     * serverdialog.2.GoURL, and any other operation sends no event.
     */
    @Override
    public void onClick(View v) {
        dismissDialog();
        DialogBtnDataModel model = null;
        if (v.getId() == R.id.cancel_btn) {
            model = mDialogDataModel.dialogBtns.get(0);
            sendCancelBtnCbas(mDialogDataModel.dialogId);
        } else if (v.getId() == R.id.middle_btn) {
            model = mDialogDataModel.dialogBtns.get(1);
            sendMiddleBtnCbas(mDialogDataModel.dialogId);
        } else if (v.getId() == R.id.ok_btn) {
            model = mDialogDataModel.dialogBtns.get(2);
        }
        if (model != null) {
            String cbasStr = "";
            if (OPERATION_CLOSE.equals(model.dialogOperation)) {
                cbasStr = String.format("serverdialog.%1$s.%2$s", mDialogDataModel.dialogId, OPERATION_CLOSE);
                dismissDialog();
            } else if (OPERAIION_LOGOUTRADE.equals(model.dialogOperation)) {
                cbasStr = String.format("serverdialog.%1$s.%2$s", mDialogDataModel.dialogId, OPERAIION_LOGOUTRADE);
                WeiTuoUtil.exitWeituoTrade();
            } else if (OPERATION_GOURL.equals(model.dialogOperation)) {
                cbasStr = String.format("serverdialog.%1$s.%2$s", mDialogDataModel.dialogId, OPERATION_GOURL);
                // Pending requests are cancelled before the app leaves the current page.
                RequestStatusManager.instance().cancelAll();
                String resource = model.dialogResource;
                if (!TextUtils.isEmpty(resource)) {
                    // A resource containing client.html goes through gotoFrame; anything else
                    // opens in the browser with the push's title. An empty resource still cancels
                    // requests and sends the GoURL event.
                    if (resource.contains(CLIENT_ACTION_FLAG)) {
                        gotoFrame(resource);
                    } else {
                        gotoURL(resource, mDialogDataModel.dialogTitle);
                    }
                }
            }
            if (!TextUtils.isEmpty(cbasStr)) {
                HexinCBASUtil.sendFunctionPointsCBAS(cbasStr);
            }
        }
    }

    /**
     * Only ids "4" and "1" send a cancel event; other ids send none from here.
     */
    private void sendCancelBtnCbas(String dialogId) {
        if (TextUtils.equals(DIALOG_ID_GEM, dialogId)) {
            sendCloseCbas();
        } else if (TextUtils.equals(DIALOG_ID_RISK, dialogId)) {
            String qpCbas = getRiskCbasPreStr() + "fxcp.close";
            HexinCBASUtil.sendStandardFunctionActionCbas(1, qpCbas, null, false);
        }
    }

    /**
     * Only ids "4" and "1" send a middle-button event; id "1" reports a jump page built from the
     * resource id free_risktesting_question.
     */
    private void sendMiddleBtnCbas(String dialogId) {
        if (TextUtils.equals(DIALOG_ID_GEM, dialogId)) {
            sendUrlCbas();
        } else if (TextUtils.equals(DIALOG_ID_RISK, dialogId)) {
            CbasJumpPageModel model = new CbasJumpPageModel(String.valueOf(2804), null,
                    "free_risktesting_question");
            String qpCbas = getRiskCbasPreStr() + "fxcp.ceping";
            HexinCBASUtil.sendStandardJumpPageCbas(qpCbas, model, false);
        }
    }

    /**
     * Builds a prefix from the current jump-page model's object name. For example, g_abc gives
     * abc_dialog., so the close event becomes abc_dialog.fxcp.close. With no model or an empty
     * name the prefix is "" and the event is only fxcp.close.
     */
    private String getRiskCbasPreStr() {
        CbasJumpPageModel currCbasJumpPageModel = HexinCBASUtil.getCbasCurrJumpPageModel();
        String riskCbas = "";
        if (currCbasJumpPageModel != null) {
            String mCbasObj = currCbasJumpPageModel.getmCbasObj();
            if (!TextUtils.isEmpty(mCbasObj)) {
                riskCbas = mCbasObj.replace("g_", "") + "_dialog.";
            }
        }
        return riskCbas;
    }

    /**
     * For JIAOYI_AGU_FLAG the string is jiaoyi_mairu_agu.permisgem.quxiao. A flag outside the
     * three constants leaves cbasString null, and that null is passed on as is.
     */
    private void sendCloseCbas() {
        String cbasString = null;
        if (mJiaoYiFlag == JIAOYI_AGU_FLAG) {
            cbasString = String.format("jiaoyi_mairu_agu.%s", "permisgem.quxiao");
        } else if (mJiaoYiFlag == FENSHI_FLAG) {
            cbasString = "fenshi_xiadan_kjmairu.permisgem.quxiao";
        } else if (mJiaoYiFlag == JIAOYI_RZRQ_FLAG) {
            cbasString = String.format("jiaoyi_mairu_rzrq.%s", "permisgem.quxiao");
        }
        HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasString, mStockInfo, false);
    }

    /**
     * Nothing is sent when getLastSelectAccount returns null. The resource id is
     * free_gemsign_check_ followed by the account's qsId; for example, qsId 55 gives
     * free_gemsign_check_55. The agu and rzrq branches pass a format pattern, the short event
     * permisgem.kaitong and true. The fenshi branch passes a fixed prefix, the full event string
     * and false.
     */
    private void sendUrlCbas() {
        BaseAccount selectAccount = WeituoAccountUtils.getLastSelectAccount(119);
        if (mJiaoYiFlag == JIAOYI_AGU_FLAG) {
            if (selectAccount != null) {
                String qsId = selectAccount.getQsId();
                String resourceId = TO_RESOURCEID + qsId;
                CbasJumpPageModel model = new CbasJumpPageModel(String.valueOf(2804),
                        "jiaoyi_mairu_agu.%s", resourceId);
                HexinCBASUtil.sendStandardJumpPageCbas(1,
                        "permisgem.kaitong",
                        true, null, mStockInfo, model);
            }
        } else if (mJiaoYiFlag == FENSHI_FLAG) {
            if (selectAccount != null) {
                String qsId = selectAccount.getQsId();
                String resourceId = TO_RESOURCEID + qsId;
                CbasJumpPageModel model = new CbasJumpPageModel(String.valueOf(2804),
                        "fenshi_xiadan_kjmairu.", resourceId);
                String cbasString = "fenshi_xiadan_kjmairu.permisgem.kaitong";
                HexinCBASUtil.sendStandardJumpPageCbas(1,
                        cbasString,
                        false, null, mStockInfo, model);
            }
        } else if (mJiaoYiFlag == JIAOYI_RZRQ_FLAG) {
            if (selectAccount != null) {
                String qsId = selectAccount.getQsId();
                String resourceId = TO_RESOURCEID + qsId;
                CbasJumpPageModel model = new CbasJumpPageModel(String.valueOf(2804),
                        "jiaoyi_mairu_rzrq.%s", resourceId);
                HexinCBASUtil.sendStandardJumpPageCbas(1,
                        "permisgem.kaitong",
                        true, null, mStockInfo, model);
            }
        }
    }

    /**
     * Holds one parsed Tip. dialogBtns is created in the constructor and never reassigned, so
     * parsing and click handling can use it without a null check.
     */
    private class DialogDataModel {

        private ArrayList<DialogBtnDataModel> dialogBtns;

        private ArrayList<String> dialogOptionList;

        private String dialogPeriod;

        private String dialogText;

        private String dialogTitle;

        private String dialogType;

        private String dialogId;

        private DialogDataModel() {
            dialogBtns = new ArrayList<DialogBtnDataModel>();
        }

        /**
         * BeCancel wins when both values are listed; UnCancel, no match or a null Option list all
         * give false.
         */
        boolean beCancel() {
            if (dialogOptionList != null && dialogOptionList.contains(OPTION_BECANCEL_VALUE)) {
                return true;
            } else if (dialogOptionList != null && dialogOptionList.contains(OPTION_UNCANCEL_VALUE)) {
                return false;
            }
            return false;
        }

        /**
         * Onceaday is tracked per account and dialog id. For example, account 1001 and id 1 give
         * the key 1001_1 in the sp_status store. If the stored time is less than ONE_DAY_TIME ago,
         * the dialog is skipped; otherwise the current time is saved and the dialog shows. With no
         * current account the Onceaday check is skipped and the dialog shows. Never always hides
         * the dialog, and Everytime or any other value shows it.
         */
        boolean dialogNeedShow() {
            boolean dialogNeedShow = true;
            String currentAccount = MiddlewareProxy.getCurrentAccount();
            if (PERION_ONCEADAY.equals(dialogPeriod) && currentAccount != null) {
                String spKey = currentAccount + UNDER_LINE + dialogId;
                long lastShowTime = SPConfig.getLongSPValue(HexinApplication.getHxApplication(), "sp_status", spKey);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastShowTime < ONE_DAY_TIME) {
                    return false;
                } else {
                    SPConfig.saveLongSPValue(HexinApplication.getHxApplication(), "sp_status", spKey, currentTime);
                }
            } else if (PERION_NEVER.equals(dialogPeriod)) {
                return false;
            } else if (PERION_EVERYTIME.equals(dialogPeriod)) {
                dialogNeedShow = true;
            }
            return dialogNeedShow;
        }
    }

    /**
     * One BtnInfo entry. qsId is copied from the Tip-level Qsid, so all buttons of one push share
     * it.
     */
    public class DialogBtnDataModel {

        /**
         * Parsed from Color; getColorByCurrentTheme does not read it and picks the day or night
         * value instead.
         */
        public int dialogBtnColor;

        public int dialogBtnDayColor;

        public int dialogBtnNightColor;

        public String dialogBtnText;

        public String dialogEventVer;

        public String dialogOperation;

        public String dialogResource;

        public String qsId;

        /**
         * The day theme gives the DayColor value; any other theme gives the NightColor value.
         */
        public int getColorByCurrentTheme() {
            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
                return dialogBtnDayColor;
            } else {
                return dialogBtnNightColor;
            }
        }
    }

    public static ServerDialogPushManager getInstance() {
        if (mInstance == null) {
            mInstance = new ServerDialogPushManager();
        }
        return mInstance;
    }

    /**
     * Checks only the first entry: a non-empty list whose first button has non-empty text passes,
     * whatever the later entries hold.
     */
    public static boolean isDialogBtnDataModelValid(List<DialogBtnDataModel> list) {
        //弹框按钮的数据第一个必须要有数据
        if (WeiTuoUtil.getListSize(list) > 0
                && !TextUtils.isEmpty(list.get(0).dialogBtnText)) {
            return true;
        }
        return false;
    }

}
