// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's callers.
package com.lidroid.xutils.exception;

/** Any failure of a DbUtils call. */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike xUtils, this stub has no no-argument or message-and-cause constructor.
	 */
	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
