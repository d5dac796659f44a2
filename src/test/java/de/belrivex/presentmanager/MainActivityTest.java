/*
 * Checks the main screen through Robolectric: the start with the events card and the own wishlist,
 * recurring events moved forward on start, event details, present ideas passed to the present view
 * and refreshed after it returns, the event and person pickers, and the share menu. Data is seeded
 * through the base class helpers before start(), because the fragments read it when the activity
 * is set up. text, shown and rows read back what is on screen.
 */
package de.belrivex.presentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.fragments.EventFragment;
import de.belrivex.presentmanager.fragments.PresentIdeaFragment;
import de.belrivex.presentmanager.fragments.ViewEventFragment;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.Person;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestBase {

	private MainActivity start() {
		// setup drives the activity through create, start and resume, so its fragments exist when
		// it returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Fragment shown(MainActivity activity) {
		// R.id.container holds the swappable card: the own wishlist at start, and event details or
		// another person's presents after a pick.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsBothCardsRollsEventsAndKeepsTheOwnPerson() {
		long now = System.currentTimeMillis();
		// Sports started ten days ago, lasts one day and has recurrence 2. Starting the activity
		// must move it past now while keeping the one-day span, which the DAO read below checks.
		Event weekly = event("Sports", new Date(now - 10 * DAY), new Date(now - 9 * DAY), 2, false);
		MainActivity activity = start();

		assertEquals("Present Manager", activity.getSupportActionBar().getTitle());
		// The first fragment in the manager is the events card, separate from the one in the
		// container.
		EventFragment events = (EventFragment) activity.getSupportFragmentManager().getFragments().get(0);
		assertEquals("Events", text(events.getView(), R.id.cardheader));
		assertEquals(Arrays.asList("Sports"), rows(events.getView().findViewById(R.id.list)));
		PresentIdeaFragment wishlist = (PresentIdeaFragment) shown(activity);
		assertEquals("Presents for Me", text(wishlist.getView(), R.id.cardheader));
		// Nothing has been stored for the own person, so the wishlist shows its empty view.
		assertEquals(View.VISIBLE, wishlist.getView().findViewById(R.id.noWishesView).getVisibility());

		EventDAO eventDAO = new EventDAO(app);
		eventDAO.open();
		Event rolled = eventDAO.loadById(weekly.getInternalId());
		eventDAO.close();
		assertTrue(rolled.getDate().getTime() > now);
		assertEquals(DAY, rolled.getDateTo().getTime() - rolled.getDate().getTime());

		// MainActivity.person is static and holds the own person. A second start must reuse it,
		// with its id kept under PREF_OWN_PERSON, and must not store a second "Me" row.
		Long own = MainActivity.person.getInternalId();
		start();
		assertEquals(own, MainActivity.person.getInternalId());
		assertEquals((long) own, PreferenceManager.getDefaultSharedPreferences(app).getLong(MainActivity.PREF_OWN_PERSON, 0));
		PersonDAO persons = new PersonDAO(app);
		persons.open();
		assertEquals(1, persons.findListByQuery("name = ?", "Me").size());
		persons.close();
	}

	@Test
	public void eventsListNewestFirstAndTapShowsDetails() {
		long now = System.currentTimeMillis();
		Person ann = person("Ann");
		Person bob = person("Bob");
		// Old starts earlier than Party, and the list below puts Party first.
		event("Old", new Date(now + DAY), null, 0, false);
		Event party = event("Party", new Date(now + 5 * DAY), new Date(now + 6 * DAY), 0, false, ann, bob);
		// The location is set after the receivers were linked, so the event is stored again with
		// its id, which updates its row.
		party.setLocation("Garden");
		EventDAO eventDAO = new EventDAO(app);
		eventDAO.open();
		eventDAO.store(party);
		eventDAO.close();
		idea(present("Cake"), ann.getInternalId(), party.getInternalId());
		MainActivity activity = start();
		View list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
		assertEquals(Arrays.asList("Party", "Old"), rows(list));

		tapRow(list, 0);
		ShadowLooper.idleMainLooper();
		View details = shown(activity).getView();
		assertEquals("Party", text(details, R.id.eventViewHeader));
		// Party has an end date, so the date shows a range joined by " - ". The link is empty, so
		// its field is gone, while the location field shows.
		assertTrue(text(details, R.id.eventDate).contains(" - "));
		assertEquals(View.VISIBLE, details.findViewById(R.id.input_layout_location).getVisibility());
		assertEquals("Garden", text(details, R.id.input_location));
		assertEquals(View.GONE, details.findViewById(R.id.input_layout_link).getVisibility());
		assertEquals("About Party", text(details, R.id.eventDescription));
		// Receivers are joined by a comma in the order they were linked.
		assertEquals("Ann,Bob", text(details, R.id.input_receivers));
		assertEquals("Ideas for this event", text(details, R.id.piinfo));
		assertEquals(Arrays.asList("Cake"), rows(details.findViewById(R.id.list)));
		// Party has an idea carrying its event id, so the no-ideas view is hidden. Old has none,
		// so it shows that view.
		assertEquals(View.GONE, details.findViewById(R.id.noEventView).getVisibility());

		// Back returns to the events card. The list view is looked up again before tapping row 1,
		// which is Old.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		tapRow(activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list), 1);
		ShadowLooper.idleMainLooper();
		details = shown(activity).getView();
		assertEquals("Old", text(details, R.id.eventViewHeader));
		assertEquals(View.VISIBLE, details.findViewById(R.id.noEventView).getVisibility());
	}

	@Test
	public void personPresentsEventShowsTheReceiversIdeasAndTheIdeaComesBack() {
		Person ann = person("Ann");
		// Birthday is set to use person presents, so its details list the ideas for receiver Ann,
		// even though her idea's event id is 0.
		Event birthday = event("Birthday", new Date(), null, 0, true, ann);
		PresentIdea book = idea(present("Book", "http://shop.example/book"), ann.getInternalId(), 0);
		MainActivity activity = start();
		activity.onListFragmentInteraction(birthday);
		ShadowLooper.idleMainLooper();
		View details = shown(activity).getView();
		assertEquals("Ideas for the receivers", text(details, R.id.piinfo));
		assertEquals(Arrays.asList("Book"), rows(details.findViewById(R.id.list)));

		// Tapping an idea starts the present view with the idea under "PRESENTIDEA". That view
		// shows the name as its title and puts the description, price range, link and recipient
		// into one details text.
		tapRow(details.findViewById(R.id.list), 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		PresentIdea passed = (PresentIdea) started.getSerializableExtra("PRESENTIDEA");
		assertEquals(book.getInternalId(), passed.getInternalId());
		ViewPresentIdea view = Robolectric.buildActivity(ViewPresentIdea.class, started).setup().get();
		assertEquals("Book", view.getTitle().toString());
		String shownText = ((TextView) view.findViewById(R.id.details)).getText().toString();
		assertTrue(shownText, shownText.contains("Nice Book") && shownText.contains("10 - 20 EUR")
				&& shownText.contains("http://shop.example/book") && shownText.contains("For Ann"));

		// Pen is stored while the present view is open. Delivering RESULT_OK back makes the
		// details list show both ideas.
		idea(present("Pen"), ann.getInternalId(), 0);
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Book", "Pen"), rows(shown(activity).getView().findViewById(R.id.list)));
	}

	@Test
	public void eventPickerSortsAndReturnsTheEvent() {
		long now = System.currentTimeMillis();
		// Zoo comes first by date and Anniversary comes first by name. The switch reverses the
		// shown order.
		event("Zoo", new Date(now + DAY), null, 0, false);
		Event anniversary = event("Anniversary", new Date(now + 3 * DAY), null, 0, false);
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_pick_event);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		EventPickerActivity picker = Robolectric.buildActivity(EventPickerActivity.class, pick).setup().get();
		View list = picker.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Anniversary", "Zoo"), rows(list));
		((SwitchCompat) picker.findViewById(R.id.switchcompat)).setChecked(true);
		assertEquals(Arrays.asList("Zoo", "Anniversary"), rows(list));

		// After the switch, row 1 is Anniversary. Tapping it finishes the picker, and feeding its
		// result intent back shows that event's details in the container.
		tapRow(list, 1);
		assertTrue(picker.isFinishing());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertTrue(shown(activity) instanceof ViewEventFragment);
		assertEquals(anniversary.getName(), text(shown(activity).getView(), R.id.eventViewHeader));
	}

	@Test
	public void personPickerShowsThatPersonsPresents() {
		Person ann = person("Ann");
		Present scarf = present("Scarf");
		PresentIdea idea = idea(scarf, ann.getInternalId(), 0);
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_pick_person);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		PersonPickerActivity picker = Robolectric.buildActivity(PersonPickerActivity.class, pick).setup().get();
		View list = picker.findViewById(R.id.listView);
		// Me is the own person created when the main activity starts.
		assertEquals(Arrays.asList("Ann", "Me"), rows(list));
		tapRow(list, 0);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();

		View presents = shown(activity).getView();
		assertEquals("Presents for Ann", text(presents, R.id.cardheader));
		assertEquals(Arrays.asList("Scarf"), rows(presents.findViewById(R.id.list)));
		tapRow(presents.findViewById(R.id.list), 0);
		PresentIdea opened = (PresentIdea) shadowOf(activity).getNextStartedActivity().getSerializableExtra("PRESENTIDEA");
		assertEquals(idea.getInternalId(), opened.getInternalId());
	}

	private Intent share(MainActivity activity, String title, int which) {
		// Opens the share menu and checks the dialog title, which depends on the current card. It
		// then picks item which and unwraps the target intent from the chooser's EXTRA_INTENT.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(which);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsWhatIsShown() {
		Person ann = person("Ann");
		idea(present("Socks"), ann.getInternalId(), 0);
		Event party = event("Party", new Date(), null, 0, false, ann);
		MainActivity activity = start();
		// Watch is stored for the own person after start, and the shared text still contains it.
		idea(present("Watch"), MainActivity.person.getInternalId(), 0);

		// Item 0 yields an email-type intent and item 1 a plain-text one. Both carry JSON in
		// EXTRA_TEXT.
		Intent own = share(activity, "Share your wishlist", 0);
		assertEquals("message/rfc822", own.getType());
		assertTrue(own.getStringExtra(Intent.EXTRA_TEXT).contains("\"name\":\"Watch\""));

		activity.onListFragmentInteraction(party);
		ShadowLooper.idleMainLooper();
		Intent event = share(activity, "Share this event", 1);
		assertEquals("text/plain", event.getType());
		assertTrue(event.getStringExtra(Intent.EXTRA_TEXT).contains("\"name\":\"Party\""));
		assertTrue(event.getStringExtra(Intent.EXTRA_TEXT).contains("\"rcv\""));

		Intent result = new Intent().putExtra("PERSONID", ann.getInternalId());
		// Request code 2 with a PERSONID extra puts Ann's presents in the container. The title and
		// the Socks check below show this.
		activity.onActivityResult(2, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		Intent person = share(activity, "Share the presents of this person", 1);
		assertTrue(person.getStringExtra(Intent.EXTRA_TEXT).contains("\"name\":\"Socks\""));
		// Each share started exactly one chooser, and all were taken, so nothing else is queued.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
