/*
 * Returns at once on empty input; GroupManager registers this one instance under both trade keys.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

public class TradeAdHandler implements GroupHandler{
    @Override
    public void onReceiveGroup(String groupString) {
        if(TextUtils.isEmpty(groupString)){
            return  ;
        }
    }
}
