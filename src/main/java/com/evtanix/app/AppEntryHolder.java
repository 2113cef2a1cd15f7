/*
 * Holds one application frame and one model factory for the process, creating the holder and each
 * object on first request. close drops both objects and the holder itself, so the next request
 * builds a fresh holder with a new AndroidAppFrame and EQModelFactory.
 */
package com.evtanix.app;

import com.evtanix.app.model.EQModelFactory;

public class AppEntryHolder {

    private static AppEntryHolder instance;

    private EQAppFrame appFrame;

    private EQModelFactory modelFactory;

    private AppEntryHolder() {
    }

    public static AppEntryHolder getInstance() {
        if (instance == null) {
            instance = new AppEntryHolder();
        }
        return instance;
    }

    private void destroy() {
        modelFactory = null;
        appFrame = null;
    }

    public static void close() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
    }

    /**
     * 获得EQModel工厂，用来管理Model
     *
     * @return
     */
    public static EQModelFactory getEQModelFactory() {
        AppEntryHolder holder = AppEntryHolder.getInstance();
        if (holder.modelFactory == null) {
            holder.modelFactory = new EQModelFactory();
        }

        return holder.modelFactory;
    }

    /**
     * 获取应用框架
     *
     * @return
     */
    public static EQAppFrame getEQAppFrame() {
        AppEntryHolder holder = AppEntryHolder.getInstance();
        if (holder.appFrame == null) {
            // The frame is always an AndroidAppFrame, built through its protected constructor from
            // within this package.
            holder.appFrame = new AndroidAppFrame();
        }

        return holder.appFrame;
    }
}
