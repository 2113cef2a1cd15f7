/*
 * Runnable that sends a stored request body through the middleware. It uses the request and
 * protocol ids of the client's page, the client's own instance id, and the fixed flags true and
 * false.
 */
package unnamed;

import com.evtanix.android.weituo.dzjy.BlockTrading;
import com.evtanix.middleware.MiddlewareProxy;

public class BlockTradingRequestTask implements Runnable {
    final BlockTrading.PriceChangeClient client;
    final String requestBody;

    public BlockTradingRequestTask(BlockTrading.PriceChangeClient client, String requestBody) {
        this.client = client;
        this.requestBody = requestBody;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(
                BlockTrading.getRequestId(client.trading),
                BlockTrading.getProtocolId(client.trading),
                client.instanceId,
                requestBody,
                true,
                false
        );
    }
}
