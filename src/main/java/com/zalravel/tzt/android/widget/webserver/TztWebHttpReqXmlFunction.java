package com.zalravel.tzt.android.widget.webserver;

import TelneTia.HS2013;
import TelneTia.Request;

/**
 * Hooks around a request the local web server forwards over the link: BeginReqXml adds the common
 * fields before it is sent, EndReqXml sees the answer (null on error).
 */
public interface TztWebHttpReqXmlFunction {
	void BeginReqXml(Request pReq);

	void EndReqXml(Request pReq, HS2013 pRes);
}
