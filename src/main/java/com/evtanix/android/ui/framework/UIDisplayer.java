package com.evtanix.android.ui.framework;

/**
 * Shows what a page stack puts on top: the activity that hosts the pages implements it, and
 * PageStackController hands it each controller to show, dialogs apart from pages.
 */
public interface UIDisplayer {

    /**
     * Shows the page of the controller in the page area.
     *
     * @param uiController  the controller now on top of the stack
     * @param animationType how the page comes in (-1 or 3 without a turn, 1 and 2 turn the area)
     */
    void showUIController(UIController uiController, int animationType);

    /**
     * Shows a controller that is a dialog over the current page.
     */
    void showDialog(UIController uiController);
}
