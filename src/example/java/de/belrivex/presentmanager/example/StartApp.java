package de.belrivex.presentmanager.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.belrivex.presentmanager.AboutPresentsApplication;
import de.belrivex.presentmanager.MainActivity;
import de.belrivex.presentmanager.R;
import de.belrivex.presentmanager.fragments.EventFragment;
import de.belrivex.presentmanager.server.InvitationServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a person would here: the server stand-in on this machine, then MainActivity
 * under Robolectric (the app's host here). Prints what the main screen shows and the invitations
 * that the menu loads. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		InvitationServer server = new InvitationServer(0, Arrays.asList(new JSONObject(
				"{\"id\":1,\"inviter\":2,\"inviterName\":\"Ann\",\"eventId\":3,\"eventName\":\"Ann's birthday\"}")));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AboutPresentsApplication.PREF_SERVER_URL, server.getUrl()).commit();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
		for (Fragment card : activity.getSupportFragmentManager().getFragments()) {
			View view = card.getView();
			System.out.println("[" + ((TextView) view.findViewById(R.id.cardheader)).getText() + "]");
			RecyclerView list = view.findViewById(R.id.list);
			list.measure(0, 0);
			list.layout(0, 0, 1000, 1000);
			for (int i = 0; i < list.getChildCount(); i++) {
				System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText());
			}
			if (list.getChildCount() == 0) {
				int hint = card instanceof EventFragment ? R.id.noEventsView : R.id.noWishesView;
				System.out.println("  " + ((TextView) view.findViewById(hint)).getText());
			}
		}

		shadowOf(activity).clickMenuItem(R.id.action_invitations);
		Intent invitations = null;
		for (int i = 0; i < 250 && invitations == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			invitations = shadowOf(activity).getNextStartedActivity();
		}
		List<?> pending = (List<?>) invitations.getSerializableExtra("LIST");
		System.out.println("Invitations from " + server.getUrl() + ": " + pending.size());
		AboutPresentsApplication.getInstance().getRequestQueue().stop();
		server.stop();
	}
}
