package com.evtanix.android.weituo.model;

/**
 * An operation entry shown as a big picture.
 */
public class BigPicInfo extends BaseYunyingInfo {

}
