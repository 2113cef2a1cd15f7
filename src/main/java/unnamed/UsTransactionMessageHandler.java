/*
 * Routes messages posted to the US trade page by their what code. Code 1 re-sends a stock search,
 * codes 2 and 3 show search results from a Cursor or an ArrayList, and code 4 makes the submit
 * button clickable again; other codes are ignored. As an android.os.Handler built with no Looper
 * argument, it runs on the thread that created it.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

import java.util.ArrayList;

public class UsTransactionMessageHandler extends Handler {
  final UsTransaction transaction;

  public UsTransactionMessageHandler(UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void handleMessage(final Message message) {
    switch (message.what) {
      case 1: {
        LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_REQUEST_DATA");
        // Only a message whose key still equals the page's current key triggers a search, so stale
        // ones are dropped: after typing "AB" then "ABC", a message carrying "AB" sends nothing.
        if (UsTransaction.getSearchKey(transaction) != null && UsTransaction.getSearchKey(transaction).equals((String) message.obj)) {
          UsTransaction.requestSearch(transaction, UsTransaction.getSearchKey(this.transaction));
        }
        break;
      }
      case 2: {
        LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_CURSOR_DATA");
        final Cursor cursor = (Cursor) message.obj;
        final Bundle data = message.getData();
        // getData never returns null, so a message without "bundle_key" passes a null key to
        // showSearchCursor.
        UsTransaction.showSearchCursor(transaction, cursor, data.getString("bundle_key"));
        break;
      }
      case 3: {
        LogUtils.logInfo("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_SERVICE_DATA");
        final ArrayList list = (ArrayList) message.obj;
        final Bundle data = message.getData();
        UsTransaction.showSearchList(transaction, list, data.getString("bundle_key"));
        break;
      }
      case 4: {
        UsTransaction.getSubmitButton(transaction).setClickable(true);
        break;
      }
      default: {
        break;
      }
    }
  }
}
