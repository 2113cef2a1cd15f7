package com.evtanix.android.service;

/**
 * One recorded user operation, already formatted by saveBehavior (ending in its \001 terminator).
 */
public class UserOperation {
	public String operationStr;
}
