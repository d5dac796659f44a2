/*
 * Checks that ObjectToJson turns each pojo into a JSONObject and back without loss, using generate
 * and then the matching parse method. The tests also pin down which keys generate leaves out when
 * a field is unset, false, null, zero or empty. They check the default that each parse method
 * fills in when a key is missing, so other code can rely on those defaults.
 */
package de.belrivex.presentmanager.pmcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.Invitation;
import de.belrivex.presentmanager.pmcommon.pojo.Link;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectToJsonTest {

	@Test
	public void personGoesOutAndBack() throws Exception {
		Person p = new Person();
		p.setName("Ann");
		p.setExternalId("x1");
		p.setFacebookId("fb-1");
		// A single round trip; whatever generate writes must be read back by parsePerson under the
		// same keys.
		Person back = ObjectToJson.parsePerson(ObjectToJson.generate(p));
		assertEquals("Ann", back.getName());
		assertEquals("x1", back.getExternalId());
		assertEquals("fb-1", back.getFacebookId());
		// The Google id is never set, yet it comes back as an empty string rather than null.
		assertEquals("", back.getGoogleId());
	}

	@Test
	public void eventGoesOutAndBackWithItsOmissions() throws Exception {
		Person bob = new Person();
		bob.setExternalId("p7");
		Event e = new Event();
		e.setName("Party");
		e.setDescription("Fun");
		e.setDate(new Date(1000L));
		e.setDateTo(new Date(2000L));
		e.setRecurrence(6);
		e.setLocation("Garden");
		e.setUsePersonPresents(true);
		e.setExternalId(42L);
		e.setTargets(Arrays.asList(bob));
		JSONObject j = ObjectToJson.generate(e);
		// Targets are written as an "rcv" array of each person's external id, not as nested person
		// objects, so only that id can survive the trip.
		assertEquals("p7", j.getJSONArray("rcv").getString(0));
		// No link was set, so the key is left out, and parseEvent supplies an empty string for it.
		assertFalse(j.has("link"));
		Event back = ObjectToJson.parseEvent(j);
		assertEquals(Long.valueOf(42), back.getExternalId());
		assertEquals(new Date(2000L), back.getDateTo());
		assertEquals(6, back.getRecurrence());
		assertEquals("Garden", back.getLocation());
		assertEquals("", back.getLink());
		assertTrue(back.isUsePersonPresents());

		e.setUsePersonPresents(false);
		e.setTargets(null);
		e.setDateTo(null);
		j = ObjectToJson.generate(e);
		// A false flag, a null target list and a null end date each drop their key entirely
		// instead of writing false, an empty array or null.
		assertFalse(j.has("pp") || j.has("rcv") || j.has("to"));
		// A missing "to" key is read back as a null end date, not as some default date.
		assertNull(ObjectToJson.parseEvent(j).getDateTo());
	}

	@Test
	public void presentIdeaWritesVisAndAddedByOnlyWhenSet() throws Exception {
		PresentIdea i = new PresentIdea();
		i.setAdded(new Date(3000L));
		i.setAddedBy(9L);
		i.setVisibleToOwner(true);
		i.setExternalId("i1");
		i.setMaxReceive(2);
		i.setDoneByDate(new Date(4000L));
		PresentIdea back = ObjectToJson.parsePresentIdea(ObjectToJson.generate(i));
		assertEquals(new Date(3000L), back.getAdded());
		assertEquals(Long.valueOf(9), back.getAddedBy());
		assertTrue(back.isVisibleToOwner());
		assertEquals("i1", back.getExternalId());
		assertEquals(2, back.getMaxReceive());
		assertEquals(new Date(4000L), back.getDoneByDate());

		i.setAddedBy(null);
		i.setVisibleToOwner(false);
		i.setExternalId("");
		JSONObject j = ObjectToJson.generate(i);
		// A null addedBy, a false visibility and an empty external id all leave out their keys.
		assertFalse(j.has("addedby") || j.has("vis") || j.has("id"));
		// The missing "addedby" key is read back as 0, not null, so a round trip turns null into
		// 0.
		assertEquals(Long.valueOf(0), ObjectToJson.parsePresentIdea(j).getAddedBy());
	}

	@Test
	public void presentWritesP2OnlyWhenPositive() throws Exception {
		Present p = new Present();
		p.setName("Book");
		p.setDescription("Blue");
		p.setPriceCurrency("EUR");
		p.setMinPrice(10);
		p.setMaxPrice(20);
		Link l = new Link();
		l.address = "http://a.example";
		p.setLinks(new LinkedList<>(Arrays.asList(l)));
		Present back = ObjectToJson.parsePresent(ObjectToJson.generate(p));
		assertEquals(20, back.getMaxPrice());
		assertEquals("Blue", back.getDescription());
		assertEquals("http://a.example", back.getLinks().get(0).address);
		assertEquals("EUR", back.getPriceCurrency());

		// A max price of zero leaves out "p2", and null links leave out "links".
		p.setMaxPrice(0);
		p.setLinks(null);
		JSONObject j = ObjectToJson.generate(p);
		assertFalse(j.has("p2") || j.has("links"));
		// The missing links key is read back as an empty list, so callers need no null check.
		assertTrue(ObjectToJson.parsePresent(j).getLinks().isEmpty());
	}

	@Test
	public void invitationIsReadWithInviterAndWrittenWithIssuer() throws Exception {
		// Input shaped like the invitation server's answer names the sender "inviter".
		Invitation i = ObjectToJson.parseInvitation(new JSONObject(
				"{\"id\":3,\"inviter\":11,\"inviterName\":\"Ann\",\"eventId\":5,\"eventName\":\"Party\",\"targetId\":7,\"targetName\":\"Carl\"}"));
		assertEquals(11, i.getInviter());
		assertEquals("Party", i.getEventName());
		assertEquals("Carl", i.getTargetName());
		JSONObject j = ObjectToJson.generate(i);
		assertEquals(3, j.getLong("id"));
		// On output the sender is written as "issuer", which is the key InvitationServer reads on
		// accept and reject.
		assertEquals(11, j.getLong("issuer"));
		assertFalse(j.has("inviter"));
	}
}
