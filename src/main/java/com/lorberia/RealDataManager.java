/*
 * Keeps one process-wide registry of NetWorkClinet objects, grouped first by a device key such as
 * the DEVICE_ constants and then by client name. Callers register clients with addNetworkClient,
 * look them up or remove them per device, and can ask every client of a device to request.
 * Instance ids for one device or for all devices come from QueueManagement through getInstance and
 * are collected into an int array. The registry's add, lookup and remove methods lock on the
 * singleton.
 */
package com.lorberia;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealDataManager {
    /**
     * Declared volatile so the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile RealDataManager mInstance;

    public static final String DEVICE_CAR ="car";
    public static final String DEVICE_WEAR ="wear";
    public static final String DEVICE_PHONE ="phone";
    public static final String DEVICE_PIP ="pip";

    /**
     * The outer key is the device and the inner key the client name; an inner map is created on
     * first registration for its device.
     */
    public HashMap<String,HashMap<String,NetWorkClinet>> mClientCaches = new HashMap<String, HashMap<String, NetWorkClinet>>();
    private RealDataManager(){}

    public static RealDataManager getInstance(){
        if(mInstance==null){
            synchronized (RealDataManager.class){
                if(mInstance==null){
                    mInstance = new RealDataManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Returns true only when the client is non-null, the device is non-empty and the name is not
     * yet used for that device; for example, adding ("car","nav",a) and then ("car","nav",b) gives
     * true then false and keeps a.
     */
    public synchronized boolean addNetworkClient(String device,String name,NetWorkClinet client){
        if(client != null && !TextUtils.isEmpty(device)){
            // The inner map is created before the lookup below so that temp is never null there.
            if(!mClientCaches.containsKey(device)){
                    HashMap<String,NetWorkClinet> temp = new HashMap<>();
                mClientCaches.put(device,temp);
            }
            HashMap<String,NetWorkClinet> temp = mClientCaches.get(device);
            if(client != null && !temp.containsKey(name)){
                temp.put(name,client);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null when either the device or the name is unknown.
     */
    public synchronized NetWorkClinet getNetworkClient(String device,String name){
        if(mClientCaches == null){
            mClientCaches = new HashMap<>();
            return null;
        } else if(mClientCaches.containsKey(device)){
            HashMap<String,NetWorkClinet> temp = mClientCaches.get(device);
            if(temp.containsKey(name)){
                return temp.get(name);
            }
        }
        return null;
    }

    /**
     * Returns the stored inner map itself, so changes made through it alter the registry; gives
     * null for an unknown device.
     */
    public synchronized HashMap<String,NetWorkClinet> getDeviceNetWorkClients(String device){
        if(mClientCaches.containsKey(device)){
            return mClientCaches.get(device);
        } else {
            return null;
        }
    }
    /**
     * Removes the named client only if the device has a non-empty map holding that name.
     */
    public synchronized boolean removeClinetByName(String device,String name){
        HashMap<String,NetWorkClinet> temp = getDeviceNetWorkClients(device);
        if(temp != null&&temp.size()>0){
           if(temp.containsKey(name)){
               temp.remove(name);
           }
        }
        return false;
    }
    /**
     * Drops the device and all of its clients at once.
     */
    public synchronized void removeClinet(String device){
        mClientCaches.remove(device);
    }
    /**
     * Scans every device entry and keeps only the matching key; ids follow the inner map's
     * iteration order, and an unknown device yields an empty array.
     */
    public int [] getDeviceAllInstanceId(String device){
        Iterator<Map.Entry<String,HashMap<String,NetWorkClinet>>> it = mClientCaches.entrySet().iterator();
        List<Integer> clients = new ArrayList<>();
        while(it.hasNext()){
            Map.Entry<String,HashMap<String,NetWorkClinet>> entry = it.next();
            String key = entry.getKey();
            if(TextUtils.equals(key,device)){
                for(NetWorkClinet client : entry.getValue().values()){
                    clients.add(getInstance(client));
                }
            }
        }
        // Unboxes the collected ids into a primitive array of the same length.
        int [] instances = new int[clients.size()];
        for(int i = 0 ; i < clients.size() ; i++){
            instances[i] = clients.get(i);
        }
        return instances;
    }
    /**
     * Calls request() on each non-null client registered under the device, and does nothing for an
     * unknown or empty device.
     */
    public void notifyOtherRealDataRequest(String device){
        HashMap<String,NetWorkClinet> clientList = RealDataManager.getInstance().getDeviceNetWorkClients(device);
        if(clientList != null && clientList.size() > 0){
            for(Map.Entry<String,NetWorkClinet> entry : clientList.entrySet()){
                NetWorkClinet client = entry.getValue();
                if(client != null){
                    client.request();
                }
            }
        }
    }
    /**
     * Collects ids as getDeviceAllInstanceId does, but across every device.
     */
    public int[] getAllInstanceId(){
        Iterator<Map.Entry<String,HashMap<String,NetWorkClinet>>> it = mClientCaches.entrySet().iterator();
        List<Integer> clients = new ArrayList<>();
        while(it.hasNext()){
            Map.Entry<String,HashMap<String,NetWorkClinet>> entry = it.next();
            for(NetWorkClinet client : entry.getValue().values()){
                clients.add(getInstance(client));
            }
        }
        int [] instances = new int[clients.size()];
        for(int i = 0 ; i < clients.size() ; i++){
            instances[i] = clients.get(i);
        }
        return instances;
    }
    /**
     * Yields -1 for a null client or when QueueManagement.getId throws QueueFullException, so the
     * id arrays above may hold -1 entries.
     */
    public int getInstance(NetWorkClinet client){
        int instanceId = -1;
        if(client == null){
            return instanceId;
        }
        try {
            instanceId = QueueManagement.getId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
