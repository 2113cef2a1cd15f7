/*
 * Builds three fixed chains of authorisation reply steps once, inside a lazily created singleton,
 * and hands each reply to the matching chain. The main chain runs random, message, sid, user info,
 * passport, server info, extra data and final validation steps in that order, and the level 1 and
 * level 2 chains hold one validation step each. Order matters: ServerValidProcess reads the sid
 * that SidProcess stored and stops when it is empty. Every call shares the same step objects.
 */
package com.evtanix.middleware.connect.auth.process;

import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcessTask;

/**
 * 授权结果处理帮助类
 */
public class AuthProcessHelper {

    private static volatile AuthProcessHelper sHelper;

    private AuthProcessTask mAuthProcessTask;
    private AuthProcessTask mLevel1AuthProcessTask;
    private AuthProcessTask mLevel2AuthProcessTask;

    private AuthProcessHelper() {

    }

    /**
     * Double-checked locking: the helper and its chains are built in a local variable before being
     * published through the volatile field, so no thread sees a helper whose chains are still
     * null.
     */
    public static AuthProcessHelper instance() {
        if (sHelper == null) {
            synchronized (AuthProcessHelper.class) {
                if (sHelper == null) {
                    AuthProcessHelper helper = new AuthProcessHelper();
                    helper.initAuthTask();
                    sHelper = helper;
                }
            }
        }
        return sHelper;
    }

    private void initAuthTask() {
        mAuthProcessTask = AuthProcessTask.init(new AuthRandomProcess())
                .next(new ShowMessageProcess())
                .next(new SidProcess())
                .next(new UserInfoProcess())
                .next(new PassportProcess())
                .next(new ServerInfoProcess())
                .next(new ExtDataProcess())
                .next(new ServerValidProcess())
                .build();

        mLevel1AuthProcessTask = AuthProcessTask.init(new Level1ServerValidProcess())
                .build();

        mLevel2AuthProcessTask = AuthProcessTask.init(new Level2ServerValidProcess())
                .build();
    }

    /**
     * 处理本地授权
     * @param data
     */
    public void process(AuthProcessData data, AuthClient client) {
        mAuthProcessTask.process(data, client);
    }

    /**
     * 处理一级行情授权
     * @param data
     */
    public void processLevel1(AuthProcessData data, AuthClient client) {
        mLevel1AuthProcessTask.process(data, client);
    }

    /**
     * 处理二级行情授权
     * @param data
     */
    public void processLevel2(AuthProcessData data, AuthClient client) {
        mLevel2AuthProcessTask.process(data, client);
    }

}
