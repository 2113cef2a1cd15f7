/*
 * Declares the bundle manager's entry points: listing the configured bundles, fetching shared
 * services by id and bundle objects or classes by package and class name, starting bundle
 * activities, and checking whether a scheme has a receiver.
 */
package com.evtanix.bull.outinterface;

import android.content.Context;

import com.evtanix.bull.config.BullBundleEntity;
import com.ryg.dynamicload.internal.DLIntent;

import java.util.ArrayList;

/**
 * What the host and the bundles may ask of the bundle manager.
 */
public interface IBullBundleManager {

    ArrayList<BullBundleEntity> getBullBundleEntities();

    Object peekServiceInstance(int serviceId);

    Object peekServiceInstance(Context activityContext, String packageName, String className);

    Class peekClassInstance(Context activityContext, String packageName, String className);

    /**
     * Declared void, so the caller gets its outcome only through the OnDownloadFinish callback.
     */
    void peekClassInstanceWithMessage(Context activityContext, String packageName, String className, boolean useDialog, OnDownloadFinish onDownloadFinish);

    void startBundleActivity(Context context, String packageName, String className);

    void startBundleActivity(Context context, DLIntent intent);

    void startBundleActivityForResult(Context context, DLIntent intent, int requestCode, String loadClass, String loadMethod);

    boolean isSchemeHasReceiver(String scheme);
}
