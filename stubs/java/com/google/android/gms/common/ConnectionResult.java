package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public class ConnectionResult {
	private final String errorMessage;

	public ConnectionResult(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
