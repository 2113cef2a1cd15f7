package com.evtanix.bull.plugininterface;

/**
 * Records a bundle's load or download failure as user behaviour; an implementation is put into
 * ObjectBridge under "action_userbehavior_save".
 */
public interface BullUserBehaviorSaveInterface {

    void savePluginLoaderErrorToZZ(String pluginName, String scheme, String pluginVersion, String errorType, String errorCode);
}
