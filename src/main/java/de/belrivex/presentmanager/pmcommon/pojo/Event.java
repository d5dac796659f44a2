package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An event with its receivers (targets). recurrence 0 means the event does not repeat.
 */
public class Event implements Serializable {
	protected Long internalId;
	protected Long externalId;
	protected String name;
	protected String description;
	protected String location;
	protected String link;
	protected Date date;
	protected Date dateTo;
	protected int recurrence;
	protected boolean usePersonPresents;
	protected List<Person> targets;

	public Long getInternalId() {
		return this.internalId;
	}

	public void setInternalId(Long internalId) {
		this.internalId = internalId;
	}

	public Long getExternalId() {
		return this.externalId;
	}

	public void setExternalId(Long externalId) {
		this.externalId = externalId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLink() {
		return this.link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDateTo() {
		return this.dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public int getRecurrence() {
		return this.recurrence;
	}

	public void setRecurrence(int recurrence) {
		this.recurrence = recurrence;
	}

	public boolean isUsePersonPresents() {
		return this.usePersonPresents;
	}

	public boolean getUsePersonPresents() {
		return this.usePersonPresents;
	}

	public void setUsePersonPresents(boolean usePersonPresents) {
		this.usePersonPresents = usePersonPresents;
	}

	public List<Person> getTargets() {
		return this.targets;
	}

	public void setTargets(List<Person> targets) {
		this.targets = targets;
	}
}
