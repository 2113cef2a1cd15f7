package com.evtanix.app.event.struct;

/**
 * Numbers an SMS for registration or a password reset goes to: one for all carriers when united,
 * else one each for China Mobile, China Unicom and China Telecom.
 */
public class SMSNumSetting {

	public boolean isUnited = false;

	public String mobile_num;

	public String unicom_num;

	public String tele_num;
}
