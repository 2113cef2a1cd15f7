/*
 * Enumerates request parameter kinds; NULL is a constant, not a null reference.
 */
package com.evtanix.middleware.param;

/**
 * 请求参数的类型：Reqtype、Reqctrl，或不带类型
 */
public enum ParamEnum {
	Reqtype,
	Reqctrl,
	NULL
}
