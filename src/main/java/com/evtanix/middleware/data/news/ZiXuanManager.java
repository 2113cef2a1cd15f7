/*
 * Lazily created singleton that reads the news access key from a string resource once. The holder
 * class delays construction until the first getInstance call, and AppUtil's context must already
 * be available at that point.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;

public class ZiXuanManager {

    private String mAppAccesKey = "";
    private ZiXuanManager() {
        mAppAccesKey = AppUtil.getContext().getResources().getString(R.string.news_copyright_accesskey);
    }
    private static class ZiXuanHolder{
        private static ZiXuanManager instanse = new  ZiXuanManager();
    }
    public static ZiXuanManager getInstance(){
        return ZiXuanHolder.instanse;
    }

    //渠道AccessKey
    public String getAppAccesKey() {
        return mAppAccesKey;
    }

}
