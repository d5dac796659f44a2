package de.belrivex.presentmanager;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import de.belrivex.presentmanager.pmcommon.ObjectToJson;
import de.belrivex.presentmanager.pmcommon.pojo.Invitation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the one Volley queue and talks to the server for invitations. The server's base URL is
 * the "serverUrl" setting, R.string.serverUrl by default. A failed request is logged and calls no
 * listener.
 */
public class AboutPresentsApplication extends Application {

	public static final String PREF_SERVER_URL = "serverUrl";
	private static AboutPresentsApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AboutPresentsApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	private String url(String path) {
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getString(PREF_SERVER_URL, getString(R.string.serverUrl)) + path;
	}

	private final Response.ErrorListener logError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("PresentManager", "Server request failed", error);
		}
	};

	/**
	 * Loads the pending invitations of the user.
	 */
	public void loadInvitations(final Response.Listener<ArrayList<Invitation>> listener) {
		getRequestQueue().add(new JsonArrayRequest(url("invitations"), new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				ArrayList<Invitation> invitations = new ArrayList<>();
				for (int i = 0; i < response.length(); i++) {
					invitations.add(ObjectToJson.parseInvitation(response.optJSONObject(i)));
				}
				listener.onResponse(invitations);
			}
		}, logError));
	}

	public void acceptInvitation(Invitation invitation, Response.Listener<JSONObject> listener) {
		post("invitations/accept", invitation, listener);
	}

	public void rejectInvitation(Invitation invitation, Response.Listener<JSONObject> listener) {
		post("invitations/reject", invitation, listener);
	}

	private void post(String path, Invitation invitation, Response.Listener<JSONObject> listener) {
		getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, url(path),
				ObjectToJson.generate(invitation), listener, logError));
	}
}
