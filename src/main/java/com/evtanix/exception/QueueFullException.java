/*
 * Adds no state or behaviour to the project's own Exception type; each of its four constructors
 * passes its message and cause straight to the superclass.
 */
package com.evtanix.exception;

public class QueueFullException extends com.evtanix.exception.Exception {

	private static final long serialVersionUID = 1L;

	public QueueFullException() {
		super();
	}

	public QueueFullException(String message) {
		super(message);
	}

	public QueueFullException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueueFullException(Throwable cause) {
		super(cause);
	}

	
}
