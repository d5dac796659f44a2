package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public final class Scopes {
	public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";
}
