/*
 * A lazily made single instance that wraps one name-to-object map; puts and gets lock the
 * instance, so threads see each other's entries.
 */
package com.evtanix.bull.module;

import java.util.HashMap;

/**
 * Objects the host and the bundles share by name (service id 5), e.g. "action_userbehavior_save".
 */
public class ObjectBridge {

    private static ObjectBridge mInstance;
    private final HashMap<String, Object> mObjects = new HashMap<String, Object>();

    private ObjectBridge() {
    }

    public static synchronized ObjectBridge getInstance() {
        if (mInstance == null) {
            mInstance = new ObjectBridge();
        }
        return mInstance;
    }

    public synchronized void putObject(String key, Object object) {
        // A second put under the same key replaces the first; HashMap accepts a null key or value.
        mObjects.put(key, object);
    }

    public synchronized Object getObject(String key) {
        // Returns null both for an absent key and for a key that was stored with null.
        return mObjects.get(key);
    }
}
