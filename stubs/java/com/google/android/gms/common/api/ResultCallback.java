package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
