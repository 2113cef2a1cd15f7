package com.evtanix.middleware.environment;

/**
 * Told when the user name or the sid of the signed-in user changes (UserInfo keeps one listener per licence unless it is multiable).
 */
public interface UserChangeListener {

    void onNameChanged(String oldName, String newName);

    void onSidChanged(String oldSid, String newSid);

    String getUserLicense();

    boolean isMultiable();
}
