package com.evtanix.bull.outinterface;

import com.ryg.dynamicload.internal.DLPluginPackage;

/**
 * Told how the download of a plug-in bundle ended.
 */
public interface OnDownloadFinish {

    void onDownloadSuccess(DLPluginPackage pluginPackage);

    void onDownloadFailed();
}
