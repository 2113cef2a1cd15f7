/*
 * Stand-in for the map SDK (com.baidu.platform), written from this project's callers (MessageDispatcher): the
 * callback and the info provider that the dispatcher takes. Nothing in the stand-in calls them.
 */
package com.baidu.platform.comapi.b;

public interface d {

    String b(int key);
}
