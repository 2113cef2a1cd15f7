/*
 * Contract of three calls for a multi-day fund flow view: an instance id, initial setup and theme
 * setup.
 */
package com.evtanix.android.component.fenshitab.fund.view;

/**
 * 资金流向 -  多日资金流接口定义类
 */
public interface IMultiDayFundFlowView {

    int getInstanceId();

    void init();

    void initTheme();
}
