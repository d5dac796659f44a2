package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served): a person visible to the account.
 */
public class Person {
	private final String id;
	private final String displayName;

	public Person(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
