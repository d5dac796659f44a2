/*
 * Converts the shared data objects to and from org.json objects, using short keys such as "p1",
 * "rcv" or "vis". Each generate method builds a new JSONObject from getters, and each parse method
 * fills a new object through setters, so both sides of a type must agree on key names and
 * defaults. Dates travel as epoch milliseconds from Date.getTime and come back through new
 * Date(long). Failures are printed and swallowed, and the object built up to that point is
 * returned.
 */
package de.belrivex.presentmanager.pmcommon;

import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.Invitation;
import de.belrivex.presentmanager.pmcommon.pojo.Link;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectToJson {
	
	/**
	 * Writes the name, external id and the "gid" and "fid" ids; a JSONException on any put is
	 * printed and the object built so far is returned.
	 */
	public static JSONObject generate(Person in) {
		JSONObject j = new JSONObject();
		try {
			j.put("name", in.getName());
			j.put("id", in.getExternalId());
			j.put("gid", in.getGoogleId());
			j.put("fid", in.getFacebookId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
	
	public static JSONObject generate(Event event) {
		JSONObject j = new JSONObject();
		try {
			j.put("name", event.getName());
			j.put("desc", event.getDescription());
			// The start date is read without a null check, so a null date throws here, is caught
			// below, and the result holds only "name" and "desc".
			j.put("from", event.getDate().getTime());
			j.put("rec", event.getRecurrence());
			if (event.getDateTo() != null) {
				j.put("to", event.getDateTo().getTime());
			}
			if (event.getLink() != null) {
				j.put("link", event.getLink());
			}
			if (event.getLocation() != null) {
				j.put("loc", event.getLocation());
			}
			// "pp" is written only when true; parseEvent reads a missing "pp" as false, so both
			// cases round-trip.
			if (event.isUsePersonPresents()) {
				j.put("pp", true);
			}
			
			j.put("id", event.getExternalId());
			
			// Targets go out as an array of external ids under "rcv"; null targets leave the key
			// out, while an empty list gives an empty array.
			JSONArray arr = new JSONArray();
			if (event.getTargets() != null) {
				for (Person pr : event.getTargets()) {
					arr.put(pr.getExternalId());
				}
				j.put("rcv", arr);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	public static JSONObject generate(PresentIdea idea) {
		JSONObject j = new JSONObject();
		try {
			j.put("addedby", idea.getAddedBy());
			if (idea.getAdded() != null) {
				j.put("addedon", idea.getAdded().getTime());
			}
			j.put("max", idea.getMaxReceive());
			// A null or empty external id is left out; parsePresentIdea turns a missing "id" into
			// "" through optString, which this check skips again.
			if (idea.getExternalId() != null && !"".equals(idea.getExternalId())) {
				j.put("id", idea.getExternalId());
			}
			j.put("doneby", idea.getDoneBy());
			if (idea.getDoneByDate() != null) {
				j.put("doneon", idea.getDoneByDate().getTime());
			}
			j.put("for", idea.getRecipient());
			j.put("event", idea.getEvent());
			// "vis" is written only when true; parsePresentIdea reads a missing "vis" as false.
			if (idea.isVisibleToOwner()) {
				j.put("vis", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}	
	
	/**
	 * getString throws when "id" or "name" is missing, and then that field stays unset after the
	 * stack trace; "gid" and "fid" fall back to "" through optString.
	 */
	public static Person parsePerson(JSONObject jsonObject) {
		Person p = new Person();
		try {
			p.setExternalId(jsonObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		p.setGoogleId(jsonObject.optString("gid"));
		try {
			p.setName(jsonObject.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		p.setFacebookId(jsonObject.optString("fid"));
		return p;
	}
	
	public static Event parseEvent(JSONObject jsonObject) {
		Event p = new Event();
		try {
			// A missing or non-numeric "id" leaves the external id unset; the other fields use opt
			// defaults, so a missing "from" becomes new Date(0), the epoch.
			p.setExternalId(jsonObject.getLong("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		p.setName(jsonObject.optString("name"));
		p.setDescription(jsonObject.optString("desc"));
		p.setDate(new Date(jsonObject.optLong("from")));
		// An end date is set only when "to" is present; otherwise this method leaves it untouched.
		if (jsonObject.has("to")) {
			p.setDateTo(new Date(jsonObject.optLong("to")));
		}
		// A missing "link" or "loc" becomes "", not null.
		p.setLink(jsonObject.optString("link"));
		p.setLocation(jsonObject.optString("loc"));
		p.setUsePersonPresents(jsonObject.optBoolean("pp", false));
		p.setRecurrence(jsonObject.optInt("rec", 0));
		return p;
	}
	public static PresentIdea parsePresentIdea(JSONObject jsonObject) {
		PresentIdea p = new PresentIdea();
		// A missing "addedon" gives new Date(0) rather than null, and a missing "addedby" gives 0.
		p.setAdded(new Date(jsonObject.optLong("addedon")));
		p.setAddedBy(jsonObject.optLong("addedby"));
		// "doneon" and "doneby" are applied only when present, so without "doneby" the field keeps
		// its initial 0.
		if (jsonObject.has("doneon")) {
			p.setDoneByDate(new Date(jsonObject.optLong("doneon")));
		}
		if (jsonObject.has("doneby")) {
			p.setDoneBy(jsonObject.optLong("doneby"));
		}
		p.setExternalId(jsonObject.optString("id"));		
		p.setMaxReceive(jsonObject.optInt("max"));
		p.setVisibleToOwner(jsonObject.optBoolean("vis", false));
		return p;
	}

	/**
	 * Missing text fields become "" and missing prices become 0, so for example {"p1":5} gives a
	 * minimum of 5 and a maximum of 0.
	 */
	public static Present parsePresent(JSONObject jsonObject) {
		Present p = new Present();
		p.setName(jsonObject.optString("name"));
		p.setDescription(jsonObject.optString("desc"));
		p.setPriceCurrency(jsonObject.optString("curr", ""));
		p.setMinPrice(jsonObject.optInt("p1"));
		p.setMaxPrice(jsonObject.optInt("p2"));
		p.setExternalId(jsonObject.optString("id"));
		JSONArray arr = jsonObject.optJSONArray("links");
		// The link list is always replaced with a new empty list, so later adds work even when
		// "links" is absent.
		p.setLinks(new LinkedList<Link>());
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				Link l = new Link();
				try {
					// Each array entry becomes one Link with only its address set; an entry
					// rejected by getString is still added, with a null address.
					l.address = arr.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				p.getLinks().add(l);
			}
		}
		return p;
	}

	public static JSONObject generate(Present p) {
		JSONObject j = new JSONObject();
		try {
			j.put("name", p.getName());
			if (p.getLinks() != null) {
				JSONArray arr = new JSONArray();
				for (Link l : p.getLinks()) {
					arr.put(l.address);
				}
				j.put("links", arr);
			}
			j.put("curr", p.getPriceCurrency());
			j.put("p1", p.getMinPrice());
			// A maximum of 0 or less is left out; parsePresent reads a missing "p2" as 0, so a
			// maximum of 0 round-trips while a negative one comes back as 0.
			if (p.getMaxPrice() > 0) {
				j.put("p2", p.getMaxPrice());
			}
			if (p.getExternalId() != null && !"".equals(p.getExternalId())) {
				j.put("id", p.getExternalId());
			}
			j.put("desc", p.getDescription());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	/**
	 * Every field uses opt defaults: missing numbers become 0 and missing names become "".
	 */
	public static Invitation parseInvitation(JSONObject j) {
		Invitation i = new Invitation();
		i.setId(j.optLong("id"));
		i.setInviter(j.optLong("inviter"));
		i.setInviterName(j.optString("inviterName"));
		i.setEventId(j.optLong("eventId"));
		i.setEventName(j.optString("eventName"));
		i.setTargetId(j.optLong("targetId"));
		i.setTargetName(j.optString("targetName"));
		return i;
	}

	/**
	 * Writes only the id and the inviter, the inviter under the key "issuer".
	 */
	public static JSONObject generate(Invitation i) {
		JSONObject j = new JSONObject();
		try {
			j.put("id", i.getId());
			j.put("issuer", i.getInviter());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
