package com.evtanix.plat.android.net.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One HTTP connection of HttpConnPool: its socket and streams, and the status line and lengths
 * read from the head of a reply.
 */
public class HttpConnHolder {

	Socket client;

	OutputStream sender;

	InputStream receiver;

	int responseCode;

	String responseMsg;

	/**
	 * Content-Length of the reply body, 0 while the head gave none.
	 */
	int contentLength;

	/**
	 * Bytes of the head up to and including the blank line.
	 */
	int headLength;
}
