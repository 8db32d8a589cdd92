package com.calvelin.exceptions;

/**
 * 
 * The Class CALVELINCustomException is the checked exception that AppService and Template 
 * implementations throw when they cannot build their value objects.
 *
 */
public class CALVELINCustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CALVELINCustomException(final String message) {
		super(message);
	}

}
