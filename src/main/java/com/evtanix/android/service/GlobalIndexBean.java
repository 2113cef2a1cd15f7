/*
 * Holds one global market index entry as plain fields filled through setters. Only the name getter
 * does extra work: it converts the stored name between simplified and traditional Chinese
 * according to currentLanguage.
 */
package com.evtanix.android.service;

import com.evtanix.util.LanguageUtils;

/**
 * 
 * 全球指数
 * 
 */
public class GlobalIndexBean
{
	private String order;
	private String index_name;
	private String index_id;
	private double index_1;
	private double index_2;
	private String index_3;
	protected int currentLanguage;
	public GlobalIndexBean(){
	}
	public String getOrder()
	{
		return order;
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

	public String getIndex_name()
	{
		// The converted text is written back into index_name, so every later read starts from the
		// already-converted value rather than the one given to the setter.
		index_name = LanguageUtils.conversationSimplifiedOrTraditional(index_name, currentLanguage);
		return index_name;
	}

	public void setIndex_name(String index_name)
	{
		this.index_name = index_name;
	}

	public String getIndex_id()
	{
		return index_id;
	}

	public void setIndex_id(String index_id)
	{
		this.index_id = index_id;
	}

	public double getIndex_1()
	{
		return index_1;
	}

	public void setIndex_1(double index_1)
	{
		this.index_1 = index_1;
	}

	public double getIndex_2()
	{
		return index_2;
	}

	public void setIndex_2(double index_2)
	{
		this.index_2 = index_2;
	}

	public String getIndex_3()
	{
		return index_3;
	}

	public void setIndex_3(String index_3)
	{
		this.index_3 = index_3;
	}

}
