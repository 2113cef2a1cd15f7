/*
 * Wraps an ArrayList of TztXmlNode with null-tolerant add, clear, get and count, where get returns
 * null instead of throwing for an index out of range.
 */
package com.zalravel.tzt.android.widget.struct;

import java.util.ArrayList;

public class TztXmlNodeList {
	public ArrayList<TztXmlNode> nodes = null;

	public TztXmlNodeList() {
		nodes = new ArrayList<TztXmlNode>();
	}
	
	public void add(TztXmlNode node)
	{
		if (nodes != null)
			nodes.add(node);
	}
	
	public void clear()
	{
		if (nodes != null)
			nodes.clear();
	}
	
	public TztXmlNode get(int index)
	{
		return nodes != null && index >= 0 && index < count() ? nodes.get(index) : null;
	}
	
	public int count()
	{
		return nodes != null ? nodes.size() : 0;
	}
}
