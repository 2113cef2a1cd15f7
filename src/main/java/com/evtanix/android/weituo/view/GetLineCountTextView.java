/*
 * TextView that reports its line count to a listener after every draw, so an owner can react to
 * how the text wrapped.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class GetLineCountTextView extends TextView {

    public GetLineCountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GetLineCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetLineCountTextView(Context context) {
        super(context);
    }

    private LineCountListener lineCountListener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on each draw, so the listener may get the same count many times. It must be set
        // before the first draw.
        this.lineCountListener.onLineCountChanged(getLineCount());
    }

    public interface LineCountListener {
        public void onLineCountChanged(int line);
    }

    public void setLineCountListener(LineCountListener listener) {
        this.lineCountListener = listener;
    }

}
