/*
 * Checked exception carrying either a text message or an int error code kept as its decimal
 * string.
 */
package com.soltato.certmanager.exception;

public class KTCertException extends Exception {

	private static final long serialVersionUID = 1L;

	public KTCertException(String detailMessage) {
		super(detailMessage);
	}

	public KTCertException(int errCode) {
		super(Integer.toString(errCode));
	}

}
