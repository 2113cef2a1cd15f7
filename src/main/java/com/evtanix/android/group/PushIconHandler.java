/*
 * Accepts the group data string and returns at once when it is null or empty.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

public class PushIconHandler implements GroupHandler{
    @Override
    public void onReceiveGroup(String groupString) {
        if(TextUtils.isEmpty(groupString)){
            return  ;
        }
    }
}
