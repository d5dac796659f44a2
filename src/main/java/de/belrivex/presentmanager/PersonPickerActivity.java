/*
 * Lets the user pick a person, either from the stored people or by creating one, and returns that
 * person's internal id to the caller. The floating button opens AddPersonDialogFragment, whose
 * choice comes back through onActionClick. The choices are manual name entry, the device contacts
 * picker, Facebook friends or Google+ visible people. Each path ends in createAndSelectPerson or
 * in the FriendsList handling in onActivityResult. Both find or store a Person through a
 * short-lived PersonDAO and then call onListFragmentInteraction, which returns PERSONID and
 * finishes. A contact import may first need the READ_CONTACTS permission, so the contact id is
 * parked in importId until onRequestPermissionsResult resumes the import.
 */
package de.belrivex.presentmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;

import de.belrivex.presentmanager.database.PersonDAO;
import de.belrivex.presentmanager.dialogs.AddPersonDialogFragment;
import de.belrivex.presentmanager.fragments.PersonAdapter;
import de.belrivex.presentmanager.fragments.PersonListAdapter;
import de.belrivex.presentmanager.pmcommon.pojo.FBFriend;
import de.belrivex.presentmanager.pmcommon.pojo.Person;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class PersonPickerActivity extends AppCompatActivity implements PersonAdapter.OnPersonSelectListener, AddPersonDialogFragment.NoticeDialogListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>, PersonListAdapter.OnPersonSelectListener {

	/**
	 * These are request codes for requestPermissions and startActivityForResult.
	 * onRequestPermissionsResult and onActivityResult tell the results apart by these values.
	 */
	private static final int REQUEST_READ_CONTACTS = 8766;
	private static final int PICK_CONTACT_REQUEST = 1991;
	protected PersonDAO personDAO;
	private RecyclerView recyclerView;
	private PersonListAdapter personListAdapter;
	/**
	 * Receives the Facebook login results that onActivityResult forwards.
	 */
	private CallbackManager callbackManager;
	/**
	 * Holds the contact id that waits for the READ_CONTACTS grant. importContact sets it and
	 * onRequestPermissionsResult reads it.
	 */
	private String importId;
	/**
	 * Built on the first Google choice and reused afterwards. enableAutoManage ties its connection
	 * to this activity's lifecycle.
	 */
	private GoogleApiClient mGoogleApiClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_picker);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		callbackManager = CallbackManager.Factory.create();

		recyclerView = findViewById(R.id.listView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		personDAO = new PersonDAO(this);
		personDAO.open();

		// The list is read once into memory, so the DAO can be closed right away. People created
		// later in this activity are returned at once rather than added to this list.
		List<Person> list = personDAO.findListByQuery("_id>0 order by name");
		personDAO.close();
		personListAdapter = new PersonListAdapter(list, this);
		recyclerView.setAdapter(personListAdapter);

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setImageResource(R.drawable.ic_add_black_24dp);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addPerson();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles the addition of a new person through the usage of a
	 * DialogFragment.
	 * 
	 */
	private void addPerson() {
		DialogFragment dialog = new AddPersonDialogFragment();
		dialog.show(getSupportFragmentManager(), "NoticeDialogFragment");
	}

	@Override
	public void onListFragmentInteraction(Person mItem) {
		// This is the common exit for every path. The launching intent is reused as the result
		// with PERSONID added, and then the activity finishes.
		Intent intent = getIntent();
		intent.putExtra("PERSONID", mItem.getInternalId());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_CONTACTS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes the import that importContact deferred, using the id it saved.
					importContact(importId);
				} else {
					Toast.makeText(this, "Without read access to your contacts, we can obviously not import", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the Facebook login started from onActionClick can deliver its callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PICK_CONTACT_REQUEST) {
			if (resultCode == RESULT_OK) {
				// A contact was picked; import it.
				Uri contactUri = data.getData();
				// The last path segment of the picked contact's URI serves as the contact_id for
				// the Data query in importContact.
				final String id = contactUri.getLastPathSegment();
				importContact(id);
			}
		} else if (requestCode == 7678) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				FBFriend f = (FBFriend) data.getSerializableExtra("FBFRIEND");
				PersonDAO pda = new PersonDAO(this);
				pda.open();
				Person p;
				// Results from the Google path carry the google extra, so the friend's id is
				// matched against gid. Otherwise it is matched against fbid. For example, a Google
				// friend whose id is already stored under gid is returned as is and no new row is
				// written.
				if(data.hasExtra("google")) {
					p = pda.findObjectByQuery("gid = ?", f.getId());
				} else {
					p = pda.findObjectByQuery("fbid = ?", f.getId());
				}
				// With no match, a new person is stored with the friend's name and only the one
				// social id that matched the source.
				if(p == null) {
					p = new Person();
					p.setName(f.getName());
					if(data.hasExtra("google")) {
						p.setGoogleId(f.getId());
					} else {
						p.setFacebookId(f.getId());
					}
					pda.store(p);
				}
				pda.close();
				onListFragmentInteraction(p);
			}
		}
	}

	private void importContact(String id) {
		int permission = android.support.v4.app.ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_CONTACTS);

		// The permission request answers asynchronously, so the id is saved and the import
		// continues in onRequestPermissionsResult if access is granted.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
			importId = id;
		} else {
			Map<String, String> result = new HashMap();

			// Every Data row of the contact comes back, one per detail, and the MIME type column
			// tells which columns hold what.
			Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String mime = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
					// A later row of the same kind overwrites the earlier value in the map. With
					// two email rows, the last one read wins.
					switch (mime) {
						case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE :
							result.put("first",cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
							result.put("last",cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
							result.put("display", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
							break;
						case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
							result.put("city", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
							result.put("street", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
							result.put("zip", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
							break;
						case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
							// Only numbers of type mobile are kept, and all other phone types are
							// skipped.
							if(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
								result.put("mobile", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							}
							break;
						case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
							result.put("email", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)));
							break;
						default:
							break;
					}
				}
				cursor.close();
			}

			// Only the display name and the email are used. When the contact has no name row or no
			// email row, that value is null.
			createAndSelectPerson(result.get("display"), result.get("email"));
		}
	}

	@Override
	public void onActionClick(int which) {
		// which is the option chosen in the add dialog. 0 is manual entry, 1 is the device
		// contacts picker, 2 is Facebook friends and 3 is Google+ people.
		if(which == 0) {
			AlertDialog.Builder inputAlert = new AlertDialog.Builder(this);
			inputAlert.setTitle(getString(R.string.addPersonManually));
			inputAlert.setMessage(getString(R.string.enterNameOfPerson));
			final EditText userInput = new EditText(this);
			inputAlert.setView(userInput);
			inputAlert.setPositiveButton(getString(R.string.createEntry),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final String userInputValue = userInput.getText()
									.toString();
							// Manual entries carry an empty email, so no Google id is filled in
							// for a new person.
							createAndSelectPerson(userInputValue, "");
						}
					});
			inputAlert.setNegativeButton(
					getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = inputAlert.create();
			alertDialog.show();
		} else if(which == 1) {
			Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
		} else if(which == 2) {
			AccessToken at = AccessToken.getCurrentAccessToken();
			// An expired token is treated like no token, so the user goes through login again.
			if(at != null && at.isExpired()){
				at = null;
			}
			if(at == null) {
				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {
							@Override
							public void onSuccess(LoginResult loginResult) {
								Log.i("PresentManager", "LoginManager FacebookCallback onSuccess");
								// The logged-in Facebook user id is written to the shared
								// MainActivity person only when that person has none yet.
								if(MainActivity.person.getFacebookId() == null || "".equals(MainActivity.person.getFacebookId())) {
									MainActivity.person.setFacebookId(loginResult.getAccessToken().getUserId());
									PersonDAO pda = new PersonDAO(PersonPickerActivity.this);
									pda.open();
									pda.store(MainActivity.person);
									pda.close();
								}
								if(loginResult.getAccessToken() != null) {
									// After a login, the same branch runs again with a current
									// token and goes on to load the friends.
									onActionClick(2);
								}
							}

							@Override
							public void onCancel() {
								Log.i("PresentManager", "LoginManager FacebookCallback onCancel");
							}

							@Override
							public void onError(FacebookException exception) {
								Log.i("PresentManager", "LoginManager FacebookCallback onError");
							}
						});
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
			} else {
				// Fetches the logged-in user's friends and passes their data array to FriendsList
				// as a JSON string. The pick comes back to onActivityResult under 7678.
				GraphRequest request = new GraphRequest(at, "/me/friends", null, HttpMethod.GET,
						new GraphRequest.Callback() {
							public void onCompleted(GraphResponse response) {
								Intent intent = new Intent(PersonPickerActivity.this, FriendsList.class);
								Log.i("PresentManager", response.toString());
								Log.i("PresentManager", response.getRawResponse());
								try {
									intent.putExtra("jsondata", response.getJSONObject().getJSONArray("data").toString());
									startActivityForResult(intent, 7678);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				request.executeAsync();
			}

		} else if(which == 3) {
			if (mGoogleApiClient == null) {
				mGoogleApiClient = new GoogleApiClient.Builder(this)
						.enableAutoManage(this, this)
						.addApi(Plus.API)
						.addScope(new Scope(Scopes.PLUS_LOGIN))
						.addScope(new Scope(Scopes.PLUS_ME))
						.build();
			}
			try {
				// The result arrives in onResult through the ResultCallback that this activity
				// implements.
				Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
			} catch (Exception e) {
				Log.i("PresentManager", e.getMessage(), e);
			}
		}
	}

	private void createAndSelectPerson(String userInputValue, String email) {
		PersonDAO pda = new PersonDAO(this);
		pda.open();
		// People are matched by exact name, so entering an existing name returns that person
		// instead of creating a duplicate.
		Person p = pda.findObjectByQuery("name = ?", userInputValue);
		if(p != null){
			// An existing person gets the email as its Google id only when that field is empty,
			// and a value already present is kept.
			if(p.getGoogleId() == null || "".equals(p.getGoogleId())) {
				p.setGoogleId(email);
				pda.store(p);
			}
		} else {
			p = new Person();
			p.setName(userInputValue);
			p.setGoogleId(email);
			Log.i("PresentManager", "Found email " + p.getGoogleId());
			pda.store(p);
		}
		pda.close();
		onListFragmentInteraction(p);
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Called when the auto-managed Google client cannot connect, and shows the client's error
		// message to the user.
		Toast.makeText(this, connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(@NonNull People.LoadPeopleResult peopleData) {
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			// Each visible person becomes an object with name and id, the same shape FriendsList
			// receives on the Facebook path. The google extra marks the source for
			// onActivityResult.
			JSONArray rawName = new JSONArray();
			try {
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++) {
					JSONObject j = new JSONObject();
					try {
						j.put("name", personBuffer.get(i).getDisplayName());
						j.put("id", personBuffer.get(i).getId());
						rawName.put(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					Intent intent = new Intent(this, FriendsList.class);
					intent.putExtra("jsondata", rawName.toString());
					intent.putExtra("google", "true");
					startActivityForResult(intent, 7678);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				// The buffer is released in finally, so it is freed even when building the list or
				// starting FriendsList throws.
				personBuffer.release();
			}
		} else {
			Log.e("PresentManager", "Error requesting visible circles: " + peopleData.getStatus());
		}
	}
}
