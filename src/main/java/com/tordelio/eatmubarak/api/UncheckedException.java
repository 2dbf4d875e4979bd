/*
 * Wraps any throwable as the cause of an unchecked runtime exception.
 */
package com.tordelio.eatmubarak.api;

public class UncheckedException extends RuntimeException {

	public UncheckedException(Throwable t) {
		super(t);
	}

}
