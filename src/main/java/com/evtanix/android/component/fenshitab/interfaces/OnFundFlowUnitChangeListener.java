package com.evtanix.android.component.fenshitab.interfaces;

/**
 * 资金流向单位发生改变时，触发的回调
 */
public interface OnFundFlowUnitChangeListener {
    /**
     * 回调
     *
     * @param oldUnit 切换前的单位
     * @param newUnit 切换后的单位
     */
    void onUnitChanged(int oldUnit, int newUnit);
}
