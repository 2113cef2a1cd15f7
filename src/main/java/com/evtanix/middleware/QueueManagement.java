package com.evtanix.middleware;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Gives each {@link NetWorkClinet} the instance id that its requests carry, and finds the clients
 * of an answer by the instance id the answer carries. Ids above 10001 are handed out in turn;
 * ids up to 10001 are fixed ids that a client registers for itself. A request that stands for the
 * same request of another instance maps its id onto that instance, so the answer reaches both.
 */
public class QueueManagement {

    private static final int FIRST_ID = 10001;
    private static final int LAST_ID = 65535;
    private static final int MAX_CLIENTS = 10000;

    private static int lastInstanceId = FIRST_ID;

    /** client (a NetWorkClinet, or a page part that asks through one) -> its instance id */
    private static final Map<Object, Integer> clientIds = new HashMap<Object, Integer>(20);

    /** instance id -> the ids mapped onto it */
    private static final Map<Integer, Vector<Integer>> mappedIds = new HashMap<Integer, Vector<Integer>>();

    private static final Object lock = new Object();

    private QueueManagement() {
    }

    /**
     * @return the client's instance id; a client without one gets the next free id
     * @throws QueueFullException when too many clients hold an id
     */
    public static int getId(Object client) throws QueueFullException {
        synchronized (lock) {
            Integer id = clientIds.get(client);
            if (id != null) {
                return id;
            }
            if (clientIds.size() >= MAX_CLIENTS) {
                throw new QueueFullException("size > " + MAX_CLIENTS + " , need remove unused NetWorkClinet");
            }
            do {
                lastInstanceId = lastInstanceId < LAST_ID ? lastInstanceId + 1 : FIRST_ID + 1;
            } while (clientIds.containsValue(lastInstanceId));
            clientIds.put(client, lastInstanceId);
            return lastInstanceId;
        }
    }

    /**
     * @return the client's instance id, or -1 where none can be had
     */
    public static int getInstanceId(Object client) {
        try {
            return getId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Gives the client a fixed id; another client that held this id loses it.
     *
     * @throws com.evtanix.exception.Exception when the id is not a fixed id (above 10001)
     */
    public static void register(Object client, int instanceId) throws com.evtanix.exception.Exception {
        if (instanceId > FIRST_ID) {
            throw new com.evtanix.exception.Exception("instanceID must <= " + FIRST_ID);
        }
        synchronized (lock) {
            Iterator<Map.Entry<Object, Integer>> it = clientIds.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue() == instanceId) {
                    it.remove();
                }
            }
            clientIds.put(client, instanceId);
        }
    }

    /**
     * Takes the client's id away, with the ids mapped onto it.
     *
     * @return the id it held, or -1
     */
    public static int remove(Object client) {
        synchronized (lock) {
            Integer id = clientIds.remove(client);
            if (id == null) {
                return -1;
            }
            mappedIds.remove(id);
            return id;
        }
    }

    /**
     * Takes the id away from the client that holds it.
     *
     * @return that client, or null
     */
    public static Object remove(int instanceId) {
        synchronized (lock) {
            Iterator<Map.Entry<Object, Integer>> it = clientIds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Integer> entry = it.next();
                if (entry.getValue() == instanceId) {
                    it.remove();
                    mappedIds.remove(instanceId);
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * @return the client that holds the id, then the clients whose ids are mapped onto it; null
     *         when none
     */
    public static Vector<NetWorkClinet> getNetWorkClinet(int instanceId) {
        synchronized (lock) {
            Vector<NetWorkClinet> clients = new Vector<NetWorkClinet>();
            for (Map.Entry<Object, Integer> entry : clientIds.entrySet()) {
                if (entry.getValue() == instanceId && entry.getKey() instanceof NetWorkClinet) {
                    clients.add((NetWorkClinet) entry.getKey());
                    break;
                }
            }
            Vector<Integer> mapped = mappedIds.get(instanceId);
            if (!clients.isEmpty() && mapped != null) {
                for (Map.Entry<Object, Integer> entry : clientIds.entrySet()) {
                    if (mapped.contains(entry.getValue()) && entry.getKey() instanceof NetWorkClinet) {
                        clients.add((NetWorkClinet) entry.getKey());
                    }
                }
            }
            return clients.isEmpty() ? null : clients;
        }
    }

    /**
     * The answer to instanceId goes to mappedId's client as well.
     */
    public static void doMapInstanceid(int instanceId, int mappedId) {
        synchronized (lock) {
            if (!clientIds.containsValue(instanceId)) {
                return;
            }
            Vector<Integer> mapped = mappedIds.get(instanceId);
            if (mapped == null) {
                mapped = new Vector<Integer>();
                mappedIds.put(instanceId, mapped);
            }
            if (!mapped.contains(mappedId)) {
                mapped.add(mappedId);
            }
        }
    }

    public static boolean isInMapInstanceId(int instanceId, int mappedId) {
        synchronized (lock) {
            Vector<Integer> mapped = mappedIds.get(instanceId);
            return mapped != null && mapped.contains(mappedId);
        }
    }
}
