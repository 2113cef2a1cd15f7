package com.evtanix.android.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Clickable part of a text drawn in the given color; a tap runs the given action.
 */
public class ContentClickableSpan extends ClickableSpan {

    private int color;

    private EQAction action;

    public ContentClickableSpan(int color, EQAction action) {
        this.color = color;
        this.action = action;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }

    @Override
    public void onClick(View widget) {
        // A span without an action ignores the click.
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }
}
