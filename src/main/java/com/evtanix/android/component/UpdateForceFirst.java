package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.UpdateForceFirstTextTask;

/**
 * The forced upgrade page shown at launch: it asks and answers as {@link UpdateForce}.
 */
public class UpdateForceFirst extends UpdateForce {

    public UpdateForceFirst(Context context) {
        super(context);
    }

    public UpdateForceFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDisplayText() {
        handler.post(new UpdateForceFirstTextTask(this));
    }
}
