/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: it registers nowhere
 * and delivers no message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private long resultCode;
    private String reason;
    private final List<String> commandArguments = new ArrayList<String>();

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
