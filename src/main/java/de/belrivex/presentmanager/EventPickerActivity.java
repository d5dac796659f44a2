/*
 * Shows the stored events in a list and returns the one the user taps to the calling activity.
 * onCreate opens the event DAO, loads a cursor of events sorted by name and hands it to the
 * adapter. A switch re-queries the same DAO, sorted by start date or by name, and swaps the
 * adapter's cursor. A tap arrives through onListFragmentInteraction, which puts the event's
 * internal id in the result and finishes. onDestroy closes the DAO.
 */
package de.belrivex.presentmanager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import de.belrivex.presentmanager.database.EventDAO;
import de.belrivex.presentmanager.fragments.EventFragment;
import de.belrivex.presentmanager.fragments.MyEventRecyclerViewAdapter;
import de.belrivex.presentmanager.pmcommon.pojo.Event;

public class EventPickerActivity extends AppCompatActivity implements EventFragment.OnEventSelectListener {

	private SwitchCompat switchcompat;
	private EventDAO eventDAO;
	private Cursor c;
	private MyEventRecyclerViewAdapter eventAdapter;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_picker);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		recyclerView = findViewById(R.id.listView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		switchcompat = findViewById(R.id.switchcompat);
		switchcompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String sort;
				if(isChecked) {
					sort = "datefrom";
				} else {
					sort = "name";
				}
				// The listener only runs after onCreate has returned, so eventDAO, which is
				// assigned further down, is already open by then. Checked sorts on datefrom and
				// unchecked sorts on name, the same order the list starts with.
				c = eventDAO.openCursorByQuery("_id>0 order by " + sort);
				eventAdapter.setCursor(c);
			}
		});

		this.eventDAO = new EventDAO(this);
		this.eventDAO.open();

		c = eventDAO.openCursorByQuery("_id>0 order by name");

		eventAdapter = new MyEventRecyclerViewAdapter(this, c, this);
		recyclerView.setAdapter(eventAdapter);

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		fab.setVisibility(View.GONE);
	}



	@Override
	protected void onDestroy() {
		this.eventDAO.close();
		super.onDestroy();
	}

	@Override
	public void onListFragmentInteraction(Event mItem) {
		Intent intent = getIntent();
		// The launching intent is reused as the result, so any extras the caller sent come back
		// together with EVENTID.
		intent.putExtra("EVENTID", mItem.getInternalId());
		setResult(RESULT_OK, intent);
		finish();
	}
}
