package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served): the loaded people, until released.
 */
public class PersonBuffer {
	private List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = new ArrayList<>(people);
	}

	public int getCount() {
		return people.size();
	}

	public Person get(int position) {
		return people.get(position);
	}

	public void release() {
		people = new ArrayList<>();
	}
}
