/*
 * Tests DAO round trips on the shared database. It covers storing with and without ids, reading
 * back every field set, linking events to persons and presents to links and ideas, and deleting
 * each kind of row by its own call. It also covers the date queries findUpcoming and refresh. Each
 * test seeds through the base helpers, then opens further DAOs on the same data.
 */
package de.belrivex.presentmanager.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.belrivex.presentmanager.AppTestBase;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.EventPerson;
import de.belrivex.presentmanager.pmcommon.pojo.Link;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class RecordsTest extends AppTestBase {

	@Test
	public void personsAndEventsWithReceiversAreStoredReplacedAndRead() {
		Person ann = person("Ann");
		Person bob = person("Bob");
		// Bob is linked before Ann, and the receiver lists below come back in that link order.
		Event party = event("Party", new Date(1000000L), null, 3, true, bob, ann);
		PersonDAO persons = new PersonDAO(app);
		persons.open();
		ann.setName("Anna");
		ann.setFacebookId("fb-1");
		// Storing ann again with her id replaces her row: the count stays 2 and the new Facebook
		// id reads back.
		persons.store(ann);
		assertEquals(2, persons.findListByQuery("_id>0").size());
		assertEquals("fb-1", persons.loadById(ann.getInternalId()).getFacebookId());

		// Event's externalId is a Long, unlike Present's String.
		party.setExternalId(77L);
		EventDAO events = new EventDAO(app);
		events.open();
		events.store(party);
		Event read = events.loadById(party.getInternalId());
		assertEquals(1, events.findListByQuery("_id>0").size());
		assertEquals(Long.valueOf(77), read.getExternalId());
		assertEquals(new Date(1000000L), read.getDate());
		// A null end date is read back as null.
		assertNull(read.getDateTo());
		assertEquals(3, read.getRecurrence());
		assertTrue(read.isUsePersonPresents());

		List<EventPerson> receivers = persons.loadEventPersons(party.getInternalId());
		assertEquals(2, receivers.size());
		assertEquals("Bob", receivers.get(0).getPerson().getName());
		assertEquals(bob.getInternalId(), receivers.get(0).getPersonId());
		EventPersonDAO links = new EventPersonDAO(app);
		links.open();
		assertEquals(party.getInternalId(), links.loadById(receivers.get(1).getInternalId()).getEventId());
		// loadPersons returns the Person objects in the same order, so index 1 is Ann with her new
		// name.
		assertEquals("Anna", persons.loadPersons(party.getInternalId()).get(1).getName());

		// The event and its person links are deleted by separate calls. The persons themselves
		// stay, as the count of 2 shows.
		events.delete(party);
		links.deleteFromEvent(party);
		assertNull(events.loadById(party.getInternalId()));
		assertTrue(persons.loadEventPersons(party.getInternalId()).isEmpty());
		assertEquals(2, persons.findListByQuery("_id>0").size());
		persons.close();
		// The other DAOs stay open on the shared database.
		assertTrue(events.findListByQuery("_id>0").isEmpty());
	}

	@Test
	public void presentsWithLinksAndIdeasAreStoredFoundAndDeleted() {
		Person ann = person("Ann");
		Present book = present("Book", "http://a.example", "http://b.example");
		PresentIdea idea = idea(book, ann.getInternalId(), 5);
		PresentDAO presents = new PresentDAO(app);
		presents.open();
		book.setMaxPrice(30);
		presents.store(book);
		Present read = presents.loadById(book.getInternalId());
		assertEquals(30, read.getMaxPrice());
		assertEquals("EUR", read.getPriceCurrency());
		// The present is stored twice but still fills one row, because the second store carries
		// its id.
		assertEquals(1, presents.findListByQuery("_id>0").size());
		assertEquals("Book", presents.findPresentsForPerson(ann.getInternalId()).get(0).getName());
		assertEquals("Book", presents.findPresentsForEvent(5L).get(0).getName());
		assertTrue(presents.findPresentsForEvent(6L).isEmpty());

		LinkDAO links = new LinkDAO(app);
		links.open();
		// The ids are passed as strings for the ? placeholders. The links come back in insert
		// order.
		List<Link> stored = links.findListByQuery("presentid = ?", Long.toString(book.getInternalId()));
		assertEquals("http://a.example", stored.get(0).address);
		assertEquals(Link.LINKTYPE_URL, stored.get(1).linktype);

		PresentIdeaDAO ideas = new PresentIdeaDAO(app);
		ideas.open();
		PresentIdea readIdea = ideas.findObjectByQuery("_id = ?", idea.getInternalId().toString());
		assertNull(readIdea.getDoneByDate());
		readIdea.setDoneByDate(new Date(5000L));
		readIdea.setDoneBy(ann.getInternalId());
		ideas.store(readIdea);
		// The update keeps the event id of 5 and the done date.
		readIdea = ideas.findObjectByQuery("_id = ?", idea.getInternalId().toString());
		assertEquals(new Date(5000L), readIdea.getDoneByDate());
		assertEquals(5, readIdea.getEvent());
		assertEquals(1, ideas.findListByQuery("_id>0").size());
		// New ideas with id 0 get rows of their own.
		for (int i = 0; i < 2; i++) {
			readIdea.setInternalId(0L);
			ideas.store(readIdea);
		}
		assertEquals(3, ideas.findListByQuery("_id>=0").size());

		// The present, its ideas and its links are each removed by their own call.
		presents.delete(book);
		ideas.deleteFromPresent(book);
		links.removeFromPresent(book.getInternalId());
		assertNull(presents.loadById(book.getInternalId()));
		assertTrue(ideas.findListByQuery("_id>0").isEmpty());
		assertTrue(links.findListByQuery("_id>0").isEmpty());
		presents.close();
	}

	@Test
	public void findUpcomingGivesTheNextFiveFromNow() {
		long now = System.currentTimeMillis();
		// Past is excluded. The six future events are stored latest first, yet findUpcoming
		// returns them earliest first and stops at five, In 1 through In 5.
		event("Past", new Date(now - DAY), null, 0, false);
		for (int i = 6; i >= 1; i--) {
			event("In " + i, new Date(now + i * DAY), null, 0, false);
		}
		EventDAO events = new EventDAO(app);
		events.open();
		List<Event> upcoming = events.findUpcoming();
		events.close();
		assertEquals(5, upcoming.size());
		assertEquals("In 1", upcoming.get(0).getName());
		assertEquals("In 5", upcoming.get(4).getName());
	}

	@Test
	public void refreshRollsRecurringEventsPastNow() {
		long now = System.currentTimeMillis();
		// lastYear is one year and two days ago. Adding one year still leaves a date two days in
		// the past, so the yearly event (recurrence 6) must move two years, to one year less two
		// days ahead.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		lastYear.add(Calendar.DATE, -2);
		Event yearly = event("Birthday", lastYear.getTime(), new Date(lastYear.getTimeInMillis() + DAY), 6, false);
		// Walk (recurrence 1) began three days and one second ago. It moves in whole days to
		// within the next day, and its null end date becomes equal to its date.
		Event daily = event("Walk", new Date(now - 3 * DAY - 1000), null, 1, false);
		// Wedding, with recurrence 0, keeps its date.
		Event once = event("Wedding", new Date(now - 10 * DAY), new Date(now - 9 * DAY), 0, false);
		EventDAO events = new EventDAO(app);
		events.open();
		events.refresh();
		Event rolled = events.loadById(yearly.getInternalId());
		Calendar expected = (Calendar) lastYear.clone();
		expected.add(Calendar.YEAR, 2);
		assertEquals(expected.getTime(), rolled.getDate());
		assertEquals(DAY, rolled.getDateTo().getTime() - rolled.getDate().getTime());
		Event walk = events.loadById(daily.getInternalId());
		assertTrue(walk.getDate().getTime() > now && walk.getDate().getTime() <= now + DAY);
		assertEquals(walk.getDate(), walk.getDateTo());
		assertEquals(once.getDate(), events.loadById(once.getInternalId()).getDate());
		// refresh leaves the DAO open for further use.
		assertFalse(events.isClosed());
		events.close();
	}
}
