/*
 * Stand-in for the map SDK (com.baidu.platform), written from this project's callers (MessageDispatcher): the
 * callback and the info provider that the dispatcher takes. Nothing in the stand-in calls them.
 */
package com.baidu.platform.comapi.b;

public interface b {

    void a(int value);

    void a(String value);

    void b(String value);

    void c(String value);

    void d(String value);

    void e(String value);

    void f(String value);

    void g(String value);

    void h(String value);

    void i(String value);

    void j(String value);

    void k(String value);
}
