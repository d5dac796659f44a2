package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;

/**
 * A pending invitation from the server: either to an event or to the presents of a target person.
 */
public class Invitation implements Serializable {
	protected long id;
	protected long inviter;
	protected String inviterName;
	protected long eventId;
	protected String eventName;
	protected long targetId;
	protected String targetName;

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getInviter() {
		return this.inviter;
	}

	public void setInviter(long inviter) {
		this.inviter = inviter;
	}

	public String getInviterName() {
		return this.inviterName;
	}

	public void setInviterName(String inviterName) {
		this.inviterName = inviterName;
	}

	public long getEventId() {
		return this.eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return this.eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public long getTargetId() {
		return this.targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return this.targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
}
