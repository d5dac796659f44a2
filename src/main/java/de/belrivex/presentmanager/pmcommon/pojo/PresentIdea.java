/*
 * Serializable bean for one present idea: who added it and when, who marked it done and when, how
 * many may receive it, owner visibility, and the event and recipient ids. The accessors only store
 * and return fields, with no checks.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;
import java.util.Date;

public class PresentIdea implements Serializable {
	protected Date added;
	protected Date doneByDate;
	protected boolean visibleToOwner;
	protected Long presentId;
	/**
	 * A String, unlike the Long internal and present ids; ObjectToJson omits it when it is null or
	 * empty.
	 */
	protected String externalId;
	protected Long addedBy;
	protected int maxReceive;
	protected Long internalId;
	/**
	 * 0 means no one has marked it done; it stays 0 when parsePresentIdea finds no "doneby" key.
	 */
	protected long doneBy = 0l;
	/**
	 * The event and recipient ids are primitives that default to 0 and cannot hold null, unlike
	 * the boxed addedBy.
	 */
	private long event;
	private long recipient;
	
	public PresentIdea() {
	}

	public Date getAdded() {
		return this.added;
	}

	public void setAdded(Date added) {
		this.added = added;
	}

	public Long getAddedBy() {
		return this.addedBy;
	}

	public void setAddedBy(Long addedBy) {
		this.addedBy = addedBy;
	}

	public String getExternalId() {
		return this.externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getInternalId() {
		return this.internalId;
	}

	public void setInternalId(Long internalId) {
		this.internalId = internalId;
	}

	public int getMaxReceive() {
		return maxReceive;
	}

	public void setMaxReceive(int maxReceive) {
		this.maxReceive = maxReceive;
	}

	public Long getPresentId() {
		return presentId;
	}

	public void setPresentId(Long presentId) {
		this.presentId = presentId;
	}

	public boolean isVisibleToOwner() {
		return visibleToOwner;
	}

	public void setVisibleToOwner(boolean visible) {
		this.visibleToOwner = visible;
	}

	public void setEvent(long event) {
		this.event = event;
	}

	public long getEvent() {
		return event;
	}

	/**
	 * @param recipient the recipient to set
	 */
	public void setRecipient(long recipient) {
		this.recipient = recipient;
	}

	/**
	 * @return the recipient
	 */
	public long getRecipient() {
		return recipient;
	}

	public long getDoneBy() {
		return doneBy;
	}

	public void setDoneBy(long doneBy) {
		this.doneBy = doneBy;
	}

	public Date getDoneByDate() {
		return doneByDate;
	}

	public void setDoneByDate(Date doneByDate) {
		this.doneByDate = doneByDate;
	}
}
