/*
 * Runs one batch subscription and shows its progress in a dialog that cannot be cancelled.
 * showProcessDialog appends the stocks to stockList, fills the process view, shows the dialog and
 * sends one ProcessRequest. Each reply entry updates its stock through onStockResult, which posts
 * a ProcessNotifyTask on the main looper. Any dismissal of the dialog runs reset, which finishes
 * the request, writes the stock states to ApplyStockCache and clears the list and the view.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.weituo.apply.subscribe.ApplyStockEntity;
import com.evtanix.android.weituo.apply.subscribe.OneKeyApplyProcessDialogView;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明:一键申购逻辑处理管理类
 */
public class OneKeyApplyManager {

    /** 申购进度界面 */
    OneKeyApplyProcessDialogView processView;

    /** 申购处理界面的专用dialog */
    SafeDialog processDialog;

    /** 申购处理网络请求 */
    private ProcessRequest processRequest;

    /** 申购的股票列表 */
    private ArrayList<OneKeyApplyStockInfo> stockList = new ArrayList<OneKeyApplyStockInfo>();

    /**
     * Bound to the main looper, so the view update runs on the UI thread even when onStockResult
     * is called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    public OneKeyApplyManager(Context context) {
        this.context = context;
    }

    /**
     * 显示申购进度弹框
     * 
     * @param applyStockList
     *            申购的股票列表
     */
    public void showProcessDialog(ArrayList<OneKeyApplyStockInfo> applyStockList, int huUserCanApplyE, int shenUserCanApplyE,
            int requestType, String param) {
        // A null or empty list does nothing: no dialog and no request. stockList is appended to,
        // not replaced, so it depends on reset having cleared the previous batch.
        if (applyStockList != null && applyStockList.size() > 0) {
            stockList.addAll(applyStockList);// 添加申购列表
            processView = createProcessView();
            processView.setApplyStockList(toEntityList());
            processView.setUserEDuTips(huUserCanApplyE, shenUserCanApplyE, false);
            // 进度弹框
            processDialog = DialogFactory.createCustomDialog(context, processView);
            // Not cancellable, so the dialog closes only through its buttons. Their dismiss call
            // triggers ProcessDismissListener and so reset.
            processDialog.setCancelable(false);
            processDialog.setOnDismissListener(new ProcessDismissListener(this));
            processDialog.show();
            // The request is sent after show, so even an immediate reply finds the process view.
            startRequest(requestType, param);
        }
    }

    /**
     * 创建进度弹框界面
     * 
     * @return
     */
    private OneKeyApplyProcessDialogView createProcessView() {
        OneKeyApplyProcessDialogView view = (OneKeyApplyProcessDialogView) LayoutInflater.from(context).inflate(
                R.layout.apply_process_dialog, null);
        // The cancel button is found by a numeric id; like btn_ok, it only dismisses the dialog.
        View cancelBtn = view.findViewById(2131558634);
        cancelBtn.setOnClickListener(new ProcessCancelClickListener(this));
        // the result's buttons: 确定 closes, 查看委托 opens today's orders (the margin ones for a margin account)
        view.findViewById(R.id.btn_ok).setOnClickListener(new ProcessCancelClickListener(this));
        view.findViewById(R.id.btn_check_weituo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.executorAction(WeituoAccountUtils.isCurrentAccountRzrq()
                        ? new EQGotoPageNaviAction(1, 2893, 2864) : new EQGotoFrameAction(1, 2610, false));
                processDialog.dismiss();
            }
        });
        return view;
    }

    /**
     * 启动处理网络请求
     * 
     * @param requestType
     *            请求类型
     * @param param
     *            请求参数
     */
    public void startRequest(int requestType, String param) {
        // Each call creates a fresh ProcessRequest and schedules its timeout inside sendRequest.
        processRequest = new ProcessRequest();
        processRequest.sendRequest(requestType, param);
    }

    /**
     * 申购处理重置，所有数据请空，为下次申购做准备
     */
    public void reset() {
        // 1.重置请求
        if (processRequest != null) {
            // finish must run before the list is cleared, because it copies stockList into
            // ApplyStockCache.
            processRequest.finish();
            processRequest = null;
        }
        // 2.重置数据
        stockList.clear();
        // 3.重置界面数据
        if (processView != null) {
            processView.onRemove();
        }
        processView = null;
    }

    /**
     * 当前股票申购结果通知
     * 
     * @param stockCode
     *            股票代码
     * @param msg
     *            提示信息
     * @param status
     *            状态 0 失败 2 处理成功
     * @param isLast
     *            是否是最后一只申购完成（ok 或者失败）
     */
    public void onStockResult(String stockCode, String msg, int status, boolean isLast) {
        // Status 2 copies the sent number into hasApplyNumber; status 0 leaves it unchanged. A
        // code not found in stockList changes no stock, but the task is still posted with isLast.
        OneKeyApplyStockInfo stockInfo = findStock(stockCode);
        if (stockInfo != null) {
            stockInfo.status = status;
            stockInfo.failTips = msg;
            // 申购成功设置 申购数量等于发送数量
            if (status == 2) {
                stockInfo.hasApplyNumber = stockInfo.number;
            }
        }
        // 处理完成之后再通知到主任务，使用消息队列防止卡顿
        if (processView != null) {
            handler.post(new ProcessNotifyTask(this, isLast));
        }
    }

    /**
     * The process view draws ApplyStockEntity rows, so the stocks are copied into that form with
     * their current status (toJson would store an in-progress 1 as -1).
     */
    List<ApplyStockEntity> toEntityList() {
        // Each entity is a new copy, so later status changes in stockList reach the view only
        // through another call.
        List<ApplyStockEntity> entities = new ArrayList<ApplyStockEntity>();
        for (OneKeyApplyStockInfo stock : stockList) {
            ApplyStockEntity entity = new ApplyStockEntity();
            entity.buildApplyStockModel(stock.toJson());
            entity.mApplyStatus = stock.status;
            entities.add(entity);
        }
        return entities;
    }

    /**
     * 在申购列表中查找股票
     * 
     * @param stockCode
     *            股票代码
     * @return 股票ApplyStockInfo2实体
     */
    private OneKeyApplyStockInfo findStock(String stockCode) {
        // Returns the first stock with an equal code, or null. Duplicate codes in a batch always
        // resolve to the first one.
        OneKeyApplyStockInfo findOne = null;
        Iterator<OneKeyApplyStockInfo> iterator = stockList.iterator();
        while (iterator.hasNext()) {
            OneKeyApplyStockInfo stock = iterator.next();
            if (TextUtils.equals(stockCode, stock.stockCode)) {
                findOne = stock;
                break;
            }
        }
        return findOne;
    }

    /**
     * 类说明: 申购请求处理类
     */
    class ProcessRequest implements NetWorkClinet {

        /** 定时器 */
        protected Timer timer;

        /** 定时器任务 */
        protected TimerTask timeoutTask;

        /** 当前处理第几只新股 */
        int index = 0;

        private String accountId;

        public ProcessRequest() {
            super();
        }

        @Override
        public void receive(StuffBaseStruct dataMessage) {
            // Any reply first cancels the timeout. A text reply holds one entry per stock,
            // separated by '*', each as code||result||prompt. Result 3004 maps to status 2 and any
            // other result to status 0. For example, A||3004||ok*B||1||no marks A with status 2
            // and B with status 0, and B is last in a two-stock batch.
            cancelTimeout();
            if (dataMessage instanceof StuffTextStruct) {
                StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
                String message = errorResponse.getContent();
                int code = errorResponse.getId();
                if (!TextUtils.isEmpty(message)) {
                    // 多只股票的结果用*分隔，每条为：股票代码||结果码||提示信息
                    String[] split = message.split("\\*");
                    for (int i = 0; i < split.length; i++) {
                        String errorString = split[i];
                        String[] errorMapper = errorString.split("\\|\\|");
                        String stockCode;
                        String prompts;
                        if (errorMapper != null && errorMapper.length >= 3) {
                            stockCode = errorMapper[0];
                            try {
                                // An unparsable result keeps the previous code value, which starts
                                // as the reply's id and then carries over from the earlier entry.
                                code = Integer.parseInt(errorMapper[1]);
                            } catch (Exception e) {
                                
                            }
                            prompts = errorMapper[2];
                        } else {
                            stockCode = "";
                            prompts = "";
                        }
                        int status = code == 3004 ? 2 : 0;
                        if (TextUtils.isEmpty(stockCode)) {
                            stockCode = stockList.get(i).stockCode;
                        }
                        onStockResult(stockCode, prompts, status, isLastStock(i));
                    }
                }
            }
        }

        private boolean isLastStock(int index) {
            // Decided by position, not by code: the entry at the last list position is treated as
            // last.
            return index == stockList.size() - 1;
        }

        /**
         * 是否是最后一只处理的股票
         * 
         * @return true:是
         */
        private boolean isLastIndex() {
            return index == stockList.size() - 1;
        }

        /**
         * Empty because this request is sent through sendRequest with its own type and parameter.
         */
        @Override
        public void request() {}

        /**
         * 发送请求
         * 
         * @param requestType
         *            请求类型
         * @param param
         *            请求参数
         */
        public void sendRequest(int requestType, String param) {
            MiddlewareProxy.clearRequestPageList();
            MiddlewareProxy.request(2633, requestType, getRequestId(), param, true, false, false);
            // The account is captured at send time, so finish stores the results under the account
            // that was logged in when the batch went out.
            accountId = MiddlewareProxy.getCommonLoginWeiTuoAccount();
            scheduleTimeout();
        }

        /**
         * 获取requestId
         * 
         * @return
         */
        public int getRequestId() {
            int id = -1;
            try {
                id = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        /**
         * 设置超时
         */
        protected void scheduleTimeout() {
            // One Timer is created lazily and reused. Any pending task is cancelled first, so at
            // most one timeout is armed at a time.
            if (timer == null) {
                timer = new Timer("OneKey_Apply_Timer");
            }
            if (timeoutTask != null) {
                cancelTimeout();
            }
            timeoutTask = new ApplyConfirmTimeoutTask(this);
            timer.schedule(timeoutTask, AutoApplyStockManager.TIME_OUT);
        }

        /**
         * 批量处理的时候，自动到下一只股票
         */
        protected void next() {
            // Re-arms the timeout while stocks remain; past the last one it only cancels the
            // timeout.
            index++;
            if (index < stockList.size()) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        /**
         * 申购发生超时，终止当前申购状态
         */
        final void onTimeout() {
            // 请求超时
            if (stockList != null && stockList.size() > index && index >= 0) {
                OneKeyApplyStockInfo stock = stockList.get(index);
                onStockResult(stock.stockCode, "请求超时", 0, isLastIndex());
            }
        }

        /**
         * 结束申购，同时释放申购资源
         */
        public void finish() {
            // Releases the instance id, stops the timeout task and hands stockList with its
            // current statuses to ApplyStockCache under the captured account. accountId and index
            // are then cleared.
            InstanceIdManager.releaseInstanceId(this);
            cancelTimeout();
            // 将申购数据更新到缓存中
            ApplyStockCache.getInstance().updateStocks(accountId, stockList);
            accountId = null;
            index = 0;
        }

        /**
         * 取消定时器
         */
        protected void cancelTimeout() {
            // Cancels only the task; the Timer is kept for the next schedule.
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }

}
