/*
 * An EditText that, once setListener has been called, answers each finished edit of its text by
 * posting a SalesEditSearchTask built with this view to its own message queue. The static
 * getSalesListView hands the stored listener to code outside the class.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.SalesEditSearchTask;

/**
 * Search edit of AddSales: each change of its text has the listener (the branch list) filter by
 * the new text.
 */
public class SalesEdit extends EditText {

    private AddSales.SalesChangeListener listener;

    public SalesEdit(Context context) {
        super(context);
        init();
    }

    public SalesEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs at edit time, so edits made before setListener post nothing, and
                // a listener set later sees only later edits.
                if (listener != null) {
                    // Posting instead of calling at once lets the work run after afterTextChanged
                    // has returned, on the view's UI thread.
                    post(new SalesEditSearchTask(SalesEdit.this));
                }
            }
        });
    }

    public void setListener(AddSales.SalesChangeListener listener) {
        this.listener = listener;
    }

    public static AddSales.SalesChangeListener getSalesListView(SalesEdit edit) {
        return edit.listener;
    }
}
