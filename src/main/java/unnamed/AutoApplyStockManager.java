/*
 * Keeps each trading account's new-share subscription state for the current day and drives two
 * reminder dialogs from that state. startAutoApply looks up the newest account's ApplyInfo. When
 * there is none, it sends a TodayApplyRequest. That request's receive builds the info through
 * saveApplyResult, writes every entry as JSON to a file in the app's files directory and posts
 * HANDLE_FINISHED_APPLY to the main-looper handler. When info is present, the winning dialog is
 * tried first and the auto-apply dialog otherwise; each is flagged and saved as soon as it shows.
 * The constructor reloads the file and drops entries not dated today.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 类说明: 自动申购
*/
public class AutoApplyStockManager {

    /**
     * Receives onApplyFinished from notifyApplyListeners, which calls every listener in
     * applyListeners while holding that list's lock.
     */
    public interface ApplyStockListener {

        void onApplyFinished();
    }

    /**
     * One account's subscription state for a single day, keyed in applyInfoMap by account id. A
     * limit of -1 means the reply carried no numeric value for it. The four booleans are once-only
     * flags that toJson persists and parseApplyInfo restores.
     */
    public class ApplyInfo {

        /** 申购信息产生的日期 */
        String date = "";

        /** 沪市额度 */
        int huLimit = -1;

        /** 深市额度 */
        int shenLimit = -1;

        /** 今日新股的数目 */
        int stockSize = 0;

        /** 是否已显示过中签弹框 */
        boolean zhongQianDialogShown = false;

        /** 是否已显示过自动申购弹框 */
        boolean autoDialogShown = false;

        /** 用户是否点击过中签弹框的申购按钮 */
        boolean zhongQianClicked = false;

        /** 用户是否点击过申购股票按钮 */
        boolean applyClicked = false;

        /** 需要自动申购的股票 */
        ArrayList<OneKeyApplyStockInfo> autoStocks = new ArrayList<OneKeyApplyStockInfo>();

        /** 中签信息，如果没有中签则为空 */
        ArrayList<WinningRecord> zhongQianStocks = new ArrayList<WinningRecord>();

        /**
         * Logs only the sizes of the two lists, not their entries.
         */
        @Override
        public String toString() {
            return new StringBuilder("date=").append(date).append(",").append("huLimit=").append(huLimit)
                    .append(",").append("shenLimit=").append(shenLimit).append(",").append("todayNewStockSize=")
                    .append(stockSize).append(",").append("autoStockSize=").append(autoStocks.size()).append(",")
                    .append("zhongQianStockSize=").append(zhongQianStocks.size()).toString();
        }

        /**
         * True only while the winning dialog has not been shown and at least one WinningRecord is
         * stored.
         */
        public boolean canShowZhongQian() {
            return !zhongQianDialogShown && zhongQianStocks != null && zhongQianStocks.size() > 0;
        }

        public boolean canShowAutoApply() {
            return !autoDialogShown && autoStocks != null && autoStocks.size() > 0;
        }

        /**
         * Appends each record's display text as returned, with no separator, and sums the records'
         * money fields into the amount the user must hold. For example, 1500.0 and 2500.5 give the
         * string 4000.5, and 1500.0 and 2500.0 give 4000.0.
         */
        public String buildZhongQianMessage() {
            // 逐条拼接中签信息，并合计需要的资金
            StringBuffer sb = new StringBuffer();
            double total = 0.0f;
            for (WinningRecord winningRecord : zhongQianStocks) {
                sb.append(winningRecord.toDisplayString());
                total = total + winningRecord.money;
            }
            String payMoney = String.valueOf(total);
            String message = String.format("恭喜您！您申购的股票：\r\n%s" + "请在今日24时前确保您的可用资金大于%s元。",
                    sb.toString(), payMoney);
            return message;
        }

        /**
         * Requires a non-empty autoStocks, since get(0) throws on an empty list; startAutoApply
         * checks canShowAutoApply first. Only the first stock is named. With three stocks the text
         * becomes name (code) 等3只新股.
         */
        public String buildAutoApplyMessage() {
            StringBuffer sb = new StringBuffer();
            OneKeyApplyStockInfo stock = autoStocks.get(0);
            String stockDisplay = String.format("%s (%s)", stock.stockName, stock.stockCode);
            if (autoStocks.size() == 1) {
                sb.append(String
                        .format("今日有新股 %s 可以申购，当前新股申购不需要预备资金。\r\n\r\n" + "是否自动帮您按您的额度满额申购？",
                                new Object[] { stockDisplay }));
            } else {
                // 多只新股时只展示第一只，并附上总数
                stockDisplay = String.format("%s (%s) 等%d只新股", new Object[] { stock.stockName, stock.stockCode,
                        Integer.valueOf(autoStocks.size()) });
                sb.append(String.format("今日有新股 %s 可以申购，当前新股申购不需要预备资金。\r\n\r\n"
                        + "是否自动帮您按您的额度满额申购？", new Object[] { stockDisplay }));
            }
            return sb.toString();
        }

        /**
         * The key names must match those parseApplyInfo reads. Any JSONException makes the whole
         * result null, and saveTodayApplyInfo then leaves that account out of the file.
         */
        public JSONObject toJson() {
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("date", date);
                jobject.put("hulimit", huLimit);
                jobject.put("shenlimit", shenLimit);
                jobject.put("stocksize", stockSize);
                jobject.put("hasShowAutoApplyDialog", autoDialogShown);
                jobject.put("hasShowZhongQianDialog", zhongQianDialogShown);
                jobject.put("hasClickApplyZhongQian", zhongQianClicked);
                jobject.put("hasClickApply", applyClicked);
                //保存申购信息
                JSONArray arrayAuto = new JSONArray();
                // The two arrays are written even when empty, because parseApplyInfo reads them
                // with getJSONArray, which throws on a missing key and would discard the entry.
                for (OneKeyApplyStockInfo sai : autoStocks) {
                    arrayAuto.put(sai.toJson());
                }
                jobject.put("autoStockList", arrayAuto);
                //保存中签信息
                JSONArray arrayZhongQian = new JSONArray();
                for (WinningRecord winningRecord : zhongQianStocks) {
                    arrayZhongQian.put(winningRecord.toJson());
                }
                jobject.put("zhongQianStockList", arrayZhongQian);
            } catch (JSONException e) {
                e.printStackTrace();
                jobject = null;
            }
            return jobject;
        }
    }

    /**
     * One network query for today's subscription data, tied to an account id. startAutoApply
     * creates it, findRequest matches it by that id, and it asks the handler to cancel it once a
     * reply is handled.
     */
    class TodayApplyRequest implements NetWorkClinet {

        /** 一次查询多条记录 */
        private int requestCodes[] = { 2101, 2102, 2103 };

        /** 请求对应的账户 */
        private String stockCode = "";

        /** 请求的开始时间， 用于超时计算 */
        private long startTime = 0;

        /**
         * Takes the account id that findRequest and cancelRequest later compare against.
         */
        public TodayApplyRequest(String requestCode) {
            this.stockCode = requestCode;
        }

        /**
         * A table reply is copied column by column into a row-major grid with one row per table
         * row and one column per requestCodes entry. Any other reply type stores an empty
         * ApplyInfo dated today for the newest AccountHS account, so later startAutoApply calls
         * stop re-requesting today and no dialog can show.
         */
        @Override
        public void receive(StuffBaseStruct dataMessage) {
            LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork receive");
            if (dataMessage instanceof StuffTableStruct) {
                // 执行到此说明已经获取到网报信息，可以持久化
                // 今日新股的所有信息
                StuffTableStruct stuff = (StuffTableStruct) dataMessage;
                // The limits, the stock count and the account id come as extra string fields,
                // separate from the row columns. This account id, not the request's own, keys the
                // stored entry.
                String shenLimit = (String) stuff.getExtData(2113);
                String huLimit = (String) stuff.getExtData(2112);
                String stockSize = (String) stuff.getExtData(2111);
                String accountId = (String) stuff.getExtData(2114);
                int row = stuff.getRow();
                int col = requestCodes.length;
                String[][] dataArrays = new String[row][col];
                for (int j = 0; j < col; j++) {
                    String[] columnData = stuff.getData(requestCodes[j]);
                    if (columnData != null) {
                        // The columnData.length bound keeps a shorter column from overrunning. Its
                        // missing cells stay null, which saveApplyResult treats as empty text.
                        for (int i = 0; i < row && i < columnData.length; i++) {
                            dataArrays[i][j] = columnData[i];
                        }
                    }
                }
                saveApplyResult(dataArrays, requestCodes, accountId, huLimit, shenLimit, stockSize);
            } else {
                BaseAccount mAccount = WeituoAccountManager.getInstance().getNewestAccount();
                if (mAccount instanceof AccountHS) {
                    ApplyInfo info = new ApplyInfo();
                    // Dated today so that parseApplyInfo keeps the entry after a restart; it has
                    // no stocks, so neither dialog can show.
                    info.date = TradeDateCache.getInstance().formatBeijingTime("MMdd");
                    applyInfoMap.put(mAccount.getAccount(), info);
                    // 保存
                    saveTodayApplyInfo();
                }
            }

            // 处理完成，发消息取消该请求
            Message msg = new Message();
            // msg.obj carries the same id that findRequest and cancelRequest match on.
            msg.obj = stockCode;
            msg.what = HANDLE_CANCEL_REQUEST;
            handler.sendMessage(msg);
        }

        /**
         * startTime is set before sending, so isRequesting measures TIME_OUT from the send. The
         * request id comes from InstanceIdManager, and -1 is sent when its queue is full.
         */
        @Override
        public void request() {
            LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager RequestTodayApplyStockNetwork request");
            startTime = System.currentTimeMillis();
            MiddlewareProxy.request(2633, 22523, getRequestId(), "", true, true, false);
        }

        /**
         * 获取requestId
         *
         * @return
         */
        private int getRequestId() {
            // Stays -1 when allocation throws QueueFullException.
            int id = -1;
            try {
                id = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        public boolean matchesStock(String code) {
            return TextUtils.equals(stockCode, code);
        }

        /**
         * 请求是否仍在超时时间内
         */
        public boolean isRequesting() {
            // True for 20 seconds after request(). A request that was never sent has startTime 0,
            // so it counts as timed out.
            return (System.currentTimeMillis() - startTime) < TIME_OUT;
        }

        public void cancel() {
            // Only releases the instance id; removing the request from todayRequests is left to
            // the caller.
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    /** 申购保存消息 */
    static final int HANDLE_FINISHED_APPLY = 1;

    /** 取消请求 */
    static final int HANDLE_CANCEL_REQUEST = 2;

    /** 超时时间，毫秒 */
    static final long TIME_OUT = 20 * 1000;

    /** 申购信息，保存到本地 */
    private HashMap<String, ApplyInfo> applyInfoMap = new HashMap<String, ApplyInfo>();

    /** 交易界面不可用时才弹出自动申购弹框 */
    private boolean autoApplyPending = false;

    /**
     * Requests in flight. startAutoApply keeps at most one per account id, because it replaces a
     * timed-out request instead of adding a second one.
     */
    private ArrayList<TodayApplyRequest> todayRequests = new ArrayList<TodayApplyRequest>();

    /** 申购监听 */
    private ArrayList<ApplyStockListener> applyListeners = new ArrayList<ApplyStockListener>();

    /** 用来处理网报申购的handler */
    private Handler handler = new ApplyHandler(this, Looper.getMainLooper());

    /** 单例类,用于处理申购相关的信息 */
    private static AutoApplyStockManager instance;

    /**
     * The one reminder dialog currently held. Both show methods skip while it is showing, and the
     * click listeners dismiss it through this field.
     */
    SafeDialog dialog;

    /**
     * 单例 ，私有构造方法
     */
    private AutoApplyStockManager() {
        // 构造时读取本地缓存
        readTodayApplyInfo();
    }

    /**
     * Only AccountHS accounts are handled. autoApplyPending is recomputed on each call, so the
     * auto-apply dialog can only appear when isTradeReady was false at the start of that same
     * call.
     */
    final void startAutoApply() {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager startAutoApplyStocksEvent");
        BaseAccount mAccount = WeituoAccountManager.getInstance().getNewestAccount();
        if (!(mAccount instanceof AccountHS)) {
            return;
        }
        autoApplyPending = !isTradeReady();
        ApplyInfo info = applyInfoMap.get(mAccount.getAccount());
        if (info == null) {
            // 1.如果没有得到过数据，需要请求并且等待
            TodayApplyRequest request = findRequest(mAccount.getAccount());
            if (request != null) {
                // A matching request still inside TIME_OUT is left to finish, and nothing new is
                // sent.
                if (!request.isRequesting()) {
                    // 上次请求超时 ，取消上次请求重新发起请求
                    request.cancel();
                    // The old request is removed before the replacement is added, so findRequest,
                    // which returns the first match, finds the new one.
                    todayRequests.remove(request);
                    request = new TodayApplyRequest(mAccount.getAccount());
                    request.request();
                    todayRequests.add(request);
                }
            } else {
                // 当前没有请求，重新发起请求
                request = new TodayApplyRequest(mAccount.getAccount());
                request.request();
                todayRequests.add(request);
            }
            // 正常数据回来之后再处理，这里不处理
        } else {
            // 2.如果有中签，并且之前没有显示过中签弹框，则需要弹出中签弹框
            if (info.canShowZhongQian()) {
                // 显示中签弹框
                showZhongQianDialog(info);
            } else if (TradeDateCache.getInstance().isInTradingHours() && info.canShowAutoApply() && autoApplyPending) {
                // 3.交易时间内有可申购的新股，则需要弹出新股申购弹框
                showAutoApplyDialog(info);
            }
        }
    }

    /**
     * 交易界面是否可用，判断用户是否可以进行交易操作
     *
     * @return
     */
    public boolean isTradeReady() {
        // Ready when a current account exists, the margin account is logged in or the static jump
        // flag is set. A null runtime manager alone does not decide it.
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        return (rdm != null && rdm.getCurrentAccount() != null) || AbstractWeituoLogin.jumpToMyTradeCaptialPage
                || (rdm != null && rdm.isRzrqLoginState());
    }

    /**
     * 保存申购状态
     *
     * @param updateApplyStatus
     *            true 保存点击申购状态 false 保存点击中签申购状态
     */
    public void saveApplyStatus(boolean updateApplyStatus) {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager saveTodayApplyClientEvent");
        BaseAccount mAccount = WeituoAccountManager.getInstance().getNewestAccount();
        if (!(mAccount instanceof AccountHS)) {
            return;
        }
        // With no entry yet there is no data for today, so the click is not recorded.
        ApplyInfo info = applyInfoMap.get(mAccount.getAccount());
        if (info != null) {
            boolean infoChanged = false;
            if (updateApplyStatus && !info.applyClicked) {
                // 只在原来为false的时候更新，避免反复写缓存
                infoChanged = true;
                info.applyClicked = true;
            } else if (!updateApplyStatus && !info.zhongQianClicked) {
                infoChanged = true;
                info.zhongQianClicked = true;
            }
            if (infoChanged) {
                saveTodayApplyInfo();
            }
        }
    }

    /**
     * 保存今日申购信息到本地
     */
    private void saveTodayApplyInfo() {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager saveTodayApplyInfoToLocal");
        // Rewrites the whole file from the map on each call. Each account's value is stored as a
        // JSON string inside the outer object, and readTodayApplyInfo undoes this by casting to
        // String and parsing again. An empty map writes nothing.
        if (applyInfoMap != null && !applyInfoMap.isEmpty()) {
            JSONObject all = new JSONObject();
            // 保存所有数据
            Set<String> keySet = applyInfoMap.keySet();
            for (String key : keySet) {
                // An entry with an empty or null account id is never written to the file.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                ApplyInfo aInfo = applyInfoMap.get(key);
                JSONObject json = aInfo.toJson();
                if (json != null) {
                    try {
                        all.put(key, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 保存所有json缓存
            File file = new File(HexinApplication.getInstance().getFilesDir(), "today_apply_stock_info.txt");
            // Written to the same file that readTodayApplyInfo reads in the constructor.
            HexinUtils.writeStringCache(file, all.toString());
        }
    }

    /**
     * 读取今日申购信息
     */
    @SuppressWarnings("unchecked")
    private void readTodayApplyInfo() {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager readAndParseTodayApplyInfoFormLocal");
        applyInfoMap.clear(); // 首先清除缓存
        // 首先读取json字符串
        File file = new File(HexinApplication.getInstance().getFilesDir(), "today_apply_stock_info.txt");
        String cache = null;
        // A missing file leaves cache null, so the map stays empty.
        if (file.exists()) {
            cache = HexinUtils.readStringCache(file);
        }
        // 再解析json
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject object = new JSONObject(cache);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();// 获取key
                    String value = (String) object.get(key);
                    // parseApplyInfo returns null for entries not dated today, so the previous
                    // day's state is dropped on load.
                    ApplyInfo applyInfo = parseApplyInfo(value);
                    if (applyInfo != null) {
                        applyInfoMap.put(key, applyInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示中签弹框
     */
    private void showZhongQianDialog(ApplyInfo info) {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager showZhongQianDialog");
        // Skips while a reminder dialog is showing or when no activity is available. In both cases
        // zhongQianDialogShown stays false, so a later startAutoApply tries again.
        if (dialog == null || !dialog.isShowing()) {
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                Activity activity = MiddlewareProxy.getUiManager().getActivity();
                dialog = DialogFactory.createSingleButtonDialog(activity, "新股中签提醒", info.buildZhongQianMessage(),
                        "好的");
                dialog.findViewById(R.id.btn_left).setOnClickListener(new DialogDismissClickListener(this));
                dialog.show();
                // The flag is set and saved right after show, so later startAutoApply calls skip
                // this dialog for the stored entry.
                info.zhongQianDialogShown = true;
                saveTodayApplyInfo();
            }
        }
    }

    /**
     * 显示自动申购前提醒弹框
     */
    private void showAutoApplyDialog(final ApplyInfo info) {
        LogUtils.logDebug("WeituoStockApply", "AutoApplyStockManager showAutoApplyDialog");
        if (dialog == null || !dialog.isShowing()) {
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                final Activity activity = MiddlewareProxy.getUiManager().getActivity();
                String message = info.buildAutoApplyMessage();
                // The message goes into a plain TextView with the dialog text colour, because this
                // factory method takes a content view rather than a string.
                TextView mUserNameTv = new TextView(activity);
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mUserNameTv.setLayoutParams(mLayoutParams);
                mUserNameTv.setText(message);
                mUserNameTv.setTextColor(ThemeManager.getColor(activity, R.color.dialog_common_textColor));

                dialog = DialogFactory.createTwoButtonViewDialogEx(activity, "新股申购提醒", mUserNameTv, "稍后自己来", "帮我搞定吧",
                        false);
                // Confirm subscribes info.autoStocks with the stored limits; cancel dismisses the
                // dialog and logs the event.
                View okBtn = dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new IpoOkClickListener(this, info, activity));
                View cancelBtn = dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new IpoCancelClickListener(this));
                dialog.show();
                info.autoDialogShown = true;
                saveTodayApplyInfo();
                // Statistics event for the dialog being shown. The two click listeners log the
                // same name with an ok or quxiao suffix.
                logDialogEvent("dialog_ipo_shengou");
            }
        }
    }

    /**
     * 通知申购监听者
     */
    final void notifyApplyListeners() {
        // Listeners run on the calling thread while the list's lock is held.
        synchronized (applyListeners) {
            int size = applyListeners.size();
            if (size > 0) {
                for (ApplyStockListener listener : applyListeners) {
                    listener.onApplyFinished();
                }
            }
        }
    }

    /**
     * 检查是否有对应请求，即判断是否有相同账户的请求
     *
     * @param requestCode
     * @return
     */
    private TodayApplyRequest findRequest(String requestCode) {
        // Returns the first request whose stored id equals the argument, or null. TextUtils.equals
        // treats two nulls as equal.
        TodayApplyRequest findOne = null;
        Iterator<TodayApplyRequest> iterator = todayRequests.iterator();
        while (iterator.hasNext()) {
            TodayApplyRequest request = iterator.next();
            if (request.matchesStock(requestCode)) {
                findOne = request;
                break;
            }
        }
        return findOne;
    }

    /**
     * 取消网报申购请求，用于解决异常情况下的请求，防止网络一直处于请求状态
     */
    void cancelRequest(String stockCode) {
        // Does nothing when no request matches the id.
        TodayApplyRequest todayApplyRequest = findRequest(stockCode);
        if (todayApplyRequest != null) {
            todayApplyRequest.cancel();
            todayRequests.remove(todayApplyRequest);
        }
    }

    /**
     * dialog事件的监控
     *
     * @param event
     */
    final void logDialogEvent(String event) {
        // Sends the event name to the statistics utility with no extra data.
        HexinCBASUtil.sendStandardFunctionActionCbas(0, event, null);
    }


    /**
     * 申购，在申购确认弹框点击确认的时候调用
     *
     * @param asiList
     *            申购的股票列表
     * @param context
     *            上下文
     * @param huLimit
     *            沪市额度
     * @param shenLimit
     *            深市额度
     * @param requestType
     *            请求类型，由调用者指定
     */
    public void applyStocks(ArrayList<OneKeyApplyStockInfo> asiList, Context context, int huLimit,
                            int shenLimit, int requestType) {
        // 将申购的参数封装后发送给服务器
        String param = ApplyStockPresenter.buildApplyParam(asiList, true);
        // When buildApplyParam yields an empty string, only a toast is shown; nothing is merged
        // into ApplyStockCache and nothing is sent.
        if (!TextUtils.isEmpty(param)) {
            ApplyStockCache.getInstance().mergeStocks(asiList, asiList);
            ApplyStockCache.getInstance()
                    .startApply(asiList, context, huLimit, shenLimit, requestType, param);
        } else {
            ToastWindow.makeToast(context, "数据异常!", 2000, 4).show();
        }
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static AutoApplyStockManager getInstance() {
        // Not synchronized. The first call constructs the instance and reads the cache file on the
        // calling thread.
        if (instance == null) {
            instance = new AutoApplyStockManager();
        }
        return instance;
    }

    /**
     * 从缓存中解析申购信息，非今日的信息返回null
     */
    private ApplyInfo parseApplyInfo(String cache) {
        // Keeps only entries whose date equals today's MMdd string in Beijing time; an entry dated
        // 0101 and read on 0102 returns null. Missing ints and booleans fall back to 0 and false,
        // so a missing limit reads as 0, not -1. A missing list key throws from getJSONArray and
        // nulls the whole entry.
        ApplyInfo info = null;
        try {
            info = new ApplyInfo();
            JSONObject object = new JSONObject(cache);
            info.date = object.optString("date");
            if (TextUtils.equals(info.date, TradeDateCache.getInstance().formatBeijingTime("MMdd"))) {
                info.huLimit = object.optInt("hulimit");
                info.shenLimit = object.optInt("shenlimit");
                info.stockSize = object.optInt("stocksize");
                info.autoDialogShown = object.optBoolean("hasShowAutoApplyDialog");
                info.zhongQianDialogShown = object.optBoolean("hasShowZhongQianDialog");
                info.zhongQianClicked = object.optBoolean("hasClickApplyZhongQian");
                info.applyClicked = object.optBoolean("hasClickApply");
                // 解析自动申购股票列表
                JSONArray autoArr = object.getJSONArray("autoStockList");
                if (autoArr != null && autoArr.length() > 0) {
                    int size = autoArr.length();
                    ArrayList<OneKeyApplyStockInfo> autoStocks = new ArrayList<OneKeyApplyStockInfo>();
                    for (int i = 0; i < size; i++) {
                        OneKeyApplyStockInfo stock = new OneKeyApplyStockInfo();
                        stock.fromJson((JSONObject) autoArr.get(i));
                        autoStocks.add(stock);
                    }
                    info.autoStocks = autoStocks;
                }
                // 解析中签信息
                JSONArray zhongQianArr = object.getJSONArray("zhongQianStockList");
                if (zhongQianArr != null && zhongQianArr.length() > 0) {
                    int size = zhongQianArr.length();
                    ArrayList<WinningRecord> zhongQianStocks = new ArrayList<WinningRecord>();
                    for (int i = 0; i < size; i++) {
                        // Records that WinningRecord.fromJson returns as null are skipped, while
                        // every entry in the auto-stock list above is added.
                        WinningRecord record = WinningRecord.fromJson((JSONObject) (zhongQianArr.get(i)));
                        if (record != null) {
                            zhongQianStocks.add(record);
                        }
                    }
                    info.zhongQianStocks = zhongQianStocks;
                }
            } else {
                info = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Builds today's ApplyInfo from one table reply and replaces that account's entry in memory
     * and on file. Non-numeric limit or count strings keep the defaults -1, -1 and 0. A row with
     * both a code and apply text becomes an auto stock if valid. Only otherwise is a row with a
     * code and winning text read as a winning record, so a row holding all three yields an auto
     * stock only.
     */
    private void saveApplyResult(String[][] dataArrays, int[] requestCodes, String accountId,
                                 String huLimit, String shenLimit, String stockSize) {
        ApplyInfo info = new ApplyInfo();
        info.date = TradeDateCache.getInstance().formatBeijingTime("MMdd");
        if (HexinUtils.isDigital(stockSize)) {
            info.stockSize = Integer.valueOf(stockSize);
        }
        if (HexinUtils.isDigital(huLimit)) {
            info.huLimit = Integer.valueOf(huLimit);
        }
        if (HexinUtils.isDigital(shenLimit)) {
            info.shenLimit = Integer.valueOf(shenLimit);
        }
        // 处理新股申购数据
        if (dataArrays != null && dataArrays.length > 0) {
            int length = dataArrays.length;
            ArrayList<OneKeyApplyStockInfo> autoStocks = new ArrayList<OneKeyApplyStockInfo>();
            ArrayList<WinningRecord> zhongQianStocks = new ArrayList<WinningRecord>();
            for (int i = 0; i < length; i++) {
                // 每行依次为：股票代码、申购信息、中签信息
                String code = dataArrays[i][0];
                String keyString = dataArrays[i][1];
                String winningString = dataArrays[i][2];
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(keyString)) {
                    OneKeyApplyStockInfo stock = new OneKeyApplyStockInfo();
                    stock.stockCode = code;
                    stock.fromKeyString(keyString);
                    // Stocks that fail isValid(false) are dropped without notice.
                    if (stock.isValid(false)) {
                        autoStocks.add(stock);
                    }
                } else {
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(winningString)) {
                        WinningRecord winningRecord = WinningRecord.fromString(winningString);
                        if (winningRecord != null) {
                            winningRecord.stockCode = code;
                            zhongQianStocks.add(winningRecord);
                        }
                    }
                }
            }
            // 处理完了再设置
            info.autoStocks = autoStocks;
            info.zhongQianStocks = zhongQianStocks;
        }
        // 保存到内存中
        applyInfoMap.put(accountId, info);
        // 保存到本地
        saveTodayApplyInfo();
        // 发送保存消息
        BaseAccount mAccount = WeituoAccountManager.getInstance().getNewestAccount();
        // Replies for other accounts are stored and saved but post no message.
        if (mAccount instanceof AccountHS && TextUtils.equals(accountId, mAccount.getAccount())) {
            handler.sendEmptyMessage(HANDLE_FINISHED_APPLY);
        }
    }
}
