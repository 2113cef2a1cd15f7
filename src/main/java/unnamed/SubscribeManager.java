package unnamed;

import android.util.SparseArray;

/**
 * The subscriptions to real-time data: for each instance id the packet type of the request and
 * the keys and types under which its results are read (MiddlewareProxy.subscribeRequest and
 * addSubscribeRequestToBuff register them, unSubscribe drops them). RealDataProcess asks it
 * which instances take pushed data.
 */
public class SubscribeManager {

    public static class Subscription {
        public final int packetType;
        public final String[] pullTypes;
        public final int[] pullKeys;

        Subscription(int packetType, String[] pullTypes, int[] pullKeys) {
            this.packetType = packetType;
            this.pullTypes = pullTypes;
            this.pullKeys = pullKeys;
        }
    }

    private static SubscribeManager instance;

    private final SparseArray<Subscription> subscriptions = new SparseArray<Subscription>();

    public static synchronized SubscribeManager getInstance() {
        if (instance == null) {
            instance = new SubscribeManager();
        }
        return instance;
    }

    /**
     * A new subscription of the instance replaces the one it had.
     */
    public synchronized void subscribe(int packetType, String[] pullTypes, int[] pullKeys, int instanceId) {
        subscriptions.put(instanceId, new Subscription(packetType, pullTypes, pullKeys));
    }

    public synchronized void unsubscribe(int instanceId) {
        subscriptions.remove(instanceId);
    }

    public synchronized boolean isSubscribed(int instanceId) {
        return subscriptions.get(instanceId) != null;
    }

    public synchronized Subscription getSubscription(int instanceId) {
        return subscriptions.get(instanceId);
    }
}
