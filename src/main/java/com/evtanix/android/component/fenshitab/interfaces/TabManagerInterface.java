package com.evtanix.android.component.fenshitab.interfaces;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.evtanix.android.ui.Component;

import java.util.List;

/**
 * Works on the pages of a tab layout: finds the components and the top-view mode listener of a
 * page and passes lifecycle events to the components.
 */
public interface TabManagerInterface {

    void findTabComponents(ViewGroup rootview, int tabLayoutKey, SparseArray<List<Component>> tabComponentsArray);

    void dispatchEvent(int event, List<Component> tabComponentList);

    void findTopViewModeListener(ViewGroup rootView, int tabLayoutKey,
            SparseArray<ITopViewModeListener> topViewModeListenerArray);
}
