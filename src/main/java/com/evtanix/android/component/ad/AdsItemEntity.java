package com.evtanix.android.component.ad;

/**
 * One ad of an ad slot as AdsJsonParser reads it from the slot's "ad" object: its key, texts,
 * image and jump target.
 */
public class AdsItemEntity {

	public String adId;
	public String title;
	public String jumpTitle;
	public String imageUrl;
	public String jumpUrl;
	/**
	 * true: the jump url opens in the app's own web page.
	 */
	public boolean isOpenInnerWebView;
	public String imgMd5;
}
