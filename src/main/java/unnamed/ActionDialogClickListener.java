/*
 * Handles taps on an item list dialog for a StockListAdapter, mapping each item index to one
 * action: the adapter's QA info, server list or help dialog, a QsConfigManager request, deleting
 * the kline cache, or posting either the log files or the kline cache. Both posts build the same
 * request text: a string resource as prefix, then platform, app version, user name and user id as
 * query parameters.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.app.QsConfigManager;
import com.evtanix.logcat.LogcatTools;
import com.evtanix.middleware.MiddlewareProxy;

class ActionDialogClickListener
        implements android.content.DialogInterface.OnClickListener {
    final StockListAdapter adapter;

    ActionDialogClickListener(StockListAdapter stocklistadapter) {
        adapter = stocklistadapter;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The item index picks the action. Unlisted indices do nothing, and index 6 breaks out to
        // clear the kline cache below.
        switch (i) {
            default:
                return;

            case 0:
                // Items 0, 7 and 9 only delegate to the adapter's own dialog methods.
                adapter.showQaInfo();
                return;

            case 7:
                adapter.showServerList();
                return;

            case 2:
                StringBuffer stringbuffer = new StringBuffer();
                String s;
                String s1;
                // User name and id each fall back to an empty string when there is no user info or
                // the field is null, so the query never carries a null; for example a name of abc
                // with no id ends the text with &username=abc&userid=.
                if (MiddlewareProxy.getUserInfo() == null) {
                    s1 = "";
                } else if (MiddlewareProxy.getUserInfo().getUserName() == null) {
                    s1 = "";
                } else {
                    s1 = MiddlewareProxy.getUserInfo().getUserName();
                }
                if (MiddlewareProxy.getUserInfo() == null) {
                    s = "";
                } else if (MiddlewareProxy.getUserInfo().getUserId() == null) {
                    s = "";
                } else {
                    s = MiddlewareProxy.getUserInfo().getUserId();
                }
                // The resource text comes first and the parameters follow it directly, with no
                // separator added here.
                stringbuffer.append(adapter.context.getResources().getString(0x7f070dc9));
                stringbuffer.append((new StringBuilder("platform=")).append("gphone").toString()).append("&appver=").append("G037.08.55.1.32").append("&username=").append(s1).append("&userid=").append(s);
                // Item 2 uploads the kline cache and item 1 the log files, to the same address. The
                // user name is also passed on its own.
                LogcatTools.getLogcatTools().postKlineCache(adapter.context, stringbuffer.toString(), s1);
                return;

            // Builds the same request text as item 2 with its own locals, but hands it to postFile
            // instead of postKlineCache.
            case 1:
                StringBuffer stringbuffer1 = new StringBuffer();
                String s2;
                String s3;
                if (MiddlewareProxy.getUserInfo() == null) {
                    s3 = "";
                } else if (MiddlewareProxy.getUserInfo().getUserName() == null) {
                    s3 = "";
                } else {
                    s3 = MiddlewareProxy.getUserInfo().getUserName();
                }
                if (MiddlewareProxy.getUserInfo() == null) {
                    s2 = "";
                } else if (MiddlewareProxy.getUserInfo().getUserId() == null) {
                    s2 = "";
                } else {
                    s2 = MiddlewareProxy.getUserInfo().getUserId();
                }
                stringbuffer1.append(adapter.context.getResources().getString(0x7f070dc9));
                stringbuffer1.append((new StringBuilder("platform=")).append("gphone").toString()).append("&appver=").append("G037.08.55.1.32").append("&username=").append(s3).append("&userid=").append(s2);
                LogcatTools.getLogcatTools().postFile(adapter.context, stringbuffer1.toString(), s3);
                return;

            case 9:
                adapter.showHelpDialog();
                return;

            case 8:
                // Item 8 starts a config request and returns without waiting for or reading any
                // result.
                QsConfigManager.getInstance().request();
                return;

            case 6:
                break;
        }
        LogcatTools.getLogcatTools().delKlineCache(adapter.context);
    }
}
