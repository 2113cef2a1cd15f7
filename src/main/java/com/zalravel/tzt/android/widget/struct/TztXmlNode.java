package com.zalravel.tzt.android.widget.struct;

/**
 * One element of an XML tree: its name, its text and its child elements.
 */
public class TztXmlNode {
	public String name = "";
	public String value = "";
	public TztXmlNodeList children = new TztXmlNodeList();

	public TztXmlNode(String name) {
		this.name = name;
	}
}
