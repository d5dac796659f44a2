/*
 * A plain serializable holder for one person's identity: a numeric internal id, text ids for other
 * systems and a display name. Each field is read and written through a getter and setter with no
 * checks, so any of them may be null.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;

/**
 * A person who gives or receives presents. googleId also holds an imported contact's email.
 */
public class Person implements Serializable {
	/**
	 * A boxed Long, so an unstored person can hold null, which is distinct from 0; the tests read
	 * it after a PersonDAO store call.
	 */
	protected Long internalId;
	protected String externalId;
	protected String name;
	protected String googleId;
	protected String facebookId;

	public Long getInternalId() {
		return this.internalId;
	}

	public void setInternalId(Long internalId) {
		this.internalId = internalId;
	}

	public String getExternalId() {
		return this.externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoogleId() {
		return this.googleId;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public String getFacebookId() {
		return this.facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
}
