package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.List;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served): loadVisible answers SUCCESS with the
 * people of the signed-in account, and SIGN_IN_REQUIRED when none is signed in (setAccount).
 */
public final class Plus {
	public static final Api API = new Api();
	private static List<Person> visiblePeople;

	/**
	 * Signs an account in with the people it sees; null signs it out.
	 */
	public static void setAccount(List<Person> people) {
		visiblePeople = people;
	}

	public static final People PeopleApi = new People() {
		@Override
		public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
			final List<Person> people = client.hasApi(API) ? visiblePeople : null;
			return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
				@Override
				public Status getStatus() {
					return new Status(people == null ? CommonStatusCodes.SIGN_IN_REQUIRED : CommonStatusCodes.SUCCESS);
				}

				@Override
				public PersonBuffer getPersonBuffer() {
					return people == null ? null : new PersonBuffer(people);
				}
			});
		}
	};
}
