/*
 * Pairs an event id with a present idea id; it has protected fields and no accessors.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

public class PresentList {
	protected Long eventId;
	protected Long presentIdeaId;
}
