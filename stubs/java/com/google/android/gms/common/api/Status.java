package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
