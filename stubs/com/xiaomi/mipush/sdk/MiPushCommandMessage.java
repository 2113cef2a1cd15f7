/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: the result of a
 * command, read from the extras of the broadcast that hands it to the app (command, result_code, reason,
 * command_arguments).
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private long resultCode;
    private String reason;
    private final List<String> commandArguments = new ArrayList<String>();

    MiPushCommandMessage(Bundle extras) {
        command = extras.getString("command");
        resultCode = extras.getLong("result_code");
        reason = extras.getString("reason");
        if (extras.getStringArrayList("command_arguments") != null) {
            commandArguments.addAll(extras.getStringArrayList("command_arguments"));
        }
    }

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

    @Override
    public String toString() {
        return "command=" + command + ", resultCode=" + resultCode + ", reason=" + reason + ", arguments="
                + commandArguments;
    }
}
