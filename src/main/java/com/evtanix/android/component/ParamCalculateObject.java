package com.evtanix.android.component;

/**
 * One parameter of a tech: its key in the child map, its default value and its inclusive bounds.
 */
public class ParamCalculateObject {

	public String paramName;

	public int defaultValue;

	public int minValue;

	public int maxValue;

	public ParamCalculateObject(String paramName, int defaultValue, int minValue, int maxValue) {
		this.paramName = paramName;
		this.defaultValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
}
