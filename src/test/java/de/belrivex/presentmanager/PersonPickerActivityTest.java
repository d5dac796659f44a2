/*
 * Tests the ways the person picker yields a person: typed by hand, imported from a device contact
 * after a permission request, or chosen from a Facebook or Google friends list. Each path ends
 * with the picker finishing and returning a PERSONID, which picked loads from the database. The
 * nested content provider answers the contact queries, and the sign-in state each test sets is
 * cleared afterwards.
 */
package de.belrivex.presentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.android.gms.plus.Plus;

import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.pmcommon.pojo.Person;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PersonPickerActivityTest extends AppTestBase {

	/**
	 * Stands for the device's contacts: contact 5 has a name row and an email row.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.MIMETYPE, "data1", "data2", "data3"});
			if ("5".equals(args[0])) {
				c.addRow(new Object[]{CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Dora Diaz", "Dora", "Diaz"});
				c.addRow(new Object[]{CommonDataKinds.Email.CONTENT_ITEM_TYPE, "dora@example.org", null, null});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void signOut() {
		AccessToken.setDeviceAccount(null);
		Plus.setAccount(null);
	}

	private PersonPickerActivity picker() {
		// A main activity is set up first, which fills MainActivity.person; the Facebook test
		// reads that afterwards.
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(PersonPickerActivity.class, new Intent()).setup().get();
	}

	/**
	 * Taps the floating button, then item which of the source dialog. The tests use 0 for by hand,
	 * 1 for contacts, 2 for Facebook and 3 for Google.
	 */
	private static void choose(PersonPickerActivity picker, int which) {
		picker.findViewById(R.id.fab).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		ShadowLooper.idleMainLooper();
	}

	private static Person picked(Activity picker) {
		assertTrue(picker.isFinishing());
		PersonDAO dao = new PersonDAO(picker);
		dao.open();
		// A missing PERSONID extra reads as 0.
		Person p = dao.loadById(shadowOf(picker).getResultIntent().getLongExtra("PERSONID", 0));
		dao.close();
		return p;
	}

	/**
	 * A depth-first search for the first EditText in the view tree. It returns null if there is
	 * none.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Person byHand(String name) {
		PersonPickerActivity picker = picker();
		choose(picker, 0);
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		editText(input.getWindow().getDecorView()).setText(name);
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return picked(picker);
	}

	@Test
	public void byHandCreatesOnceAndMatchesByName() {
		Person carl = byHand("Carl");
		assertEquals("Carl", carl.getName());
		// Entering the same name a second time returns the stored person, not a new row.
		assertEquals(carl.getInternalId(), byHand("Carl").getInternalId());
	}

	@Test
	public void contactImportAsksForPermission() {
		// Registering under ContactsContract.AUTHORITY routes the picker's contact queries to
		// Contacts above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PersonPickerActivity picker = picker();
		choose(picker, 1);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The URI ends in id 5, the contact the provider answers for.
		Intent contact = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5"));
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, contact);
		String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
		assertEquals(android.Manifest.permission.READ_CONTACTS, asked[0]);

		// When the permission is denied, a toast explains it and the picker stays open.
		picker.onRequestPermissionsResult(8766, asked, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("Without read access to your contacts, we can obviously not import", ShadowToast.getTextOfLatestToast());
		assertTrue(!picker.isFinishing());

		// The permission is granted both in the shadow application and in the callback. The import
		// then reads the provider, taking the name row's display name and putting the email
		// address in googleId.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		picker.onRequestPermissionsResult(8766, asked, new int[]{PackageManager.PERMISSION_GRANTED});
		Person dora = picked(picker);
		assertEquals("Dora Diaz", dora.getName());
		assertEquals("dora@example.org", dora.getGoogleId());
	}

	/**
	 * Follows the started FriendsList, taps its first row and feeds its result back to the picker.
	 */
	private Person pickFriend(PersonPickerActivity picker, int which) {
		choose(picker, which);
		ShadowLooper.idleMainLooper();
		Intent friends = shadowOf(picker).getNextStartedActivityForResult().intent;
		FriendsList list = Robolectric.buildActivity(FriendsList.class, friends).setup().get();
		tapRow(list.findViewById(R.id.listView), 0);
		shadowOf(picker).receiveResult(friends, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		return picked(picker);
	}

	@Test
	public void facebookFriendLogsInAndMatchesByFbid() throws Exception {
		// The first argument becomes the own Facebook id, checked below. The JSON lists Eve as the
		// only friend, and the token expires one day from now.
		AccessToken.setDeviceAccount(new AccessToken("fb-me", new Date(System.currentTimeMillis() + DAY),
				new JSONArray("[{\"name\":\"Eve\",\"id\":\"fb-1\"}]")));
		Person eve = pickFriend(picker(), 2);
		assertEquals("Eve", eve.getName());
		assertEquals("fb-1", eve.getFacebookId());
		assertEquals("fb-me", MainActivity.person.getFacebookId());
		// A second pick of Eve resolves to the same row through her Facebook id.
		assertEquals(eve.getInternalId(), pickFriend(picker(), 2).getInternalId());
	}

	@Test
	public void googlePersonMatchesByGid() {
		// Gus is listed with Google id g-1.
		Plus.setAccount(Arrays.asList(new com.google.android.gms.plus.model.people.Person("g-1", "Gus")));
		Person gus = pickFriend(picker(), 3);
		assertEquals("Gus", gus.getName());
		assertEquals("g-1", gus.getGoogleId());
	}

	@Test
	public void withoutAccountsNothingOpens() {
		PersonPickerActivity picker = picker();
		// signOut cleared both accounts, so neither Facebook nor Google starts a friends list.
		choose(picker, 2);
		choose(picker, 3);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(picker).getNextStartedActivity());
	}
}
