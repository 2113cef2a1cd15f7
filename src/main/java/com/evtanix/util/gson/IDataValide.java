/*
 * Decides whether a decoded object or list may be cached.
 */
package com.evtanix.util.gson;

/**
 * @description: 数据有效性检测
 */

public interface IDataValide<T> {
    boolean isValide(T data);
}
