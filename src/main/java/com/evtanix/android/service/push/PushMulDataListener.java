package com.evtanix.android.service.push;

/**
 * Told when a flag saved for pushed data was updated.
 */
public interface PushMulDataListener {

    void onSaveDataUpdated(String key, String flag);
}
