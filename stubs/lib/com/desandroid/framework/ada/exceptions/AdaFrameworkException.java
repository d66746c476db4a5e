/*
 * Stand-in for the ADA framework's exception (com.desandroid.framework.ada), which no registry
 * serves.
 */
package com.desandroid.framework.ada.exceptions;

public class AdaFrameworkException extends Exception {

	public AdaFrameworkException(Throwable cause) {
		super(cause);
	}
}
