/*
 * Serializable record pairing an event id with a person id, with its own internal id and an
 * optional attached Person object. All ids are boxed Long, so each may be null until it is set.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;

public class EventPerson implements Serializable {
	protected Long eventId;
	protected Long personId;
	protected Long internalId;
	protected Person person;
	public Person getPerson() {
		return person;
	}
	public void setPerson(Person person) {
		this.person = person;
	}
	public Long getEventId() {
		return eventId;
	}
	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}
	public Long getInternalId() {
		return internalId;
	}
	public void setInternalId(Long internalId) {
		this.internalId = internalId;
	}
	public Long getPersonId() {
		return personId;
	}
	public void setPersonId(Long personId) {
		this.personId = personId;
	}

}
