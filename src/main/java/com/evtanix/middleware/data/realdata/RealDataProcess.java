package com.evtanix.middleware.data.realdata;

import android.util.SparseArray;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.MobileDataProcessor;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.middleware.session.PackageDeliverer;
import com.evtanix.util.Log;

import unnamed.SubscribeManager;

/**
 * Real-time data of the subscribed tables (MiddlewareProxy.subscribeRequest). The answer to the
 * request of a subscribed instance is kept here (stuffRealData); a pushed packet (package id -3)
 * for that instance is a table of the same kind holding the rows that changed, which are written
 * into a copy of the kept table, row found by its key column (the first pull key of the
 * subscription, or else the table's first column). The merged table goes to the instance like
 * an answer and is kept as the base of the next push.
 */
public class RealDataProcess {

    private static final String TAG = "RealDataProcess";

    private static final SparseArray<StuffTableStruct> TABLES = new SparseArray<StuffTableStruct>();

    /**
     * Whether the instance takes real-time data, i.e. has a subscription.
     */
    public static boolean isStuffData(int instanceId) {
        return SubscribeManager.getInstance().isSubscribed(instanceId);
    }

    /**
     * Keeps the table the subscribed instance got as the base of its pushes.
     */
    public static void stuffRealData(int instanceId, StuffBaseStruct struct) {
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        synchronized (TABLES) {
            TABLES.put(instanceId, (StuffTableStruct) struct);
        }
    }

    /**
     * The table for a pushed packet, or null when the instance has no subscription any more or
     * the body is no table.
     */
    public static StuffBaseStruct processData(byte[] rev, int index, int len, MiniDataHead miniHead,
                                              PackageDeliverer deliverer) {
        int instanceId = miniHead.getInstanceId();
        if (!isStuffData(instanceId)) {
            synchronized (TABLES) {
                TABLES.remove(instanceId);
            }
            return null;
        }
        if (len < 2 || rev[index] != 't' || rev[index + 1] != 'b') {
            Log.e(TAG, "processData: the push body is no table, instance " + instanceId);
            return null;
        }
        StuffTableStruct push = new StuffTableStruct(false);
        MobileDataProcessor.stuffData(rev, index, len, push);
        StuffTableStruct base;
        synchronized (TABLES) {
            base = TABLES.get(instanceId);
        }
        StuffTableStruct result = base != null ? merge(base, push, instanceId) : push;
        stuffRealData(instanceId, result);
        return result;
    }

    private static StuffTableStruct merge(StuffTableStruct base, StuffTableStruct push, int instanceId) {
        int keyId = keyId(base, instanceId);
        String[] baseKeys = base.getData(keyId);
        String[] pushKeys = push.getData(keyId);
        int[] ids = push.getTableHeadId();
        if (baseKeys == null || pushKeys == null || ids == null) {
            return push;
        }
        StuffTableStruct merged = base.copy();
        for (int p = 0; p < pushKeys.length; p++) {
            int row = indexOf(baseKeys, pushKeys[p]);
            if (row < 0) {
                continue;
            }
            for (int id : ids) {
                String[] values = merged.getData(id);
                String[] pushValues = push.getData(id);
                if (values != null && pushValues != null && p < pushValues.length && row < values.length) {
                    values[row] = pushValues[p];
                }
                int[] colors = merged.getDataColor(id);
                int[] pushColors = push.getDataColor(id);
                if (colors != null && pushColors != null && p < pushColors.length && row < colors.length) {
                    colors[row] = pushColors[p];
                }
            }
        }
        return merged;
    }

    private static int keyId(StuffTableStruct base, int instanceId) {
        SubscribeManager.Subscription subscription = SubscribeManager.getInstance().getSubscription(instanceId);
        if (subscription != null && subscription.pullKeys != null && subscription.pullKeys.length > 0
                && base.getData(subscription.pullKeys[0]) != null) {
            return subscription.pullKeys[0];
        }
        int[] ids = base.getTableHeadId();
        return ids != null && ids.length > 0 ? ids[0] : -1;
    }

    private static int indexOf(String[] keys, String key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && keys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
