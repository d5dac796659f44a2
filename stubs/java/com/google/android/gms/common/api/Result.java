package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public interface Result {
	Status getStatus();
}
