package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public class Scope {
	private final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
