/*
 * Lists the invitations passed in by the caller and lets the user accept or reject each one
 * through a dialog. The list arrives as a serializable extra under LIST and is shared by reference
 * with the adapter. Removing an entry and calling notifyDataSetChanged therefore updates the view.
 * Accept and reject both go through network calls on the application singleton. An entry leaves
 * the list only when that call delivers a response, and accepting also tells the user that a sync
 * is needed.
 */
package de.belrivex.presentmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import de.belrivex.presentmanager.fragments.InvitationAdapter;
import de.belrivex.presentmanager.pmcommon.pojo.Invitation;

import java.util.List;

import org.json.JSONObject;

public class InvitationsActivity extends AppCompatActivity implements InvitationAdapter.OnInvitationSelectListener {

	private List<Invitation> invitations;
	private InvitationAdapter invitationAdapter;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitations);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Intent intent  = getIntent();
		// This is an unchecked cast, so the caller must put a serializable List of Invitation
		// under LIST. If the extra is absent, the adapter receives null.
		invitations = (List<Invitation>) intent.getSerializableExtra("LIST");

		recyclerView = findViewById(R.id.listView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		invitationAdapter = new InvitationAdapter(invitations, this);
		recyclerView.setAdapter(invitationAdapter);

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		fab.setVisibility(View.GONE);
	}

	@Override
	public void onListFragmentInteraction(final Invitation mItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.acceptInvitation));
		// An invitation with a positive event id names the event, any other names the target person.
		if(mItem.getEventId() > 0) {
			builder.setMessage(getString(R.string.inviteEvent, mItem.getInviterName(), mItem.getEventName()));
		} else {
			builder.setMessage(getString(R.string.invitePerson, mItem.getInviterName(), mItem.getTargetName()));
		}
		builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only a success listener is passed, so the invitation stays in the list and in
				// the dialog flow unless a response arrives.
				AboutPresentsApplication.getInstance().acceptInvitation(mItem, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// This removes the same object the adapter displays, which is why the
						// entry disappears after the refresh.
						invitations.remove(mItem);
						invitationAdapter.notifyDataSetChanged();
						Toast.makeText(InvitationsActivity.this, getString(R.string.requireSync), Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		builder.setNegativeButton(getString(R.string.reject), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AboutPresentsApplication.getInstance().rejectInvitation(mItem, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						invitations.remove(mItem);
						invitationAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		// Cancel has no listener, so the dialog just closes and the invitation stays listed.
		builder.setNeutralButton(R.string.cancel, null);
		builder.show();
	}
}
