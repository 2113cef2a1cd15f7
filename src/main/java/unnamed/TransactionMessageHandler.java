/*
 * Receives search and order-button messages for a transaction and handles them on the looper of
 * the thread that built it. Message 1 re-runs the text-changed logic only if the text is still
 * current. Messages 2 and 3 show local-database and server results for the query in the bundle,
 * and message 4 makes the order button clickable again.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

import java.util.ArrayList;

/**
 * 事件处理器子类：处理港美股交易搜索消息
 */
public class TransactionMessageHandler extends Handler {
    final HkUsTransaction transaction;

    public TransactionMessageHandler(HkUsTransaction trans) {
        transaction = trans;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_REQUEST_DATA");
                // Stale requests are dropped because msg.obj must equal the current search text.
                // If the user typed "00" and then "007", the message for "00" does nothing.
                if (HkUsTransaction.getSearchText(transaction) != null &&
                    HkUsTransaction.getSearchText(transaction).equals((String) msg.obj)) {
                    HkUsTransaction.doAfterTextChanged(transaction, HkUsTransaction.getSearchText(transaction));
                }
                break;
            case 2: {
                LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_CURSOR_DATA");
                // msg.obj must be a Cursor here, and the query is read from the data bundle under
                // bundle_key; a missing key gives a null query.
                Cursor cursor = (Cursor) msg.obj;
                Bundle bundle = msg.getData();
                String query = bundle.getString("bundle_key");
                HkUsTransaction.showHexinDBData(transaction, cursor, query);
                break;
            }
            case 3: {
                LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_SERVICE_DATA");
                // This follows the same contract as case 2, but msg.obj holds a raw ArrayList of
                // service results.
                ArrayList list = (ArrayList) msg.obj;
                Bundle bundle = msg.getData();
                String query = bundle.getString("bundle_key");
                HkUsTransaction.showServiceData(transaction, list, query);
                break;
            }
            case 4:
                // This only restores clickability; nothing in this handler disables the button.
                HkUsTransaction.getOrderButton(transaction).setClickable(true);
                break;
            default:
                break;
        }
    }
}
