package com.evtanix.android.ui;

/**
 * A {@link Component} that holds other components of the page.
 */
public interface ComponentsInPage {

    /** Whether the page looks for components inside this one too. */
    boolean containsAllInsideComponent();
}
