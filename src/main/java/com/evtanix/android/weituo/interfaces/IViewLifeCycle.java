package com.evtanix.android.weituo.interfaces;

import com.evtanix.app.event.param.EQParam;

/**
 * Page life cycle handed on to a presenter.
 */
public interface IViewLifeCycle {

    void onParseParam(EQParam param);

    void onForeground();

    void onBackground();

    void onRemove();
}
