/*
 * A serializable data holder for one present: its name, a description, a price range in whole
 * units of one currency, a visibility code and the attached links. Every field is set and read
 * through an unchecked getter and setter.
 */
package de.belrivex.presentmanager.pmcommon.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A present with its price range and links. An internalId of 0 means not yet stored.
 */
public class Present implements Serializable {
	/**
	 * A primitive long, unlike Person's boxed id, so an unset id reads as 0 rather than null.
	 */
	protected long internalId;
	protected String externalId;
	protected String name;
	protected String description;
	protected String priceCurrency;
	/**
	 * The price bounds are stored exactly as given. The test helpers store 10 and 20 with EUR, and
	 * the present view shows that as "10 - 20 EUR".
	 */
	protected int minPrice;
	protected int maxPrice;
	protected int visibility;
	protected List<Link> links;

	public long getInternalId() {
		return this.internalId;
	}

	public void setInternalId(long internalId) {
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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriceCurrency() {
		return this.priceCurrency;
	}

	public void setPriceCurrency(String priceCurrency) {
		this.priceCurrency = priceCurrency;
	}

	public int getMinPrice() {
		return this.minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return this.maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getVisibility() {
		return this.visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * Returns the held list itself, so a caller's changes show in this present. The list stays
	 * null until setLinks is called.
	 */
	public List<Link> getLinks() {
		return this.links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}
}
