/*
 * Keeps a per-account cache of today's new-share subscription and winning-lot data, loaded from a
 * JSON file in app storage when the singleton is built and rewritten after changes, and decides
 * which popup to show for the current account. handleAutoApplyStocksEvent posts to a main-looper
 * Handler, which notifies update listeners and then, if an activity is present, shows the
 * winning-lot dialog or the subscription dialog, or starts a network request when no cache entry
 * exists. Each request is a RequestTodayApplyStockNetwork kept in a list and matched by account
 * string. Its receive callback parses the GBK JSON reply, merges it into the map, saves the file,
 * and posts messages back to the Handler to drop the finished request and possibly re-run the
 * popup check. Keys for margin accounts carry a "_rzrq" suffix, which also picks
 * RZRQTodayApplyStockInfo when the file is reloaded.
 */
package com.evtanix.android.weituo.apply.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.apply.ApplyAlertDialogView;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.apply.notification.WeituoApplyStockNoticeDataManager;
import com.evtanix.android.weituo.apply.subscribe.ApplyStockEntity;
import com.evtanix.android.weituo.apply.subscribe.OneKeyApplyStockDataManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日待申购相关数据管理，缓存，请求
 */
public class AutoApplyStockManager
{
    private static final String Tag = "AutoApplyStockManager";

    /**
     * File under the app's files directory holding the JSON cache of every account's entry, one
     * string-valued key per account tag.
     */
    private static final String FILE_NAME = "today_apply_stock_info.txt";

    /**
     * Handler message that notifies listeners and re-runs the popup decision on the main thread.
     */
    private static final int HANDLER_START_INIT_APPLY_INFO = 1;

    /**
     * Handler message whose obj is the account string of a finished request, so that request is
     * unregistered and removed from the list.
     */
    private static final int HANDLER_REQUEST_RECEIVE = 2;

    private static AutoApplyStockManager mAutoApplyStockManger;

    /**
     * Cache of today's info keyed by account tag: the account string, with "_rzrq" appended for
     * margin accounts (see mergeNewReceiveTodayStockData and getTodayApplyStockInfo). The whole
     * map is serialized to FILE_NAME by saveTodayApplyInfoToLocal.
     */
    private Map<String, TodayApplyStockInfo> mAccountAutoApplyStockListMap = new HashMap<String, TodayApplyStockInfo>();

    /**
     * Optional hook consulted before a dialog is shown; returning true from cancelDisplayDialog
     * suppresses that dialog, and it is also told DIALOG_TYPE_NONE when no dialog is chosen.
     */
    private DisplayedDialogTypeListener mDisplayedDialogTypeListener;

    /**
     * Both show methods return early while this dialog is still showing, so the winning-lot and
     * subscription popups never stack.
     */
    private HexinDialog mDialog;

    /**
     * In-flight requests, at most one per account string, since startRequestTodayApplyStockData
     * replaces any existing entry for the same account instead of adding a second.
     */
    private List<RequestTodayApplyStockNetwork> mTodayApplyRequestList = new ArrayList<>();

    /**
     * notifyApplyInfoUpdate synchronizes on this list while iterating it.
     */
    private final List<ApplyInfoUpdateListener> mApplyInfoUpdateListeners = new ArrayList<ApplyInfoUpdateListener>();

    /**
     * Bound to the main looper so listener callbacks and dialog creation run on the UI thread even
     * when posted from a network receive callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case HANDLER_START_INIT_APPLY_INFO:
                    notifyApplyInfoUpdate();
                    // Popups need an activity to attach to, so without one only the listeners are
                    // notified.
                    if(MiddlewareProxy.getCurrentActivity() != null){
                        startAutoApplyStocksEvent();
                    }
                    break;
                case HANDLER_REQUEST_RECEIVE:
                    // obj carries the weituoAccount of the request that posted this message.
                    String accountTag = (String)msg.obj;
                    removeTodayApplyRequestClient(accountTag);
                default:
                    break;
            }
        }

    };

    /**
     * Keys read from the extend object of the reply by parseExtend.
     */
    private static final String SHENSHIEDU = "shenShiEDu";

    private static final String HUSHIEDU = "huShiEDu";

    private static final String HIDEHEAD = "hidehead";

    private static final String XGNUM = "xgNum";

    private static final String TITLE = "title";

    private static final String EXTEND = "extend";

    /**
     * Top-level reply keys: xgInfo maps stock code to price, name and canbuy; zqInfo maps entries
     * to a msg; extend holds the title, limits and texts.
     */
    private static final String XGINFO = "xgInfo";

    private static final String ZQINFO = "zqInfo";

    /**
     * Per-item keys inside xgInfo and zqInfo entries.
     */
    private static final String CANBUY = "canbuy";
    private static final String PRICE = "price";
    private static final String STOCKNAME = "stockName";
    private static final String MSG = "msg";

    /**
     * Keys in extend naming the account and the texts for the dialogs and the one-key result.
     */
    private static final String ACCOUNT = "account";
    private static final String TOTALMSGZQ = "totalMsgZQ";
    private static final String TOTALMSGPH = "totalMsgPH";
    private static final String MSGZQ = "msgZQ";
    private static final String MSGPH = "msgPH";
    private static final String MSGSGFAILED = "msgSGFailed";

    /**
     * Fixed request body sent with every today-apply request, in ctrlcount/ctrlid/ctrlvalue form
     * with a single control.
     */
    private static final String REQUESTTEXT = "ctrlcount=1\r\nctrlid_0=2092\r\nctrlvalue_0=1";

    /**
     * Title, leading line and button text of the winning-lot dialog.
     */
    private static final String ZHONGQIAN_DIALOG_TITLE_STRING = "新股中签提醒";
    private static final String ZHONQIANHEAD = "恭喜您！您申购的股票：\n";
    private static final String DIALOG_OK_BTN_STRING = "好的";

    /**
     * Dialog types passed to DisplayedDialogTypeListener.cancelDisplayDialog; DIALOG_TYPE_APPLY
     * also selects the _rzrq key in getTodayApplyStockInfo.
     */
    public static final int DIALOG_TYPE_NONE = 0;

    public static final int DIALOG_TYPE_ZQ = 1;

    public static final int DIALOG_TYPE_APPLY = 2;

    /**
     * Set by the subscription dialog's buttons so the dismiss listener can tell a button choice
     * from a plain cancel; both are reset when the dialog is built and after each dismiss.
     */
    private boolean mClickOptApply = false;
    private boolean mClickOptSetting = false;

    /**
     * Private so instances only come from getInstance; the file cache is in the map before any
     * query runs.
     */
    private AutoApplyStockManager(){
        readAndParseTodayApplyInfoFormLocal();
        Log.d("WeituoStockApply", "AutoApplyStockManager mAccountAutoApplyStockListMap size:  "+ mAccountAutoApplyStockListMap.size());
    }

    /**
     * Posting instead of calling directly moves the work onto the main thread, after the message
     * currently being handled.
     */
    public void handleAutoApplyStocksEvent(){
        Log.d("WeituoStockApply", "AutoApplyStockManager handleAutoApplyStocksEvent");
        mHandler.sendEmptyMessage(HANDLER_START_INIT_APPLY_INFO);
    }

    /**
     * Chooses at most one popup for the current account. With no cache entry it requests data
     * (unless the page is 2664 or 2633) and stops; with a winning-lot dialog due it shows that and
     * stops; otherwise the subscription dialog is considered only during trade time and when
     * needAndUpdateStockData returns false. When nothing is shown the listener gets
     * DIALOG_TYPE_NONE.
     */
    private void startAutoApplyStocksEvent(){
        Log.d("WeituoStockApply", "AutoApplyStockManager startAutoApplyStocksEvent");
        if(ApplyCommUtil.isCurrentAccountSupportApply()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            // The early return means the listener is not told DIALOG_TYPE_NONE in this case.
            if(todayApplyStockInfo == null){
                //尝试请求新数据
                if(!isOnApplyStockPage()){
                    startRequestTodayApplyStockData();
                }
                return;
            }
            Log.d("WeituoStockApply", "AutoApplyStockManager todayApplyStockInfo not null  "+ todayApplyStockInfo.toString());
            // Returning even when the listener cancels keeps the subscription dialog from showing
            // in the same pass as a winning-lot dialog.
            if(todayApplyStockInfo.needShowZhongQianDialog()){
                boolean displayCancel = false;
                if(mDisplayedDialogTypeListener != null)
                {
                    displayCancel = mDisplayedDialogTypeListener.cancelDisplayDialog(DIALOG_TYPE_ZQ);
                }
                if(!displayCancel){
                    showZhongQianDialog(todayApplyStockInfo);
                }
                return;//中签弹框和申购弹框不同时弹出。
            }
            // needAndUpdateStockData is only called when isCurrentTimeInTrade(true) is true,
            // because && short-circuits.
            if(WeituoDateTimeManager.getInstance().isCurrentTimeInTrade(true) && !todayApplyStockInfo.needAndUpdateStockData()){//有效时间弹出窗口
                boolean isOpenPush = WeituoApplyStockNoticeDataManager.getInstance().getNoticeCheckStatus();
                boolean hasOpenCloudSync = CloudSyncApplyStatusManager.getInstance().hasApplyStock();
                // Every guard must pass: the info wants the popup, no jump into the trading login
                // is pending, the push notice check is off, and cloud sync reports no apply stock.
                if(todayApplyStockInfo.needShowAutoDialog() && !isJumpToWeiTuoLogin() && !isOpenPush && !hasOpenCloudSync){
                    boolean displayCancel = false;
                    if(mDisplayedDialogTypeListener != null)
                    {
                        displayCancel = mDisplayedDialogTypeListener.cancelDisplayDialog(DIALOG_TYPE_APPLY);
                    }
                    if(!displayCancel){
                        showAutoApplyDialog(todayApplyStockInfo);
                    }
                    return;
                }
            }
        }
        // Reached when the account cannot apply or no dialog was chosen; the listener's return
        // value is ignored here.
        if(mDisplayedDialogTypeListener != null)
        {
            mDisplayedDialogTypeListener.cancelDisplayDialog(DIALOG_TYPE_NONE);
        }
        Log.d("WeituoStockApply", "AutoApplyStockManager startAutoApplyStocksEvent finish ");
    }

    /**
     * Page ids on which a missing cache entry does not trigger a request.
     */
    private boolean isOnApplyStockPage(){
        int currentPageId = MiddlewareProxy.getCurrentPageId();
        return currentPageId == 2664 || currentPageId == 2633;
    }

    /**
     * 启动新的请求
     */
    public void startRequestTodayApplyStockData(){
        // A null account string skips the request entirely.
        String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
        if(accountStr != null){
            RequestTodayApplyStockNetwork item = getTodayApplyStockRequest(accountStr);
            if(item != null){
                // An existing request for the same account is replaced only when requestIsValid,
                // that is at least 20 seconds after it was sent; sooner calls do nothing. Example:
                // sent at t=0, called at t=5s is ignored, called at t=25s unregisters the old one
                // from the queue and sends a new one.
                if(item.requestIsValid()){
                    item.onRemove();
                    mTodayApplyRequestList.remove(item);
                    item = new RequestTodayApplyStockNetwork(accountStr);
                    item.request();
                    mTodayApplyRequestList.add(item);
                }
            }else{
                item = new RequestTodayApplyStockNetwork(accountStr);
                item.request();
                mTodayApplyRequestList.add(item);
            }
        }
    }

    private boolean isJumpToWeiTuoLogin(){
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // True when the runtime data holds a transfer stock or a pending page action; && binds
        // tighter than ||, so each operand carries its own null check.
        return runtimeDataManager != null && runtimeDataManager.getTransStock() != null || runtimeDataManager != null && runtimeDataManager.getWeiTuoJumpPageAction() != null;
    }

    /**
     * 获取中签提示
     */
    public boolean needShowZhongQianTips(boolean ignoreClickFlag){
        // ignoreClickFlag is passed straight to the cached info; false when the account cannot
        // apply or nothing is cached.
        if(ApplyCommUtil.isCurrentAccountSupportApply()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            if(todayApplyStockInfo != null && todayApplyStockInfo.needShowZhongQianTips(ignoreClickFlag)){
                return true;
            }
        }
        return false;
    }

    public boolean needShowRZRQZhongQianTips(){
        // Margin-account variant: checks isCurrentAccountRzrq instead of apply support and always
        // passes true to ignore the click flag.
        if(WeituoAccountUtils.isCurrentAccountRzrq()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            if(todayApplyStockInfo != null && todayApplyStockInfo.needShowZhongQianTips(true)){
                return true;
            }
        }
        return false;
    }

    public boolean needShowRZRQStockTips(){
        if(WeituoAccountUtils.isCurrentAccountRzrq()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            // Margin stock tips are hidden whenever cloud sync reports apply stock.
            boolean hasOpenCloudSync = CloudSyncApplyStatusManager.getInstance().hasApplyStock();
            if(!hasOpenCloudSync && todayApplyStockInfo != null && todayApplyStockInfo.needShowStockTips()){
                return true;
            }
        }
        return false;
    }

    public String getApplyStockTips(){
        // Stays empty unless the account can apply, an entry exists with tips text, and
        // needAndUpdateStockData returns false.
        String retContentText = "";
        if(ApplyCommUtil.isCurrentAccountSupportApply()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            if(todayApplyStockInfo != null){
                if(todayApplyStockInfo.getApplyStockTips() != null && !todayApplyStockInfo.needAndUpdateStockData()){
                    retContentText = todayApplyStockInfo.getApplyStockTips();
                }
            }
        }
        Log.d("WeituoStockApply", "AutoApplyStockManager getApplyStockTips="+ retContentText);
        return retContentText;
    }

    public void saveTodayApplyClientEvent(boolean isApplyTips){
        // Overload for the non-margin-index case.
        saveTodayApplyClientEvent(isApplyTips,false);
    }

    /**
     * Records a click on a tip: isApplyTips picks the apply tip (or, with isRzrqIndexTips, the
     * margin index winning tip) over the winning tip. The file is rewritten whenever an entry
     * exists, even if the flag was already set.
     */
    public void saveTodayApplyClientEvent(boolean isApplyTips,boolean isRzrqIndexTips){
        Log.d("WeituoStockApply", "AutoApplyStockManager saveTodayApplyClientEvent");
        if(ApplyCommUtil.isCurrentAccountSupportApply()){
            String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
            TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountStr);
            if(todayApplyStockInfo != null){
                if(isApplyTips){
                    if(isRzrqIndexTips){
                        // Entries that are not RZRQTodayApplyStockInfo are left unchanged here,
                        // yet the file is still saved below.
                        if(todayApplyStockInfo instanceof RZRQTodayApplyStockInfo){
                            ((RZRQTodayApplyStockInfo) todayApplyStockInfo).hasClickRZRQIndexPageZhongQianTips = true;
                        }
                    }else{
                        if(!todayApplyStockInfo.hasClickApplyStockTips){
                            todayApplyStockInfo.hasClickApplyStockTips = true;
                        }
                    }
                }else{
                    if(!todayApplyStockInfo.hasClickZhongQianTips){
                        todayApplyStockInfo.hasClickZhongQianTips = true;
                    }
                }
                saveTodayApplyInfoToLocal();
            }
        }
    }

    public void addApplyInfoUpdateListener(ApplyInfoUpdateListener listener){
        // Duplicate adds are ignored, so each listener is notified once per update.
        if(!mApplyInfoUpdateListeners.contains(listener)){
            mApplyInfoUpdateListeners.add(listener);
        }
    }

    public void removeApplyInfoUpdateListener(ApplyInfoUpdateListener listener){
        if(mApplyInfoUpdateListeners.contains(listener)){
            mApplyInfoUpdateListeners.remove(listener);
        }
    }

    /**
     * Writes nothing when the map is empty, leaving any earlier file as it is. Each value is
     * stored as the string form of its JSON model rather than a nested object, which is why the
     * reader casts get(key) to String.
     */
    private void saveTodayApplyInfoToLocal(){
        Log.d("WeituoStockApply", "AutoApplyStockManager saveTodayApplyInfoToLocal");
        if(WeiTuoUtil.getMapSize(mAccountAutoApplyStockListMap) > 0){
            JSONObject totalObject = new JSONObject();
            for(String key: mAccountAutoApplyStockListMap.keySet()){
                // Empty keys are left out of the file.
                if(TextUtils.isEmpty(key)){
                    continue;
                }
                TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(key);
                JSONObject obj = todayApplyStockInfo.buildApplyStockModel();
                // Entries whose model builds to null are skipped and so are absent after the next
                // reload.
                if(obj != null){
                    try {
                        totalObject.put(key,obj.toString());
                    } catch (JSONException e) {
                        Log.printStackTrace(e);
                    }
                }
            }
            // Overwrites the single cache file with the full map each time.
            File file = new File(HexinApplication.getHxApplication().getFilesDir(),FILE_NAME);
            HexinUtils.writeStringCache(file, totalObject.toString());
            Log.d("WeituoStockApply", "AutoApplyStockManager saveTodayApplyInfoToLocal "+ totalObject.toString());
        }
    }

    /**
     * Clears the map first, so a missing, empty or unreadable file leaves it empty. A JSON error
     * stops the loop and keeps the entries parsed before it.
     */
    private void readAndParseTodayApplyInfoFormLocal(){
        Log.d("WeituoStockApply", "AutoApplyStockManager readAndParseTodayApplyInfoFormLocal");
        mAccountAutoApplyStockListMap.clear();
        File file = new File(HexinApplication.getHxApplication().getFilesDir(),FILE_NAME);
        String cacheData = null;
        if(file.exists()){
            cacheData = HexinUtils.readStringCache(file);
        }
        if(TextUtils.isEmpty(cacheData)){
            Log.d("WeituoStockApply", "AutoApplyStockManager cacheData null  ");
            return;
        }
        try {
            JSONObject totalJsonObj = new JSONObject(cacheData);
            Iterator<String> iterator = totalJsonObj.keys();
            while (iterator.hasNext()) {
                TodayApplyStockInfo todayApplyStockInfo ;
                String key = iterator.next();
                String text = (String)totalJsonObj.get(key);
                // The key suffix decides the subclass, matching how keys are built for margin
                // accounts; example: key "123_rzrq" gives RZRQTodayApplyStockInfo, key "123" gives
                // HSTodayApplyStockInfo.
                if(key.contains("_rzrq")){
                    todayApplyStockInfo = new RZRQTodayApplyStockInfo();
                }else{
                    todayApplyStockInfo = new HSTodayApplyStockInfo();
                }
                todayApplyStockInfo.parseApplyStockModel(new JSONObject(text));
                mAccountAutoApplyStockListMap.put(key, todayApplyStockInfo);
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * Shows a one-button dialog listing the winning messages, then marks the entry shown and
     * saves, so the flag is read back from the file after a restart.
     */
    private void showZhongQianDialog(TodayApplyStockInfo todayApplyStockInfo){
        Log.d("WeituoStockApply", "AutoApplyStockManager showZhongQianDialog");
        if(mDialog != null && mDialog.isShowing()){//已经弹框了
            return;
        }
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if(activity != null){
            mDialog = (HexinDialog) DialogFactory.getOneBtnDialog(activity, ZHONGQIAN_DIALOG_TITLE_STRING,
                    ZHONQIANHEAD + buildZhongQianContent(todayApplyStockInfo),DIALOG_OK_BTN_STRING);
            // The OK button is wired only to dismiss the dialog.
            View button = mDialog.findViewById(R.id.ok_btn);
            button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
            todayApplyStockInfo.hasShowZhongQianDialog = true;
            saveTodayApplyInfoToLocal();
        }
    }

    /**
     * Joins each winning message with a newline and appends totalMsgZQ; example: messages "A" and
     * "B" with total "T" give "A\nB\nT". A null list yields only totalMsgZQ.
     */
    private String buildZhongQianContent(TodayApplyStockInfo todayApplyStockInfo){
        String zqContent = "";
        if(todayApplyStockInfo.zhongQianStockList != null){
            for(ApplyZhongQianModel model:todayApplyStockInfo.zhongQianStockList){
                zqContent += model.msg+"\n";
            }
        }
        return zqContent + todayApplyStockInfo.totalMsgZQ;
    }

    /**
     * Shows the subscription popup with totalMsgPH as content; skipped when a dialog is showing,
     * no activity exists, or the title is null.
     */
    private void showAutoApplyDialog(final TodayApplyStockInfo todayApplyStockInfo){
        Log.d("WeituoStockApply", "AutoApplyStockManager showAutoApplyDialog");
        if(mDialog != null && mDialog.isShowing()){//已经弹框了
            return;
        }
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if(activity == null){
            return;
        }
        if(todayApplyStockInfo.newStockNotifyTitle == null){
            return;
        }
        // Reset before building so an earlier dialog's choice cannot suppress this one's cancel
        // event.
        mClickOptApply = false;
        mClickOptSetting = false;
        ApplyAlertDialogView dialogCustomView = (ApplyAlertDialogView)LayoutInflater.from(activity).inflate(R.layout.alert_dialog_apply, null);
        dialogCustomView.setOnButtonClickListener(new ApplyAlertDialogView.OnButtonClickListener() {
            @Override
            public void onClickButton(View v, int position) {
                mDialog.dismiss();
                // Position 0 logs an ok event and starts a one-key subscription for the cached
                // list; position 1 logs a settings event and jumps to the trading page with entity
                // code 13, account type 2 for margin accounts and 1 otherwise.
                switch (position){
                    case 0:
                        mClickOptApply = true;
                        String apply = String.format("dialog_ipo_shengou.%s", "ok");
                        sendCBASObj(apply);
                        requestOneKeyApply(todayApplyStockInfo);
                        break;
                    case 1:
                        mClickOptSetting = true;
                        String setting = String.format("dialog_ipo_shengou.%s", "regular");
                        String cbasPageId = "";
                        // The page id sent with the statistics event depends on whether the
                        // current account is a margin account.
                        if(WeituoAccountUtils.isCurrentAccountRzrq()){
                            cbasPageId = String.valueOf(2885);
                        }else{
                            cbasPageId = String.valueOf(3891);
                        }
                        HexinCBASUtil.sendStandardJumpPageCbas(1, setting,new CbasJumpPageModel(cbasPageId),false);
                        WeituoJumpEntity entity = new WeituoJumpEntity(13, null);
                        int accountType = 1;
                        if(WeituoAccountUtils.isCurrentAccountRzrq()){
                            accountType = 2;
                        }
                        JumpToSupportThirdqsControl.getInstance().gotoTHSWeiTuoPage(entity, accountType);
                        break;
                    default:
                        break;
                }
            }
        });
        if (todayApplyStockInfo.totalMsgPH != null) {
            dialogCustomView.setDialogContent(todayApplyStockInfo.totalMsgPH);
        }
        mDialog = DialogFactory.getDialogWithNoTitleAndBtn(activity,dialogCustomView);
        // Outside taps do not close this dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismiss with neither flag set counts as a cancel and logs that event.
                if(!(mClickOptApply || mClickOptSetting)){
                    String cancelEvent = String.format("dialog_ipo_shengou.%s", "quxiao");
                    sendCBASObj(cancelEvent);
                }
                mClickOptApply = false;
                mClickOptSetting = false;
            }
        });
        mDialog.show();
        // The shown flag is written to the file cache together with the rest of the map.
        todayApplyStockInfo.hasShowAutoApplyDialog = true;
        saveTodayApplyInfoToLocal();
    }

    private void notifyApplyInfoUpdate(){
        // Iterates under the list's lock and calls each listener on the handler's thread.
        synchronized (mApplyInfoUpdateListeners){
            if(mApplyInfoUpdateListeners.size() > 0){
                Iterator<ApplyInfoUpdateListener> iterator = mApplyInfoUpdateListeners.iterator();
                while (iterator.hasNext()){
                    iterator.next().notifyTodayApplyStockInfoUpdate();
                }
            }
        }
    }

    /**
     * Linear search by account string; returns the first match or null.
     */
    private RequestTodayApplyStockNetwork getTodayApplyStockRequest(String accountStr){
        Iterator<RequestTodayApplyStockNetwork> iterator = mTodayApplyRequestList.iterator();
        while (iterator.hasNext()){
            RequestTodayApplyStockNetwork networkSyncClient = iterator.next();
            if(networkSyncClient.isSameAccountRequest(accountStr)){
                return networkSyncClient;
            }
        }
        return null;
    }

    /**
     * Unregisters the request from the queue before dropping it from the list; does nothing when
     * none matches.
     */
    private void removeTodayApplyRequestClient(String accountStr){
        RequestTodayApplyStockNetwork request = getTodayApplyStockRequest(accountStr);
        if(request != null){
            request.onRemove();
            mTodayApplyRequestList.remove(request);
        }
    }

    private void sendCBASObj(String event){
        HexinCBASUtil.sendStandardFunctionActionCbas(0,event,null,false);
    }

    /**
     * Picks function id 22546 for margin accounts and 22524 otherwise, builds the parameter from
     * autoStockList, and hands the list, limits and result text to OneKeyApplyStockDataManager,
     * which shows the progress dialog on page 2633. An empty parameter shows a data-error toast
     * instead; a missing activity or info does nothing.
     */
    private void requestOneKeyApply(TodayApplyStockInfo todayApplyStockInfo){
        int functionId = 22524;
        if(WeituoAccountUtils.isCurrentAccountRzrq()){
            functionId = 22546;
        }
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if(activity != null && todayApplyStockInfo != null){
            String param = ApplyCommUtil.buildOneKeyApplyParam(todayApplyStockInfo.autoStockList);
            if(!TextUtils.isEmpty(param)){
                OneKeyApplyStockDataManager.getInstance().addOneKeyApplyStockList(todayApplyStockInfo.autoStockList,todayApplyStockInfo.autoStockList);
                OneKeyApplyStockDataManager.getInstance().showProcessDialog(todayApplyStockInfo.autoStockList,activity,todayApplyStockInfo.huLimit,todayApplyStockInfo.shenLimit,todayApplyStockInfo.isEDuHidden,
                        2633,functionId,param,todayApplyStockInfo.oneKeyResultDialogContent);
            }else{
                HXToast.makeText(activity, "数据异常!", 2000, 4).show();
            }
        }
    }

    /**
     * 去申购新股，调用一键申购
     */
    public void requestOneKeyApply(String accountStr,boolean isRzrqIndex){
        // Builds the key the same way as the cache, appending _rzrq for the margin index; nothing
        // happens when no entry is cached.
        String accountTag = accountStr;
        if(isRzrqIndex){
           accountTag += "_rzrq";
        }
        TodayApplyStockInfo todayApplyStockInfo = mAccountAutoApplyStockListMap.get(accountTag);
        if(todayApplyStockInfo != null){
            requestOneKeyApply(todayApplyStockInfo);
        }
    }


    public static AutoApplyStockManager getInstance(){
        // The first call builds the instance, which reads the cache file.
        if(mAutoApplyStockManger == null){
            mAutoApplyStockManger = new AutoApplyStockManager();
        }
        return mAutoApplyStockManger;
    }

    /**
     * The suffix comes from the current account type, not from the reply, so the key follows
     * whichever account is selected when the reply arrives. A new key stores the parsed info
     * directly; an existing one is updated through mergeTodayApplyStockInfo on the old object.
     */
    private void mergeNewReceiveTodayStockData(String accountStr,TodayApplyStockInfo todayApplyStockInfo){
        if(TextUtils.isEmpty(accountStr) || todayApplyStockInfo == null){
            return;
        }
        if(WeituoAccountUtils.isCurrentAccountRzrq()){
            accountStr += "_rzrq";
        }
        TodayApplyStockInfo oldTodayApplyStock = mAccountAutoApplyStockListMap.get(accountStr);
        if(oldTodayApplyStock == null){
            mAccountAutoApplyStockListMap.put(accountStr, todayApplyStockInfo);
        }else{
            oldTodayApplyStock.mergeTodayApplyStockInfo(todayApplyStockInfo);
        }

    }

    /**
     * 获取今日申购信息
     */
    public TodayApplyStockInfo getTodayApplyStockInfo(String accountStr,int applyType){
        // An empty account string returns null; applyType DIALOG_TYPE_APPLY selects the _rzrq
        // entry and any other value the plain account key.
        if(TextUtils.isEmpty(accountStr)){
            return null;
        }
        String accountTag = accountStr;
        if(applyType == DIALOG_TYPE_APPLY){
            accountTag += "_rzrq";
        }
        return mAccountAutoApplyStockListMap.get(accountTag);
    }

    /**
     * Only one listener is held; a new call replaces the old one and null disables it.
     */
    public void setDisplayedDialogTypeListener(DisplayedDialogTypeListener listener){
        this.mDisplayedDialogTypeListener = listener;
    }

    /**
     * Called on the main thread for each HANDLER_START_INIT_APPLY_INFO message.
     */
    public interface ApplyInfoUpdateListener{
        public void notifyTodayApplyStockInfoUpdate();
    }

    /**
     * Return true to stop the dialog of the given type.
     */
    public interface DisplayedDialogTypeListener{
        public boolean cancelDisplayDialog(int dialogType);
    }


    /**
     * 请求今日待申购信息，结果存入内存缓存和文件缓存
     */
    private class RequestTodayApplyStockNetwork implements NetWorkClinet
    {
        /**
         * Account string the request was made for, used to find it in mTodayApplyRequestList and
         * sent back in the removal message.
         */
        private String weituoAccount;

        /**
         * Send time in milliseconds, used by requestIsValid for the 20-second gap.
         */
        private long requestTime;
        RequestTodayApplyStockNetwork(String weituoAccount){
            this.weituoAccount = weituoAccount;
        }

        /**
         * Replies for a different selected account are dropped before the removal message is
         * posted. A StuffResourceStruct is parsed as GBK JSON; any other struct counts as failure
         * and, when the account can apply, an empty dated entry is cached and saved. Both paths
         * end by posting HANDLER_REQUEST_RECEIVE to remove this request on the main thread.
         */
        public void receive(StuffBaseStruct stuffBaseStruct)
        {
            Log.d("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork receive");
            BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectAccountWithoutMoni();
            if(!isSameAccount(baseAccount,stuffBaseStruct.getAccount())) {
                Log.d("WeituoStockApply", "AutoApplyStockManager not sameAccount request");
                return;
            }
            TodayApplyStockInfo todayApplyStockInfo = null;
            if (stuffBaseStruct instanceof StuffResourceStruct)
            {
                // HS accounts get HSTodayApplyStockInfo and margin accounts
                // RZRQTodayApplyStockInfo; other account types leave it null and nothing is
                // parsed.
                if(baseAccount instanceof AccountHS){
                    todayApplyStockInfo = new HSTodayApplyStockInfo();
                }else if(WeituoAccountUtils.isCurrentAccountRzrq()){
                    todayApplyStockInfo = new RZRQTodayApplyStockInfo();
                }
                if(todayApplyStockInfo != null){
                    List<ApplyStockEntity> autoList = new ArrayList<ApplyStockEntity>();
                    List<ApplyZhongQianModel> zhongQianList = new ArrayList<ApplyZhongQianModel>();
                    byte[] temp = ((StuffResourceStruct) stuffBaseStruct).getBuffer();
                    try
                    {
                        String raw = new String(temp, "GBK");
                        Log.d("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork receive "+ raw);
                        try {
                            JSONObject totalJsonObject = new JSONObject(raw);
                            JSONObject xgObject = totalJsonObject.optJSONObject(XGINFO);
                            if(xgObject != null ){
                                parseXgInfo(xgObject,autoList);
                            }
                            JSONObject zqObject = totalJsonObject.optJSONObject(ZQINFO);
                            if(zqObject != null ){
                                parseZqInfo(zqObject,zhongQianList);
                            }
                            // Date as MMdd in China time and the current trading-duration type
                            // stamp the entry; they are set before parseExtend, which is what
                            // stores and saves the entry.
                            todayApplyStockInfo.dateStr = WeituoDateTimeManager.getInstance().getCurrentChinaDateStr("MMdd",true);
                            todayApplyStockInfo.autoStockList = autoList;
                            todayApplyStockInfo.zhongQianStockList = zhongQianList;
                            todayApplyStockInfo.dataTimeType = WeituoDateTimeManager.getInstance().getDurationTypeForCurrentTime(true);
                            // Only parseExtend puts the entry into the cache, so a reply without
                            // extend leaves the cache unchanged.
                            JSONObject xgTextObject = totalJsonObject.optJSONObject(EXTEND);
                            if(xgTextObject != null ){
                                parseExtend(xgTextObject,todayApplyStockInfo);
                            }
                        } catch (JSONException e) {
                            Log.printStackTrace(e);
                        }
                    }
                    catch (UnsupportedEncodingException e1)
                    {
                        Log.printStackTrace(e1);
                    }
                }
            }else{
                Log.d("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork fail");
                // A failure still caches a dated entry with no lists, so later popup checks find
                // an entry instead of requesting again.
                if(ApplyCommUtil.isCurrentAccountSupportApply()){
                    if(baseAccount instanceof AccountHS){
                        todayApplyStockInfo = new HSTodayApplyStockInfo();
                    }else if(WeituoAccountUtils.isCurrentAccountRzrq()){
                        todayApplyStockInfo = new RZRQTodayApplyStockInfo();
                    }
                    if(todayApplyStockInfo != null){
                         todayApplyStockInfo.dateStr = WeituoDateTimeManager.getInstance().getCurrentChinaDateStr("MMdd",true);
                         todayApplyStockInfo.dataTimeType = WeituoDateTimeManager.getInstance().getDurationTypeForCurrentTime(true);
                         String accountStr = ApplyCommUtil.getAccountStrByBaseAccount();
                         mAccountAutoApplyStockListMap.put(accountStr, todayApplyStockInfo);
                         saveTodayApplyInfoToLocal();
                    }
                }
            }
            Message message = new Message();
            message.obj = weituoAccount;
            message.what = HANDLER_REQUEST_RECEIVE;
            mHandler.sendMessage(message);
        }

        private boolean isSameAccount(BaseAccount currntAccount,BaseAccount account){
            // False when no account is selected; otherwise isMe decides.
            return currntAccount != null &&  currntAccount.isMe(account);
        }

        /**
         * Each key of xgInfo is a stock code; its object supplies price, name and canbuy count,
         * and only entries passing isValid(false) are kept. Keys whose value is not an object are
         * skipped.
         */
        private void parseXgInfo(JSONObject objectXg,List<ApplyStockEntity> listData ){
            Iterator<String> iterator = objectXg.keys();
            String key;
            while (iterator.hasNext()) {
                ApplyStockEntity autoStockEntity = new ApplyStockEntity();
                key = iterator.next();
                autoStockEntity.mStockCode = key;
                JSONObject objectItem = objectXg.optJSONObject(key);
                if(objectItem != null ){
                    autoStockEntity.mApplyPrice= objectItem.optString(PRICE);
                    autoStockEntity.mStockName = objectItem.optString(STOCKNAME);
                    autoStockEntity.mApplyNumber = objectItem.optInt(CANBUY);
                    if(autoStockEntity.isValid(false)){
                        listData.add(autoStockEntity);
                    }
                }
            }
        }

        /**
         * Every key yields a model, even when its value is not an object, in which case msg stays
         * at its default.
         */
        private void parseZqInfo(JSONObject objectXg,List<ApplyZhongQianModel> listData ){
            Iterator<String> iterator = objectXg.keys();
            String key;
            while (iterator.hasNext()) {
                ApplyZhongQianModel zhongQianModel = new ApplyZhongQianModel();
                key = iterator.next();
                JSONObject objectItem = objectXg.optJSONObject(key);
                if(objectItem != null ){
                    zhongQianModel.msg = objectItem.optString(MSG);
                }
                listData.add(zhongQianModel);
            }
        }

        /**
         * Missing keys read as empty strings or 0. After filling the entry it is stored under the
         * account named in extend and the file is rewritten; the popup check is re-run only when
         * the account can apply and that account equals the selected one.
         */
        private void parseExtend(JSONObject extend,TodayApplyStockInfo todayApplyStockInfo){
            todayApplyStockInfo.newStockNotifyTitle = extend.optString(TITLE);
            todayApplyStockInfo.huLimit = extend.optInt(HUSHIEDU);
            todayApplyStockInfo.shenLimit = extend.optInt(SHENSHIEDU);
            // isEDuHidden is true only for the value 1; any other value, including a missing key,
            // gives false.
            todayApplyStockInfo.isEDuHidden = extend.optInt(HIDEHEAD) == 1;
            todayApplyStockInfo.todayNewStockSize = extend.optInt(XGNUM);

            String accountStr = extend.optString(ACCOUNT);

            String msgPH = extend.optString(MSGPH);
            String msgZQ = extend.optString(MSGZQ);
            String msgSgFailed = extend.optString(MSGSGFAILED);
            todayApplyStockInfo.totalMsgPH = extend.optString(TOTALMSGPH);
            todayApplyStockInfo.totalMsgZQ = extend.optString(TOTALMSGZQ);
            // Example: msgPH "A", msgZQ "B" and msgSGFailed "C" give "A\r\nB\r\nC".
            todayApplyStockInfo.oneKeyResultDialogContent = msgPH +"\r\n" + msgZQ + "\r\n" + msgSgFailed;

            mergeNewReceiveTodayStockData(accountStr,todayApplyStockInfo);
            saveTodayApplyInfoToLocal();
            BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectAccountWithoutMoni();

            if(ApplyCommUtil.isCurrentAccountSupportApply()){
                if(TextUtils.equals(accountStr,baseAccount.getAccount())){
                    mHandler.sendEmptyMessage(HANDLER_START_INIT_APPLY_INFO);
                }
            }

        }

        /**
         * Stamps the time first so requestIsValid measures from the send; margin accounts use
         * function id 22545 and others 22523, both on page 2633 with the same body.
         */
        public void request()
        {
            Log.d("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork request");
            requestTime = System.currentTimeMillis();
            if(WeituoAccountUtils.isCurrentAccountRzrq()){
            	MiddlewareProxy.request(2633, 22545, getInstanceId(), REQUESTTEXT, true, true,false);
            }else{
                MiddlewareProxy.request(2633, 22523, getInstanceId(), REQUESTTEXT, true, true,false);
            }
        }

        /**
         * Registers this client with QueueManagement to get the id replies are routed by; -1 when
         * the queue is full.
         */
        private int getInstanceId()
        {
            int instance = -1;
            try
            {
                instance = QueueManagement.getId(this);
            }
            catch (QueueFullException e)
            {
                Log.printStackTrace(e);
            }
            return instance;
        }

        boolean isSameAccountRequest(String accountStr){
            return  TextUtils.equals(weituoAccount,accountStr);
        }

        /**
         * True once 20000 ms have passed since request(); a client never sent has requestTime 0
         * and so counts as valid.
         */
        boolean requestIsValid(){
            long currentTime = System.currentTimeMillis();
            return currentTime - requestTime >=  1000 * 20;
        }

        /**
         * Unregisters this client from the queue; callers do this before removing it from the
         * list.
         */
        public void onRemove()
        {
            QueueManagement.remove(this);
        }
    }
}
