/*
 * Runs the invitations flow end to end against a local InvitationServer that is given two
 * invitations: one to an event, and one to the presents for a named person. Before each test the
 * server URL goes into the default preferences, and afterwards Volley's queue and the server are
 * stopped. The test opens invitations from the main menu, reads both dialog messages, accepts one,
 * retries the accept from a stale copy of the list, and declines the other. Between steps it waits
 * on the main looper for the network answers.
 */
package de.belrivex.presentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.belrivex.presentmanager.pmcommon.pojo.Invitation;
import de.belrivex.presentmanager.server.InvitationServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class InvitationsTest extends AppTestBase {
	private InvitationServer server;

	@Before
	public void startServer() throws Exception {
		// The first JSON object carries eventId and eventName; the second carries targetId and
		// targetName. The two dialog texts checked below differ accordingly.
		server = new InvitationServer(0, Arrays.asList(
				new JSONObject("{\"id\":1,\"inviter\":11,\"inviterName\":\"Ann\",\"eventId\":3,\"eventName\":\"Party\"}"),
				new JSONObject("{\"id\":2,\"inviter\":12,\"inviterName\":\"Bob\",\"targetId\":7,\"targetName\":\"Carl\"}")));
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(AboutPresentsApplication.PREF_SERVER_URL, server.getUrl()).commit();
	}

	@After
	public void stopServer() {
		AboutPresentsApplication.getInstance().getRequestQueue().stop();
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds, so that Volley's answers arrive.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Checks the condition once first. Then it runs up to 500 rounds of a 20 ms sleep plus a
		// main looper idle, about 10 seconds in all, before the assertion fails.
		boolean met = condition.call();
		for (int i = 0; !met && i < 500; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			met = condition.call();
		}
		assertTrue(met);
	}

	/**
	 * Reads the dialog's message before clicking the button, then idles the looper so the click's
	 * handler runs. Returning the message lets neutral clicks be checked without the list
	 * changing.
	 */
	private static String answer(InvitationsActivity activity, int row, int button) {
		tapRow(activity.findViewById(R.id.listView), row);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return message;
	}

	@Test
	public void invitationsAreAnsweredThroughTheServer() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_invitations);
		// A one-element array, so the lambda passed to await can store the intent it finds.
		final Intent[] started = new Intent[1];
		// The started InvitationsActivity is awaited rather than read at once, because it only
		// appears after the server has answered.
		await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		final InvitationsActivity activity = Robolectric.buildActivity(InvitationsActivity.class, started[0]).setup().get();
		final View list = activity.findViewById(R.id.listView);
		// Keeps a copy of the list from the "LIST" extra, taken before any answer, for the stale
		// activity built later.
		ArrayList<Invitation> loaded = new ArrayList<>((List<Invitation>) started[0].getSerializableExtra("LIST"));
		assertEquals(Arrays.asList("Ann", "Bob"), rows(list));

		assertEquals("Ann invites you to the event Party.", answer(activity, 0, DialogInterface.BUTTON_NEUTRAL));
		assertEquals("Bob invites you to the presents for Carl.", answer(activity, 1, DialogInterface.BUTTON_NEUTRAL));
		assertEquals(Arrays.asList("Ann", "Bob"), rows(list));

		// Accepting row 0 (Ann) removes it once the server answers, and a toast asks the user to
		// sync.
		answer(activity, 0, DialogInterface.BUTTON_POSITIVE);
		await(() -> rows(list).equals(Collections.singletonList("Bob")));
		assertEquals("Accepted. Sync to get the shared data.", ShadowToast.getTextOfLatestToast());

		// This second activity still lists Ann's invitation, which has already been accepted.
		// Accepting it again only logs under the "PresentManager" tag, and both rows stay.
		InvitationsActivity stale = Robolectric.buildActivity(InvitationsActivity.class,
				new Intent().putExtra("LIST", loaded)).setup().get();
		answer(stale, 0, DialogInterface.BUTTON_POSITIVE);
		await(() -> !ShadowLog.getLogsForTag("PresentManager").isEmpty());
		assertEquals(Arrays.asList("Ann", "Bob"), rows(stale.findViewById(R.id.listView)));

		// In the first activity, row 0 is now Bob's invitation. Declining it empties the list and
		// leaves the server with nothing pending, while the activity stays open.
		answer(activity, 0, DialogInterface.BUTTON_NEGATIVE);
		await(() -> rows(list).isEmpty());
		assertEquals(0, server.pendingCount());
		assertFalse(activity.isFinishing());
	}
}
