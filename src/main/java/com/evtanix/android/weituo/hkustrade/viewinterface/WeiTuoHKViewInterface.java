package com.evtanix.android.weituo.hkustrade.viewinterface;

/**
 * A HK trade query page as its order presenter drives it.
 */
public interface WeiTuoHKViewInterface {

    void notifyDataChange();

    void showDialog(String title, String content, int id);

    void clearRefreshAnimation();

    void showToast();
}
