package com.evtanix.middleware;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;

import java.util.Vector;

import unnamed.InstanceIdManager;

/**
 * The name most of the code uses for the registry of instance ids, which {@link InstanceIdManager}
 * holds: each call goes to it, so a client registered under either name gets its answers. A client
 * is a {@link NetWorkClinet}, whatever type its caller holds it as.
 */
public class QueueManagement {

    private QueueManagement() {
    }

    /**
     * @return the client's instance id; a client without one gets the next free id
     * @throws QueueFullException when too many clients hold an id
     */
    public static int getId(Object client) throws QueueFullException {
        return InstanceIdManager.allocateInstanceId((NetWorkClinet) client);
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
        InstanceIdManager.bindInstance((NetWorkClinet) client, instanceId);
    }

    /**
     * Takes the client's id away, with the ids mapped onto it.
     *
     * @return the id it held, or -1
     */
    public static int remove(Object client) {
        return client instanceof NetWorkClinet ? InstanceIdManager.releaseInstanceId((NetWorkClinet) client) : -1;
    }

    /**
     * Takes the id away from the client that holds it.
     *
     * @return that client, or null
     */
    public static Object remove(int instanceId) {
        return InstanceIdManager.removeClientByInstance(instanceId);
    }

    /**
     * @return the client that holds the id, then the clients whose ids are mapped onto it; null
     *         when none
     */
    public static Vector<NetWorkClinet> getNetWorkClinet(int instanceId) {
        return InstanceIdManager.findClientsByInstance(instanceId);
    }

    /**
     * The answer to instanceId goes to mappedId's client as well.
     */
    public static void doMapInstanceid(int instanceId, int mappedId) {
        InstanceIdManager.addAssociatedId(instanceId, mappedId);
    }

    public static boolean isInMapInstanceId(int instanceId, int mappedId) {
        return InstanceIdManager.containsAssociatedId(instanceId, mappedId);
    }
}
