/*
 * Passes the whole non-empty group data string, not just one entry of it, to FullSpeedConfig for
 * parsing.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.android.component.fullspeedpankou.tryuse.FullSpeedConfig;

public class FullSpeedPankouHandler implements GroupHandler {

    @Override
    public void onReceiveGroup(String groupString) {
        if(TextUtils.isEmpty(groupString)){
            return;
        }
        FullSpeedConfig.getInstance().parse(groupString);
    }

}
