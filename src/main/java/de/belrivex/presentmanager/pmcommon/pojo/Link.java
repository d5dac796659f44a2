/*
 * Serializable public-field record of one address with a type code; LINKTYPE_URL is 1.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;

public class Link implements Serializable {

	public long internalId;
	public String address;
	public int linktype;
	public static final int LINKTYPE_URL = 1;
	public Long presentId;
}
