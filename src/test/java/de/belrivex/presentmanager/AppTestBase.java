/*
 * A base for Robolectric tests that seeds records through the app's DAOs and reads RecyclerView
 * rows back as text. Each seeding helper stores a new object and returns it carrying whatever the
 * store call put into it, so tests can link records by their internal ids. rows lays a list out at
 * a fixed size before reading it, and tapRow depends on that layout. After each test the database
 * helper singleton is closed and its static reference is dropped by reflection, so no helper
 * object carries over into the next test.
 */
package de.belrivex.presentmanager;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.belrivex.presentmanager.database.DatabaseHelper;
import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.database.EventPersonDAO;
import de.belrivex.presentmanager.database.LinkDAO;
import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.database.PresentDAO;
import de.belrivex.presentmanager.database.PresentIdeaDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.EventPerson;
import de.belrivex.presentmanager.pmcommon.pojo.Link;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores records through the app's DAOs and reads lists off the screen; each test gets a new
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. Tests subtract or add multiples of
	 * it, for example now - 10 * DAY, in long arithmetic.
	 */
	protected static final long DAY = 24L * 3600 * 1000;
	protected final Application app = RuntimeEnvironment.getApplication();

	@After
	public void forgetDatabase() throws Exception {
		// Reads the private static sInstance field. If a helper was created, it is closed, and
		// then the field is set to null.
		Field f = DatabaseHelper.class.getDeclaredField("sInstance");
		f.setAccessible(true);
		if (f.get(null) != null) {
			((DatabaseHelper) f.get(null)).close();
		}
		f.set(null, null);
	}

	protected Person person(String name) {
		Person p = new Person();
		p.setName(name);
		PersonDAO dao = new PersonDAO(app);
		dao.open();
		dao.store(p);
		dao.close();
		return p;
	}

	/**
	 * The event is stored first so it has an internal id. Then one EventPerson row per receiver is
	 * stored, pairing that id with the receiver's id, so receivers must be stored persons.
	 * Receivers are linked in argument order.
	 */
	protected Event event(String name, Date from, Date to, int recurrence, boolean usePersonPresents, Person... receivers) {
		Event e = new Event();
		e.setName(name);
		e.setDescription("About " + name);
		e.setLocation("");
		e.setLink("");
		e.setDate(from);
		e.setDateTo(to);
		e.setRecurrence(recurrence);
		e.setUsePersonPresents(usePersonPresents);
		EventDAO dao = new EventDAO(app);
		dao.open();
		dao.store(e);
		EventPersonDAO links = new EventPersonDAO(app);
		links.open();
		for (Person p : receivers) {
			EventPerson ep = new EventPerson();
			ep.setEventId(e.getInternalId());
			ep.setPersonId(p.getInternalId());
			links.store(ep);
		}
		dao.close();
		return e;
	}

	/**
	 * The present is stored before its links so each Link can carry the present's id as presentId.
	 * Every link is stored with the URL type. The fixed 10 to 20 EUR price and the "Nice "
	 * description are what the screen tests look for.
	 */
	protected Present present(String name, String... links) {
		Present p = new Present();
		p.setName(name);
		p.setDescription("Nice " + name);
		p.setPriceCurrency("EUR");
		p.setMinPrice(10);
		p.setMaxPrice(20);
		PresentDAO dao = new PresentDAO(app);
		dao.open();
		dao.store(p);
		LinkDAO linkDAO = new LinkDAO(app);
		linkDAO.open();
		for (String address : links) {
			Link l = new Link();
			l.address = address;
			l.linktype = Link.LINKTYPE_URL;
			l.presentId = p.getInternalId();
			linkDAO.store(l);
		}
		dao.close();
		return p;
	}

	/**
	 * The recipient and event are stored as raw ids without any lookup. The tests pass 0 as the
	 * event for ideas that are meant to show by recipient only.
	 */
	protected PresentIdea idea(Present present, long recipient, long event) {
		PresentIdea i = new PresentIdea();
		i.setPresentId(present.getInternalId());
		i.setRecipient(recipient);
		i.setEvent(event);
		i.setAdded(new Date());
		i.setAddedBy(0L);
		PresentIdeaDAO dao = new PresentIdeaDAO(app);
		dao.open();
		dao.store(i);
		dao.close();
		return i;
	}

	/**
	 * The first line of each row a RecyclerView shows.
	 */
	protected static List<String> rows(View list) {
		// Measuring and then laying out at 1000 by 2000 makes the RecyclerView create its child
		// views; before that, getChildCount is 0 in a test. Only the children that fit in that
		// area are read. Each child must contain a TextView with android.R.id.text1.
		RecyclerView recyclerView = (RecyclerView) list;
		recyclerView.measure(0, 0);
		recyclerView.layout(0, 0, 1000, 2000);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			names.add(((TextView) recyclerView.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
		return names;
	}

	/**
	 * rows is called only for its layout side effect, so position indexes the laid-out child
	 * views.
	 */
	protected static void tapRow(View list, int position) {
		rows(list);
		((RecyclerView) list).getChildAt(position).performClick();
	}
}
