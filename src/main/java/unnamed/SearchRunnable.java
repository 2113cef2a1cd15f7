/*
 * Searches stocks for the given text. When connected and online, it tries a remote search with the
 * transaction's request package id. It falls back to the local database search when that request
 * returns false, or when the connection check fails.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

/**
 * 内部类：搜索任务
 */
public class SearchRunnable implements Runnable {
    // 外部类实例引用
    final HkUsTransaction transaction;
    // 搜索文本
    final String text;
    public SearchRunnable(HkUsTransaction trans, String query) {
        transaction = trans;
        text = query;
    }
    @Override
    public void run() {
        if (!HkUsTransaction.isConnectFalse(transaction) && LoginChecker.isNetworkConnected()) {
            boolean success = HkUsTransaction.requestStockSearchString(transaction, text, HkUsTransaction.getReqPackageId(transaction));
            if (!success) {
                HkUsTransaction.searchHexinDB(transaction, text);
            }
        } else {
            HkUsTransaction.searchHexinDB(transaction, text);
        }
    }
}
