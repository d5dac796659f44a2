package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served).
 */
public interface People {
	PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);

	interface LoadPeopleResult extends Result {
		PersonBuffer getPersonBuffer();
	}
}
