package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public class CommonStatusCodes {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
}
