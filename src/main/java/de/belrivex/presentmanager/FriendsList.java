package de.belrivex.presentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import de.belrivex.presentmanager.fragments.PersonListAdapter;
import de.belrivex.presentmanager.pmcommon.pojo.FBFriend;
import de.belrivex.presentmanager.pmcommon.pojo.Person;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the friends given as a JSON array of {name, id} in the "jsondata" extra and returns the
 * picked one as "FBFRIEND", together with the extras of the launching intent.
 */
public class FriendsList extends AppCompatActivity implements PersonListAdapter.OnPersonSelectListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_picker);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		findViewById(R.id.fab).setVisibility(View.GONE);

		// Each friend is shown as an unsaved Person whose externalId holds the friend's id.
		List<Person> friends = new LinkedList<>();
		try {
			JSONArray arr = new JSONArray(getIntent().getStringExtra("jsondata"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.getJSONObject(i);
				Person p = new Person();
				p.setName(j.optString("name"));
				p.setExternalId(j.optString("id"));
				friends.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RecyclerView recyclerView = findViewById(R.id.listView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new PersonListAdapter(friends, this));
	}

	@Override
	public void onListFragmentInteraction(Person friend) {
		Intent intent = getIntent();
		intent.putExtra("FBFRIEND", new FBFriend(friend.getExternalId(), friend.getName()));
		setResult(RESULT_OK, intent);
		finish();
	}
}
