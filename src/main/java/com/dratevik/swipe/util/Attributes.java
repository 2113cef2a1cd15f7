package com.dratevik.swipe.util;

public class Attributes {

	/** Single: opening one item closes the others; Multiple: items open independently. */
	public enum Mode {
		Single, Multiple
	}
}
