package com.evtanix.middleware.session.server;

import com.evtanix.middleware.session.Session;

/**
 * 所有服务器类型的父接口。
 */
public interface Server
{
    /***
     * 返回当前的session对象。
     */
    public Session getSession();
}
