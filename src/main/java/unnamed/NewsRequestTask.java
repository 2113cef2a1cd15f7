/*
 * Runnable that reports status 1, then takes status 6 when HXNetworkManager says no network is
 * available, or else the code from fetch, and reports that. It then clears the manager's
 * currentPolicy and takes its pendingPolicy. fetch opens the address with 20-second connect and
 * read timeouts, unwraps gzip, parses, and dispatches the result. The manager's shared
 * currentPolicy and pendingPolicy fields link this task to the next.
 */
package unnamed;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * One news request of a NewsRequestManager: fetches the policy (the address), parses the reply
 * with the parser and hands the result to the listeners. Statuses: 1 requesting, 2 done, 4 failed,
 * 5 timed out, 6 no network, 7 unreadable reply. A policy that came in meanwhile is requested next.
 */
public class NewsRequestTask implements Runnable {

    private static final String TAG = "NewsRequestTask";
    private static final int TIMEOUT = 20000;

    final NewsRequestManager manager;
    final String policy;
    final boolean forceRequestFromServer;
    final String transaction;
    final String route;
    final NewsParser parser;

    public NewsRequestTask(NewsRequestManager manager, String policy, boolean forceRequestFromServer,
            String transaction, String route, NewsParser parser) {
        this.manager = manager;
        this.policy = policy;
        this.forceRequestFromServer = forceRequestFromServer;
        this.transaction = transaction;
        this.route = route;
        this.parser = parser;
    }

    @Override
    public void run() {
        manager.applyStatus(1);
        int result;
        if (!HXNetworkManager.isAvailable()) {
            result = 6;
        } else {
            result = fetch();
        }
        manager.applyStatus(result);
        manager.currentPolicy = null;
        String next = manager.pendingPolicy;
        manager.pendingPolicy = null;
        // A pending policy equal to the one just fetched is dropped rather than fetched twice.
        if (next != null && !next.equals(policy)) {
            // The follow-up reuses this task's parser, transaction, route and force flag; only the
            // address changes.
            manager.requestByPolicy(next, parser, transaction, route, forceRequestFromServer);
        }
    }

    private int fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(policy).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // With forceRequestFromServer set, HTTP caches are bypassed; otherwise a cached
            // response may be served.
            connection.setUseCaches(!forceRequestFromServer);
            InputStream in = connection.getInputStream();
            // The reply is unwrapped only when the server declares gzip content encoding.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            XmlNode data = parser.parse(in);
            in.close();
            if (data == null) {
                return 7;
            }
            // Listeners get the parsed node before run reports status 2.
            manager.dispatchStruct(data);
            return 2;
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "timeout: " + policy);
            return 5;
        } catch (IOException e) {
            Log.e(TAG, "request fail: " + e.getMessage());
            return 4;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
