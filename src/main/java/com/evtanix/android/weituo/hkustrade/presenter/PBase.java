/*
 * Keeps one view reference that attach sets and detach clears, so getView returns null before
 * attach or after detach.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

/**
 * Presenter基类：持有所绑定的页面，页面销毁时解绑，解绑后getView()返回null。
 */
public class PBase<V> {

    private V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
