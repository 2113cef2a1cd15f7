package com.evtanix.android.component.firstpage;

/**
 * One cell of the first page's data-centre node as DataCenterNode.parseItems reads it: titles,
 * icon, jump url and the statistics ids.
 */
public class DataCenterItem {
	public String title;
	public String subTitle;
	public String iconUrl;
	public String url;
	public String tjID;
	public String webRsId;
}
