package com.evtanix.android.component;

/**
 * A dialog page's root view that names its own dialog title.
 */
public interface CustomDialogTitle {
    String getTitle();
}
