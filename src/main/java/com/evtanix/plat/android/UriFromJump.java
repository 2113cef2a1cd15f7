package com.evtanix.plat.android;

/**
 * What another app asked for when it opened this one through a uri (see ParseUri): command,
 * action, stock code and the scheme to return to. isfromotherapp says that the app was opened
 * that way, so that back returns to the other app once.
 */
public class UriFromJump {

    public static boolean isfromotherapp = false;

    private String command;
    private String action;
    private String stockcode;
    private String applicationScheme;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setApplicationScheme(String applicationScheme) {
        this.applicationScheme = applicationScheme;
    }
}
