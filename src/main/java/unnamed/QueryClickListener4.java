/*
 * Handles a tap on the refresh icon. When online with a valid stock code, it restarts the
 * animation on the refresh image. It then queues quote and buffer requests and flushes them,
 * requests buy or sell data by mode, and asks the refresh target to reload.
 * ClearAnimationRunnable2 clears the animation on the same image.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 内部类：刷新图标点击监听
 */
public class QueryClickListener4 implements View.OnClickListener {
    final HkUsTransaction transaction;
    public QueryClickListener4(HkUsTransaction trans) {
        transaction = trans;
    }
    @Override
    public void onClick(View view) {
        // 停止之前的动画
        HkUsTransaction.getRefreshImage(transaction).clearAnimation();
        // The animation is only a visual cue: the requests below are queued and sent even when
        // offline or when the code is invalid.
        if (LoginChecker.isNetworkConnected()) {
            // 刷新动画效果
            String input = HkUsTransaction.getStockCodeEdit(transaction).getText().toString();
            if (HkUsTransaction.isValidStockCode(transaction, input)) {
                HkUsTransaction.getRefreshImage(transaction).startAnimation(HkUsTransaction.getRefreshAnimation(transaction));
            }
        }
        // 添加数据请求到缓存
        if (HkUsTransaction.getRealdataView(transaction) != null) {
            HkUsTransaction.getRealdataView(transaction).addRequestToRealdataBuff();
        }
        // The buffer request needs a non-empty stock code on the stored stock info; with no stock
        // chosen, only the quote view's request is queued.
        if (HkUsTransaction.getRequestBufferView(transaction) != null &&
            HkUsTransaction.getStockInfo(transaction) != null &&
            !TextUtils.isEmpty(HkUsTransaction.getStockInfo(transaction).stockCode)) {
            HkUsTransaction.getRequestBufferView(transaction).addRequestToBuffer(HkUsTransaction.getStockInfo(transaction).stockCode);
        }
        // 请求数据
        MiddlewareProxy.requestFlush(false);
        // The flush above sends the queued requests before the buy or sell request for the current
        // mode is made.
        if (HkUsTransaction.isBuyMode(transaction)) {
            HkUsTransaction.requestBuyData(transaction);
        } else {
            HkUsTransaction.requestSellData(transaction);
        }
        // The refresh target is optional; when it is null, the reload is skipped and the rest of
        // the refresh still runs.
        if (HkUsTransaction.getRefreshTarget(transaction) != null) {
            HkUsTransaction.getRefreshTarget(transaction).requestByRefresh();
        }
    }
}
