package com.evtanix.android.weituo.rzrq;

/**
 * One button of the margin trade order choices: its text and the page it opens.
 */
public class RzrqButtonModel {

    public String buttonText;
    public int pageIndex;
}
