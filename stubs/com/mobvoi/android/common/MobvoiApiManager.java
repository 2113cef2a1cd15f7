/*
 * Stand-in for the wearable SDK (com.mobvoi), written from this project's callers: it finds no wearable
 * service.
 */
package com.mobvoi.android.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobvoiApiManager {

    /** The service family that serves the wearable API. */
    public enum ApiGroup {
        NONE, MMS, GMS
    }

    private static final MobvoiApiManager INSTANCE = new MobvoiApiManager();

    private final List<Object> registered = new ArrayList<Object>();

    public static MobvoiApiManager getInstance() {
        return INSTANCE;
    }

    /** The same manager as getInstance(). */
    public static MobvoiApiManager a() {
        return INSTANCE;
    }

    /** Whether a service has been adapted: never here. */
    public boolean c() {
        return false;
    }

    /** Adapts to the wearable service on this device: there is none. */
    public void c(Context context) throws NoAvailableServiceException {
        throw new NoAvailableServiceException("no wearable service available");
    }

    /** Whether the GMS family is available. */
    public boolean b(Context context) {
        return false;
    }

    /** Whether the MMS family is available. */
    public boolean a(Context context) {
        return false;
    }

    public void register(Object loader) {
        registered.add(loader);
    }

    public ApiGroup getGroup() {
        return ApiGroup.NONE;
    }
}
