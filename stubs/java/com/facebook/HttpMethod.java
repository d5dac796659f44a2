package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here).
 */
public enum HttpMethod {
	GET
}
