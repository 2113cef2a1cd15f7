package com.evtanix.middleware.session;

import com.evtanix.common.net.NetWorkClientTask;

/**
 * Takes a NetWorkClientTask and has it sent.
 */
public interface INetWorkClientTaskHandler {

    void addNetWorkClientTask(NetWorkClientTask task);
}
