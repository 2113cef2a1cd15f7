package com.evtanix.android.component.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content of a DialogPlus taken from a layout: DialogPlus.Builder.create inflates it into the
 * dialog's content area, after which getInflatedView returns the layout's root view.
 */
public class DefaultHolder {

    private final int layoutId;

    private View inflatedView;

    public DefaultHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    View inflate(LayoutInflater inflater, ViewGroup parent) {
        inflatedView = inflater.inflate(layoutId, parent, false);
        return inflatedView;
    }

    public View getInflatedView() {
        return inflatedView;
    }
}
