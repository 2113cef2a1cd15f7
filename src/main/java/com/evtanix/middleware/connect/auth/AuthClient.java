/*
 * Callbacks an authentication task uses to show messages and change pages.
 */
package com.evtanix.middleware.connect.auth;

/**
 * 认证成功分发指令
 */
public interface AuthClient {

    //根据上一次认证的状态判断跳到哪个页面
    void gotoPage(int frameId);

    //跳到下一页
    void onAuthSuccess();

    void onShow(String text);

}
